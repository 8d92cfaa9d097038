package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// TODO skeleton: members to be written
public class LibCollageViewSelectorFilter extends LinearLayout {
    public LibCollageViewSelectorFilter(Context context) {
        super(context);
    }

    public LibCollageViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
