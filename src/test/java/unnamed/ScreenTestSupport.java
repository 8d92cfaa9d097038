/*
 * Helpers the screen tests share: write one-colour JPEG pictures, start a screen with them as the
 * host does, run the main looper until idle, screenshot a view, count pixels near a colour, and
 * find and tap views by their visible label. A typical test calls picture, then start, then tap
 * and draw, and judges the result with count, so every step after start relies on idle having run
 * the work the screen posted.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Starts screens on real JPEG pictures and reads back what they draw. */
public class ScreenTestSupport {

    /** Writes a width x height JPEG of one colour. */
    public static File picture(File dir, String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // Quality 95 keeps a flat colour close to its value; callers still compare with a
        // tolerance because JPEG shifts channels a little.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    /** The Intent the host starts a screen with: the pictures as file:// URIs in "uris". */
    public static Intent intentFor(File... pictures) {
        ArrayList<String> uris = new ArrayList<String>();
        for (File picture : pictures) {
            uris.add(Uri.fromFile(picture).toString());
        }
        // The URIs travel as strings in an ArrayList extra named "uris".
        return new Intent().putStringArrayListExtra("uris", uris);
    }

    /** Creates, starts and resumes the screen, and lets its pictures load. */
    public static <T extends Activity> T start(Class<T> screen, File... pictures) {
        // setup() creates, starts, resumes and makes the activity visible, so it is laid out
        // before idle lets the pictures load.
        T activity = Robolectric.buildActivity(screen, intentFor(pictures)).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs every task already queued on the main looper, such as posted callbacks and
        // reactions to clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view drawn into a bitmap of its size, as a screenshot would show it. */
    public static Bitmap draw(View view) {
        // The view must already be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels within tolerance of color in each channel. */
    public static int count(Bitmap bitmap, int color, int tolerance) {
        int found = 0;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            // Alpha is not compared, only red, green and blue; with tolerance 40, a pixel of red
            // 230, green 20, blue 10 counts as pure red.
            if (Math.abs(Color.red(pixel) - Color.red(color)) <= tolerance
                    && Math.abs(Color.green(pixel) - Color.green(color)) <= tolerance
                    && Math.abs(Color.blue(pixel) - Color.blue(color)) <= tolerance) {
                found++;
            }
        }
        return found;
    }

    /** The first shown view under root whose content description or text is label, or null. */
    public static View find(View root, String label) {
        CharSequence description = root.getContentDescription();
        CharSequence text = root instanceof android.widget.TextView ? ((android.widget.TextView) root).getText() : null;
        // isShown is false when the view or any ancestor is hidden, so labels in closed panels
        // never match; a null description or text is compared as the empty string so contentEquals
        // never sees null.
        if (root.isShown() && (label.contentEquals(description == null ? "" : description)
                || label.contentEquals(text == null ? "" : text))) {
            return root;
        }
        // Children are searched depth-first in index order, so the first match in that order wins.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with that label and lets the screen react. */
    public static void tap(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        // A missing label fails the test at once rather than silently clicking nothing.
        if (view == null) {
            throw new AssertionError("no shown view labelled " + label);
        }
        view.performClick();
        // Idle so the click's posted effects are visible before the caller looks.
        idle();
    }
}
