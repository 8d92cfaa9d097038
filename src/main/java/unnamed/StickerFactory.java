package unnamed;

import android.content.Context;

/** Gives the sticker set of each sticker type. */
public class StickerFactory {
    public enum StickerType {
        EMOJI,
        HEART,
        CUTE,
        COMICS
    }

    private final Context context;

    public StickerFactory(Context context) {
        this.context = context;
    }

    /** The set of that type, its resources not loaded yet; null for no type. */
    public StickerView getStickerView(StickerType type) {
        if (type == null) {
            return null;
        }
        StickerView set = new StickerView("sticker/" + type.name().toLowerCase());
        set.setContext(context);
        return set;
    }
}
