package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Editor state shared by the collage screens, the text dialog and ShareActivity. All fields are
 * static and outlive the activities.
 */
public class EditorSettings {
    /** Position in the screens' fontFiles array of the font last chosen in the text dialog. */
    public static int fontIndex = 0;
    /** Colour of the next text, kept from the last colour picker OK. */
    public static int textColor = Color.BLACK;
    /** Slot of the picture last tapped in a TemplateView. */
    public static int selectedIndex = 0;
    /** When set, the free screen blurs the first picture into its background on load. */
    public static boolean useBlur = false;
    /** The collage last rendered for saving. */
    public static Bitmap resultBitmap;
    /** The file the collage was last saved to. */
    public static String savedPath;
}
