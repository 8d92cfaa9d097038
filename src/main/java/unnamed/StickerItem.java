package unnamed;

/**
 * A sticker placed on a StickerCanvasView: its Sticker, where it lies and whether it is selected.
 * The place is kept as fractions of the layer's size, so it stays put when the layer is resized
 * or drawn at another scale.
 */
public class StickerItem {
    private final Sticker sticker;
    /** Centre, as fractions of the layer's width and height. */
    float centerX = 0.5f;
    float centerY = 0.5f;
    /** The drawn length of the bitmap's longer side, as a fraction of the layer's smaller side. */
    float size;
    boolean selected;

    public StickerItem(Sticker sticker) {
        this.sticker = sticker;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public boolean isSelected() {
        return selected;
    }

    /** Scale from bitmap pixels to layer pixels, for a layer of width x height. */
    float getScale(int width, int height) {
        int longSide = Math.max(sticker.getBitmap().getWidth(), sticker.getBitmap().getHeight());
        return size * Math.min(width, height) / longSide;
    }
}
