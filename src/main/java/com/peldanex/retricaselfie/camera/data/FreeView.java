package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// TODO skeleton: members to be written
public class FreeView extends FrameLayout {
    public FreeView(Context context) {
        super(context);
    }

    public FreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
