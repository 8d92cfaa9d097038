/*
 * Holds a fixed array of five system typefaces, each wrapped so callers fetch it by index.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/** The system typefaces offered to the text sticker layer. */
public class FontRepository {
    /** One typeface of the repository. */
    public static class FontRes {
        private final Typeface typeface;

        FontRes(Typeface typeface) {
            this.typeface = typeface;
        }

        /**
         * The context is not used; the stored typeface is returned as it is.
         */
        public Typeface getTypeface(Context context) {
            return typeface;
        }
    }

    private final FontRes[] fonts = {
            new FontRes(Typeface.DEFAULT), new FontRes(Typeface.DEFAULT_BOLD),
            new FontRes(Typeface.SANS_SERIF), new FontRes(Typeface.SERIF), new FontRes(Typeface.MONOSPACE)
    };

    public int getCount() {
        return fonts.length;
    }

    public FontRes getFont(int index) {
        // Accepts indexes 0 to getCount() - 1 only; any other value throws
        // ArrayIndexOutOfBoundsException.
        return fonts[index];
    }
}
