/*
 * Builds a row of equal-width word buttons, one per BarItem, in enum order. Each label comes from
 * LABELS by ordinal, and buttons keeps the same index, so setItemSelected finds a button from its
 * item. Taps go to the single listener. Highlighting is left to the caller through setItemSelected
 * and resetItems.
 */
package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.PanelViews;

/**
 * The free screen's bottom bar (from XML): one word button per tool, reported to the listener. A
 * selected item is drawn highlighted.
 */
public class ViewFreeBottomBar extends LinearLayout {

    /** Told which item was tapped. */
    public interface BottomBarListener {
        void onBottomBarItemClick(BarItem item);
    }

    /** The bar's items, in the order they are shown. */
    public enum BarItem {
        /**
         * Ordinals index both LABELS and buttons, so adding or moving a constant needs the same
         * change in LABELS; the label constant is shown as "Text".
         */
        Background, label, Frame, Sticker, Common
    }

    /**
     * Needs one entry per BarItem in the same order; a shorter array throws
     * ArrayIndexOutOfBoundsException in the constructor.
     */
    private static final String[] LABELS = {"Background", "Text", "Frame", "Sticker", "Common"};
    private static final int BAR_COLOR = 0xFF2A2A2A;
    private static final int SELECTED_COLOR = 0xFF0288D1;
    private static final int TEXT_COLOR = 0xFFBDBDBD;

    /**
     * Sized from the enum, so there is always one slot per item.
     */
    private final TextView[] buttons = new TextView[BarItem.values().length];
    private BottomBarListener listener;

    public ViewFreeBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(BAR_COLOR);
        for (final BarItem item : BarItem.values()) {
            TextView button = PanelViews.wordButton(context, LABELS[item.ordinal()], 11,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onBottomBarItemClick(item);
                            }
                        }
                    });
            // Keeps each label on one line inside its narrow equal-width slot.
            button.setMaxLines(1);
            // Width 0 with weight 1 gives every button the same share of the bar.
            addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            buttons[item.ordinal()] = button;
            // Applies the plain colours at once, so the look does not rest on what wordButton
            // sets.
            setItemSelected(item, false);
        }
    }

    public void setOnFreeBottomBarItemClickListener(BottomBarListener listener) {
        this.listener = listener;
    }

    /** Shows item highlighted (selected) or plain. */
    public void setItemSelected(BarItem item, boolean selected) {
        TextView button = buttons[item.ordinal()];
        // Besides the colours, the view's own selected state follows the flag.
        button.setSelected(selected);
        button.setBackgroundColor(selected ? SELECTED_COLOR : BAR_COLOR);
        button.setTextColor(selected ? Color.WHITE : TEXT_COLOR);
    }

    /** Shows every item plain. */
    public void resetItems() {
        for (BarItem item : BarItem.values()) {
            setItemSelected(item, false);
        }
    }
}
