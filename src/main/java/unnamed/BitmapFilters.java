package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The per-pixel picture tools shared by TemplateView and FreeView. Each returns a new mutable
 * ARGB_8888 bitmap and leaves its source untouched.
 */
public class BitmapFilters {
    /** The number of colour filters the effect bars offer; filter 0 is the unchanged picture. */
    public static final int FILTER_COUNT = 8;

    /** Contrast around mid grey; level 0..100 (seek bar), 50 leaves the picture unchanged. */
    public static Bitmap contrast(Bitmap src, int level) {
        return null; // TODO
    }

    /** Sharpening by an unsharp mask; level 0..100 (seek bar), 0 leaves the picture unchanged. */
    public static Bitmap sharpen(Bitmap src, int level) {
        return null; // TODO
    }

    /** Box blur; radius 0..400 from the seek bar is scaled to pixels, 0 leaves it unchanged. */
    public static Bitmap blur(Bitmap src, int radius) {
        return null; // TODO
    }

    /** Blends the drawable maskRes, stretched to the picture, over it (screen blend). */
    public static Bitmap blend(Context context, Bitmap src, int maskRes) {
        return null; // TODO
    }

    /** Colour filter number index (0..FILTER_COUNT-1): 0 none, then grey, sepia, invert, ... */
    public static Bitmap filter(Bitmap src, int index) {
        return null; // TODO
    }

    /** Mirrored left-right (horizontal true) or top-bottom. */
    public static Bitmap flip(Bitmap src, boolean horizontal) {
        return null; // TODO
    }

    /** Turned by degrees clockwise. */
    public static Bitmap rotate(Bitmap src, float degrees) {
        return null; // TODO
    }
}
