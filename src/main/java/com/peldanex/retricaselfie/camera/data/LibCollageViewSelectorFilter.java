package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldanex.retricaselfie.camera.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapFilters;
import unnamed.DisplayUtils;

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
    private final List<ImageView> thumbViews = new ArrayList<ImageView>();
    private final List<Bitmap> thumbs = new ArrayList<Bitmap>();

    /** Builds the row with thumbnails made from picture. */
    public LibCollageViewSelectorFilter(Context context, Bitmap picture) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = DisplayUtils.dip2px(context, 50);
        int margin = DisplayUtils.dip2px(context, 4);

        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.ic_ok);
        close.setScaleType(ImageView.ScaleType.FIT_CENTER);
        close.setContentDescription("Close");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        LayoutParams closeParams = new LayoutParams(size, size);
        closeParams.setMargins(margin, 0, margin, 0);
        addView(close, closeParams);
        closeButton = close;

        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        scroll.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scroll, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        // The thumbnail source is the picture centre-cropped to a square of the thumbnail size.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        Bitmap small = Bitmap.createScaledBitmap(square, size, size, true);
        for (int i = 0; i < BitmapFilters.FILTER_COUNT; i++) {
            final int index = i;
            Bitmap thumb = BitmapFilters.filter(small, i);
            ImageView thumbView = new ImageView(context);
            thumbView.setImageBitmap(thumb);
            thumbView.setBackgroundColor(Color.WHITE);
            thumbView.setPadding(2, 2, 2, 2);
            thumbView.setContentDescription("Filter " + i);
            thumbView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFilterSelected(index);
                    }
                }
            });
            LayoutParams thumbParams = new LayoutParams(size, size);
            thumbParams.gravity = Gravity.CENTER_VERTICAL;
            thumbParams.setMargins(margin, 0, margin, 0);
            row.addView(thumbView, thumbParams);
            thumbViews.add(thumbView);
            thumbs.add(thumb);
        }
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

    /** Takes the thumbnails off their views and recycles them; the row shows no pictures after. */
    public void dispose() {
        for (ImageView thumbView : thumbViews) {
            thumbView.setImageBitmap(null);
        }
        for (Bitmap thumb : thumbs) {
            thumb.recycle();
        }
        thumbs.clear();
    }
}
