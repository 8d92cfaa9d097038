/*
 * Builds a one-shot row from a single picture: the constructor centre-crops and shrinks it, then
 * runs it through each BitmapFilters filter to make the thumbnails. The index passed to
 * onFilterSelected is the same filter index used to make the tapped thumbnail. The thumbnails are
 * kept in thumbs so that dispose can recycle them, and the close button is also published through
 * a static field.
 */
package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldanex.retricaselfie.camera.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapFilters;
import unnamed.DisplayUtils;
import unnamed.PanelViews;

/**
 * The filter selector row of the effect bar: a close button, then one thumbnail per colour
 * filter of BitmapFilters, each showing the picture with that filter. A tap on a thumbnail or on
 * the close button is passed to the OnFilterSelectListener.
 */
public class LibCollageViewSelectorFilter extends LinearLayout {
    /**
     * The close button of the selector built last. The template screens click it to commit and
     * close an open effect bar, so it must exist while a bar does.
     */
    public static View closeButton;

    /** Told which filter was tapped, and when the close button was pressed. */
    public interface OnFilterSelectListener {
        void onFilterSelected(int index);

        void onClose();
    }

    private OnFilterSelectListener listener;
    private final LinearLayout row;
    private final List<Bitmap> thumbs = new ArrayList<Bitmap>();

    /** Builds the row with thumbnails made from picture. */
    public LibCollageViewSelectorFilter(Context context, Bitmap picture) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = DisplayUtils.dip2px(context, 50);
        int margin = DisplayUtils.dip2px(context, 4);

        ImageView close = PanelViews.addPictureItem(this, "Close", size, margin, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        close.setImageResource(R.drawable.ic_ok);
        // Every new selector overwrites this field, so it always points to the most recently built
        // one.
        closeButton = close;

        row = PanelViews.addScrollingRow(this, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        // The thumbnail source is the picture centre-cropped to a square of the thumbnail size.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        Bitmap small = Bitmap.createScaledBitmap(square, size, size, true);
        for (int i = 0; i < BitmapFilters.FILTER_COUNT; i++) {
            final int index = i;
            // Each filter produces its own bitmap, which is kept in thumbs so that dispose can
            // release it.
            Bitmap thumb = BitmapFilters.filter(small, i);
            ImageView thumbView = PanelViews.addPictureItem(row, "Filter " + i, size, margin,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onFilterSelected(index);
                            }
                        }
                    });
            thumbView.setImageBitmap(thumb);
            thumbView.setBackgroundColor(Color.WHITE);
            thumbView.setPadding(2, 2, 2, 2);
            thumbs.add(thumb);
        }
        // Compared by reference because createBitmap and createScaledBitmap can return their input
        // unchanged; this keeps the caller's picture from being recycled, and recycling waits
        // until every filter has run.
        if (small != square) {
            small.recycle();
        }
        if (square != picture) {
            square.recycle();
        }
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    /** Takes the thumbnails off the row and recycles them; the close button stays. */
    public void dispose() {
        // Only the bitmaps in thumbs are removed; the close button is not in that list.
        PanelViews.clearItems(row, thumbs);
    }
}
