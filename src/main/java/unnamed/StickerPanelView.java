/*
 * Builds the whole sticker chooser once, in the constructor: a close button pinned top-right and,
 * below it, a scroll view whose vertical container gets a title and rows of thumbnails for each
 * StickerFactory type. Every click handler reads the single listener field when the tap happens,
 * so taps before setOnStickerChooseListener or after dispose do nothing. Decoded thumbnails are
 * collected in a list that dispose passes, with the container, to PanelViews.clearItems.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker chooser: a close button over a scrolling list of the sticker sets of
 * StickerFactory, each set's name followed by its stickers in rows. A tap on a sticker hands it to
 * the listener; the close button asks the listener to close the panel. The host sizes the panel
 * (the screen's height).
 */
public class StickerPanelView extends RelativeLayout {
    /** Told which sticker was tapped, or that the close button was. */
    public interface OnStickerChooseListener {
        void onStickerChoose(CollageResource res);

        void onStickerPanelClose();
    }

    /**
     * ARGB: an alpha of 0xF0 out of 0xFF leaves the dark panel slightly see-through.
     */
    private static final int PANEL_COLOR = 0xF0222222;
    private static final int COLUMNS = 4;

    private final LinearLayout sets;
    private final List<Bitmap> thumbnails = new ArrayList<Bitmap>();
    private OnStickerChooseListener listener;

    public StickerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PANEL_COLOR);
        // A clickable panel consumes taps on its empty background, so they don't reach views
        // beneath it.
        setClickable(true);

        TextView closeButton = PanelViews.closeButton(context, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onStickerPanelClose();
                }
            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                DisplayUtils.dip2px(context, 80), DisplayUtils.dip2px(context, 44));
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        addView(closeButton, closeParams);

        ScrollView scrollView = new ScrollView(context);
        sets = new LinearLayout(context);
        sets.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(sets, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Anchoring the list below the button keeps the first set's title from sliding under the
        // close button.
        scrollParams.addRule(BELOW, closeButton.getId());
        addView(scrollView, scrollParams);

        StickerFactory factory = new StickerFactory(context);
        for (StickerFactory.StickerType type : StickerFactory.StickerType.values()) {
            StickerView set = factory.getStickerView(type);
            // Resources are loaded before addSet, which reads getCount and getRes from the set.
            set.loadResources();
            addSet(type, set);
        }
    }

    /** Adds the set's name and its stickers, COLUMNS to a row. */
    private void addSet(StickerFactory.StickerType type, StickerView set) {
        Context context = getContext();
        int padding = DisplayUtils.dip2px(context, 8);
        TextView title = new TextView(context);
        String name = type.name().toLowerCase();
        // Turns a constant such as FUNNY into the title "Funny"; enum constant names are never
        // empty, so charAt(0) is safe.
        title.setText(Character.toUpperCase(name.charAt(0)) + name.substring(1));
        title.setTextColor(Color.WHITE);
        title.setTextSize(14);
        title.setPadding(padding, padding, padding, 0);
        sets.addView(title);

        int size = DisplayUtils.dip2px(context, 64);
        LinearLayout row = null;
        for (int i = 0; i < set.getCount(); i++) {
            // A new row starts at i = 0, 4, 8…; six stickers give one row of 4 and one of 2.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(padding, padding, padding, 0);
                sets.addView(row);
            }
            final StickerResource sticker = set.getRes(i);
            Bitmap thumbnail = sticker.getLocalImageBitmap();
            // A sticker whose image can't be read still gets a blank, clickable cell; only real
            // bitmaps are kept for disposal.
            if (thumbnail != null) {
                thumbnails.add(thumbnail);
            }
            ImageView item = new ImageView(context);
            item.setScaleType(ImageView.ScaleType.FIT_CENTER);
            item.setImageBitmap(thumbnail);
            item.setContentDescription(sticker.getName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onStickerChoose(sticker);
                    }
                }
            });
            // Zero width with weight 1 splits the row width equally among the row's children.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
            row.addView(item, params);
        }
        // the last row keeps the column width by filling its empty places
        if (row != null) {
            // With six stickers the last row holds 2, so 2 empty spacers are added and each
            // sticker keeps a quarter of the width; a full row adds none, and an empty set leaves
            // row null and shows only the title.
            for (int i = row.getChildCount(); i < COLUMNS; i++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, size, 1));
            }
        }
    }

    public void setOnStickerChooseListener(OnStickerChooseListener listener) {
        // Replaces any earlier listener; passing null makes every tap do nothing.
        this.listener = listener;
    }

    /** Drops the listener and the sticker thumbnails. */
    public void dispose() {
        // Once this is null, both the sticker and close handlers skip their callbacks.
        listener = null;
        PanelViews.clearItems(sets, thumbnails);
    }
}
