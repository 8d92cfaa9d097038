package unnamed;

import android.graphics.Bitmap;

/** Blurs a bitmap: blur(radius) makes a blurred copy that getBitmap returns. */
public class BlurProcessor {
    private final Bitmap source;
    private Bitmap result;

    public BlurProcessor(Bitmap source) {
        this.source = source;
    }

    /** radius in pixels; 0 gives an unchanged copy. */
    public void blur(int radius) {
        // TODO
    }

    /** The last blur's result, or null before blur is called. */
    public Bitmap getBitmap() {
        return result;
    }
}
