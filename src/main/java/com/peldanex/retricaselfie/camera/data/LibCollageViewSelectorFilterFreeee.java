package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// TODO skeleton: members to be written
public class LibCollageViewSelectorFilterFreeee extends LinearLayout {
    public LibCollageViewSelectorFilterFreeee(Context context) {
        super(context);
    }

    public LibCollageViewSelectorFilterFreeee(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
