/*
 * Builds a row of equal-width word buttons, one per BottomItem, and keeps them in an EnumMap keyed
 * by item. Each tap forwards its item to the listener; the bar changes no highlight itself and
 * leaves that to setItemSelected and resetSelection. setUnShowItems hides tools with GONE, so the
 * remaining buttons split the width among themselves. fitForPad only enlarges the text.
 */
package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import unnamed.PanelViews;

/**
 * The bottom bar of the template screens: one word button per tool, side by side. A tap is
 * reported to the listener; the screen marks the tool it opens with setItemSelected, which
 * highlights the button.
 */
public class ViewTemplateBottomBar extends LinearLayout {
    /** The tools of the bar, in their order on screen. */
    public enum BottomItem {
        Template,
        Adjust,
        Background,
        /**
         * Shown as "Text" by getLabel.
         */
        label,
        Frame,
        Sticker,
        Common
    }

    /** Told which tool was tapped. */
    public interface OnTemplateBottomBarItemClickListener {
        void onTemplateBottomBarItemClick(BottomItem item);
    }

    private static final int BAR_COLOR = 0xFF2A2A2A;
    private static final int SELECTED_COLOR = 0xFF1E88E5;
    private static final int SELECTED_TEXT_COLOR = 0xFFFFEB3B;

    /**
     * Filled for every constant in the constructor, so get never returns null for a BottomItem.
     */
    private final Map<BottomItem, TextView> itemViews = new EnumMap<BottomItem, TextView>(BottomItem.class);
    private OnTemplateBottomBarItemClickListener listener;

    public ViewTemplateBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(BAR_COLOR);
        for (final BottomItem item : BottomItem.values()) {
            TextView itemView = PanelViews.wordButton(context, getLabel(item), 11,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onTemplateBottomBarItemClick(item);
                            }
                        }
                    });
            // The description is the constant's name, for example Template, while the button reads
            // "Layout".
            itemView.setContentDescription(item.name());
            // Width 0 with weight 1 gives each visible button an equal share; a GONE one takes no
            // space, so with two tools hidden each of the other five gets a fifth.
            addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            itemViews.put(item, itemView);
        }
    }

    /** The short word shown for a tool. */
    private static String getLabel(BottomItem item) {
        switch (item) {
            case Template:
                return "Layout";
            case Adjust:
                return "Adjust";
            case Background:
                return "BG";
            case label:
                return "Text";
            case Frame:
                return "Frame";
            case Sticker:
                return "Sticker";
            // Common, and any constant added without a case of its own, shows "More".
            default:
                return "More";
        }
    }

    public void setOnTemplateBottomBarItemClickListener(OnTemplateBottomBarItemClickListener listener) {
        this.listener = listener;
    }

    /** A selected tool gets a blue button with yellow text; an unselected one the bar's colours. */
    public void setItemSelected(BottomItem item, boolean selected) {
        TextView itemView = itemViews.get(item);
        itemView.setSelected(selected);
        // Unselected buttons are transparent, so the bar colour set in the constructor shows
        // through.
        itemView.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
        itemView.setTextColor(selected ? SELECTED_TEXT_COLOR : Color.WHITE);
    }

    /** Shows every tool unselected. */
    public void resetSelection() {
        for (BottomItem item : BottomItem.values()) {
            setItemSelected(item, false);
        }
    }

    /** Hides the tools in the list; the others show. */
    public void setUnShowItems(List<BottomItem> hiddenItems) {
        for (BottomItem item : BottomItem.values()) {
            // Each item is looked up in the list, so duplicates do no harm and an empty list shows
            // every tool.
            itemViews.get(item).setVisibility(hiddenItems.contains(item) ? View.GONE : View.VISIBLE);
        }
    }

    /** Enlarges the words for the 80 dp bar the host sets on pads. */
    public void fitForPad() {
        for (TextView itemView : itemViews.values()) {
            // 16 against the 11 set at construction; nothing here sets the smaller size again.
            itemView.setTextSize(16);
        }
    }
}
