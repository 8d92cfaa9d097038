package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// TODO skeleton: members to be written
public class InstaTextView extends FrameLayout {
    public InstaTextView(Context context) {
        super(context);
    }

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
