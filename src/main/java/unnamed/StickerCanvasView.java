package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker layer laid over a collage. It draws its stickers in onDraw (so View.draw captures
 * them), selects one by a tap, moves the selected one by a drag, and can draw them again at
 * another scale for a saved picture.
 */
public class StickerCanvasView extends View {
    private final List<StickerItem> stickers = new ArrayList<StickerItem>();

    public StickerCanvasView(Context context) {
        super(context);
    }

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a sticker in the middle of the layer, selected; it is drawn on the next frame. */
    public void addSticker(Bitmap bitmap) {
        // TODO
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public List<StickerItem> getStickers() {
        return stickers;
    }

    /** Leaves no sticker selected. */
    public void unselectAll() {
        // TODO
    }

    /** Draws every sticker (unselected look) onto canvas, scaled by scale from this view's size. */
    public void drawStickers(Canvas canvas, float scale) {
        // TODO
    }

    /** Removes every sticker and recycles its bitmap. */
    public void clearStickers() {
        // TODO
    }
}
