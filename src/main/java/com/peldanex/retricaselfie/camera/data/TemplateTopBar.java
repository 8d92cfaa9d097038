package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

// TODO skeleton: members to be written
public class TemplateTopBar extends RelativeLayout {
    public TemplateTopBar(Context context) {
        super(context);
    }

    public TemplateTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
