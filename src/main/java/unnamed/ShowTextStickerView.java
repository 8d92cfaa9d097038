package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The text layer of InstaTextView. It draws nothing itself: each rendered text becomes a sticker
 * on the collage's StickerCanvasView, and this layer remembers which stickers are texts.
 */
public class ShowTextStickerView extends FrameLayout {
    private StickerCanvasView stickerCanvasView;
    private final List<StickerItem> textItems = new ArrayList<StickerItem>();

    public ShowTextStickerView(Context context) {
        super(context);
    }

    /** The collage's sticker layer that this text layer puts its texts on. */
    public void setStickerCanvasView(StickerCanvasView canvasView) {
        stickerCanvasView = canvasView;
    }

    /** Adds a rendered text to the sticker layer as a sticker (placed in the middle, selected). */
    public void addTextSticker(Bitmap textBitmap) {
        stickerCanvasView.addSticker(textBitmap);
        List<StickerItem> stickers = stickerCanvasView.getStickers();
        textItems.add(stickers.get(stickers.size() - 1));
    }

    /**
     * Unselects the text sticker that is selected, if any.
     *
     * @return true when a text sticker was selected
     */
    public boolean unselectText() {
        List<StickerItem> stickers = stickerCanvasView.getStickers();
        for (int i = 0; i < textItems.size(); i++) {
            StickerItem item = textItems.get(i);
            if (item.isSelected() && stickers.contains(item)) {
                stickerCanvasView.unselectAll();
                stickerCanvasView.invalidate();
                return true;
            }
        }
        return false;
    }
}
