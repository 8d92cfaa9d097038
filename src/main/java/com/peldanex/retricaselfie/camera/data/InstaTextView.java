/*
 * Puts one ShowTextStickerView over the whole layout; the screen reaches it through
 * getShowTextView and asks handleBackPressed first when the back key is pressed.
 */
package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

import unnamed.ShowTextStickerView;

/**
 * The text overlay of the template screens (id instaTextView). It holds the text layer,
 * a ShowTextStickerView that puts texts onto the collage's sticker layer, and takes the back key
 * while a text sticker is selected.
 */
public class InstaTextView extends FrameLayout {
    /** The typefaces offered for texts, handed over by the screen before its views are bound. */
    private static List<Typeface> tfList;

    private final ShowTextStickerView showTextView;

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTextView = new ShowTextStickerView(context);
        addView(showTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * One static list for every instance, stored as given without copying.
     */
    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    public ShowTextStickerView getShowTextView() {
        return showTextView;
    }

    /**
     * The back key goes here first: while a text sticker is selected it unselects it.
     *
     * @return true when the key was used
     */
    public boolean handleBackPressed() {
        // Returns exactly what unselectText reports, so false lets the screen handle the back key
        // itself.
        return showTextView.unselectText();
    }
}
