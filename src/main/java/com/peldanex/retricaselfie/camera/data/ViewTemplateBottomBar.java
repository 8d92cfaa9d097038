package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// TODO skeleton: members to be written
public class ViewTemplateBottomBar extends LinearLayout {
    public ViewTemplateBottomBar(Context context) {
        super(context);
    }

    public ViewTemplateBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
