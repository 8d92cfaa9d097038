package unnamed;

/** A sticker placed on a StickerCanvasView: its Sticker and its placement. */
public class StickerItem {
    // TODO placement (position, scale, rotation) and selection state
    private final Sticker sticker;

    public StickerItem(Sticker sticker) {
        this.sticker = sticker;
    }

    public Sticker getSticker() {
        return sticker;
    }
}
