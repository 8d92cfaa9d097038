package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// TODO skeleton: the text layer of InstaTextView; its texts go onto a StickerCanvasView
public class ShowTextStickerView extends FrameLayout {
    public ShowTextStickerView(Context context) {
        super(context);
    }

    public ShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The collage's sticker layer that this text layer puts its texts on. */
    public void setStickerCanvasView(StickerCanvasView canvasView) {
        // TODO
    }

    /** Adds a rendered text to the sticker layer as a sticker. */
    public void addTextSticker(Bitmap textBitmap) {
        // TODO
    }
}
