package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// TODO skeleton: members to be written
public class ViewFreeBottomBar extends LinearLayout {
    public ViewFreeBottomBar(Context context) {
        super(context);
    }

    public ViewFreeBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
