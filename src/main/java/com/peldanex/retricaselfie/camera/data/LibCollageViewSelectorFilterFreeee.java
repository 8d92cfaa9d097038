/*
 * Opens on the current edit picture and works through FreeView's shared statics. A word button
 * calls FreeView.setFilter, which shows a result without changing the list. Accept writes
 * placeholderBitmap into FreeCollageActivity.bitmaps, while cancel restores savedBitmap through
 * bitmapHistory. Both then clear the adjusting flag and hide this bar and the editor bar.
 */
package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapFilters;
import unnamed.DisplayUtils;
import unnamed.PanelViews;
import unnamed.PhotoEditorBar;

/**
 * The free screen's filter bar (from XML, hidden until the editor bar's Filter button opens it):
 * Cancel, a row with one word button per colour filter, OK. A filter button shows the edited
 * picture through that filter; OK keeps it in the picture list, Cancel puts back the accepted
 * bitmap. Both close the bar the way the other tool panels' buttons do.
 */
public class LibCollageViewSelectorFilterFreeee extends LinearLayout {

    private static final int BAR_COLOR = 0xF0222222;
    private static final int BUTTON_COLOR = 0xFF424242;
    private static final int CHOSEN_COLOR = 0xFF0288D1;

    /**
     * Button i applies filter i, so markChosen can colour buttons by filter index.
     */
    private final List<TextView> filterButtons = new ArrayList<TextView>();

    public LibCollageViewSelectorFilterFreeee(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(BAR_COLOR);
        setClickable(true);
        int height = DisplayUtils.dip2px(context, 42);
        int margin = DisplayUtils.dip2px(context, 4);

        addEndButton("Cancel", height, margin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        LinearLayout row = PanelViews.addScrollingRow(this, new LinearLayout.LayoutParams(0, height, 1));
        for (int i = 0; i < BitmapFilters.FILTER_COUNT; i++) {
            final int index = i;
            TextView button = PanelViews.wordButton(context, i == 0 ? "None" : "F" + i, 12, BUTTON_COLOR,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choose(index);
                        }
                    });
            PanelViews.addItem(row, button, DisplayUtils.dip2px(context, 52), height, margin);
            filterButtons.add(button);
        }

        addEndButton("OK", height, margin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
    }

    /** Shows the bar with no filter chosen. */
    public void open() {
        // -1 matches no button, so every button gets BUTTON_COLOR.
        markChosen(-1);
        setVisibility(VISIBLE);
    }

    /**
     * Keeps the filtered picture: the list entry holding the accepted bitmap takes the shown
     * result, which becomes the new accepted bitmap (as the panels' OK buttons do).
     */
    public void accept() {
        List<Bitmap> bitmaps = FreeCollageActivity.bitmaps;
        // Entries are matched by reference against the accepted bitmap, and every matching entry
        // takes the result.
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i) == FreeView.bitmapHistory.getBitmap()) {
                bitmaps.set(i, FreeView.placeholderBitmap);
            }
        }
        // Read after the loop, so it reflects whatever bitmapHistory returns once the list has
        // been updated.
        FreeView.savedBitmap = FreeView.bitmapHistory.getBitmap();
        close();
    }

    /** Puts back the last accepted bitmap (as the panels' cancel buttons do). */
    public void cancel() {
        // A null savedBitmap is ignored by setBitmap and leaves the picture as it is.
        FreeView.bitmapHistory.setBitmap(FreeView.savedBitmap);
        close();
    }

    private void close() {
        // Once this is false, tapping a picture makes it the edit picture again.
        FreeCollageActivity.adjusting = false;
        setVisibility(GONE);
        // Assumes the editor bar's view exists, as it does while this bar is open from it.
        PhotoEditorBar.barView.setVisibility(GONE);
    }

    private void choose(int index) {
        markChosen(index);
        // Shows a result only; the list is unchanged until accept runs.
        FreeCollageActivity.freeView.setFilter(index);
    }

    private void markChosen(int index) {
        for (int i = 0; i < filterButtons.size(); i++) {
            filterButtons.get(i).setBackgroundColor(i == index ? CHOSEN_COLOR : BUTTON_COLOR);
        }
    }

    /** Adds a 64 dp wide word button, height tall with margin all round, to the bar. */
    private void addEndButton(String word, int height, int margin, View.OnClickListener listener) {
        Context context = getContext();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DisplayUtils.dip2px(context, 64), height);
        params.setMargins(margin, margin, margin, margin);
        addView(PanelViews.wordButton(context, word, 12, BUTTON_COLOR, listener), params);
    }
}
