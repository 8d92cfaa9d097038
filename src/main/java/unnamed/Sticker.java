package unnamed;

import android.graphics.Bitmap;

/** A sticker's image and how it is drawn. */
public class Sticker {
    private final Bitmap bitmap;
    private boolean shadowEnabled;

    public Sticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    /** A shadowed sticker is drawn with a soft dark shadow behind it. */
    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }
}
