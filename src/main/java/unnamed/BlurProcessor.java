package unnamed;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap: blur(radius) makes a blurred copy that getBitmap returns. The blur is
 * BitmapFilters' box blur, with the radius in pixels.
 */
public class BlurProcessor {
    private final Bitmap source;
    private Bitmap result;

    public BlurProcessor(Bitmap source) {
        this.source = source;
    }

    /** radius in pixels; 0 gives an unchanged copy. */
    public void blur(int radius) {
        result = BitmapFilters.boxBlur(source, radius);
    }

    /** The last blur's result, or null before blur is called. */
    public Bitmap getBitmap() {
        return result;
    }
}
