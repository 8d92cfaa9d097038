/*
 * A runner rather than a check: it starts one chosen screen under Robolectric with pictures named
 * by system properties and saves a PNG of its whole window. The screen property picks the class
 * and names the output file, the pictures property gives whitespace-separated paths turned into
 * absolute file URIs, and the looper is idled so the pictures load before the window is drawn.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.peldanex.retricaselfie.camera.data.FreeCollageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens one screen under Robolectric, as the host would, with the pictures given on
 * the command line, and writes a PNG screenshot of its window to target/screens/SCREEN.png.
 * Run it with: mvn test-compile exec:exec@start -Dscreen=free -Dpictures="a.jpg b.jpg"
 * (screen: free, template or frame).
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "free");
        // "template" and "frame" pick the two template screens; any other value, including the
        // default "free", starts FreeCollageActivity.
        Class<? extends Activity> activity = "template".equals(screen) ? CollageTemplateActivity.class
                : "frame".equals(screen) ? CollageTemplateActivity2.class : FreeCollageActivity.class;
        ArrayList<String> uris = new ArrayList<String>();
        // An empty property trims and splits to one empty string, which the length check skips, so
        // the screen then starts with no pictures.
        for (String path : System.getProperty("pictures", "").trim().split("\\s+")) {
            if (path.length() > 0) {
                // Relative paths are resolved against the working directory before becoming file
                // URIs.
                uris.add(Uri.fromFile(new File(path).getAbsoluteFile()).toString());
            }
        }
        Intent intent = new Intent().putStringArrayListExtra("uris", uris);
        Activity started = Robolectric.buildActivity(activity, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = started.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The file lands under the working directory; mkdirs creates target/screens on first use.
        File out = new File("target/screens/" + screen + ".png");
        out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
