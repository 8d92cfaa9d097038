/*
 * Drives ImageLoader.loadBitmaps on file URIs and records the listener calls in events, in the
 * order they arrive. A successful load must report start then success with one bitmap per URI, in
 * URI order and scaled to fit maxSize; any file that cannot be decoded, or does not exist, must
 * turn the whole load into start then failed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Decoding the chosen pictures for the screens. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A fresh list per test instance, so each test sees only its own callbacks.
     */
    private final List<String> events = new ArrayList<String>();
    private List<Bitmap> loaded;

    @Test
    public void picturesComeBackInUriOrderNoLargerThanMaxSize() throws Exception {
        File big = ScreenTestSupport.picture(folder.getRoot(), "big.jpg", 800, 400, Color.RED);
        File small = ScreenTestSupport.picture(folder.getRoot(), "small.jpg", 100, 200, Color.BLUE);

        load(500, big, small);

        assertEquals(Arrays.asList("start", "success"), events);
        // 800x400 with a limit of 500 scales by 500/800 to 500x250, keeping the 2:1 shape; 100x200
        // already fits and keeps its size.
        assertEquals(500, loaded.get(0).getWidth());
        assertEquals(250, loaded.get(0).getHeight());
        assertEquals(100, loaded.get(1).getWidth());
        assertEquals(200, loaded.get(1).getHeight());
        // A one-pixel crop from each picture's centre (250,125 and 50,100) must still be that
        // picture's colour, which shows the bitmaps were not swapped.
        assertEquals(1, ScreenTestSupport.count(Bitmap.createBitmap(loaded.get(0), 250, 125, 1, 1), Color.RED, 40));
        assertEquals(1, ScreenTestSupport.count(Bitmap.createBitmap(loaded.get(1), 50, 100, 1, 1), Color.BLUE, 40));
    }

    @Test
    public void aFileThatIsNoPictureFails() throws Exception {
        File good = ScreenTestSupport.picture(folder.getRoot(), "good.jpg", 100, 100, Color.RED);
        File text = folder.newFile("text.jpg");
        FileWriter writer = new FileWriter(text);
        writer.write("not a picture");
        writer.close();

        // The good picture decodes but the text file does not, and that one failure must give
        // failed with no success at all.
        load(500, good, text);

        assertEquals(Arrays.asList("start", "failed"), events);
    }

    @Test
    public void aMissingFileFails() throws Exception {
        load(500, new File(folder.getRoot(), "gone.jpg"));

        assertEquals(Arrays.asList("start", "failed"), events);
    }

    private void load(int maxSize, File... files) {
        List<Uri> uris = new ArrayList<Uri>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        ImageLoader.loadBitmaps(RuntimeEnvironment.getApplication(), uris, maxSize, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoadStart() {
                events.add("start");
            }

            @Override
            public void onLoadSuccess(List<Bitmap> bitmaps) {
                events.add("success");
                loaded = bitmaps;
            }

            @Override
            public void onLoadFailed() {
                events.add("failed");
            }
        });
        // The loader's callbacks may arrive through the main looper, so idling delivers them
        // before the asserts.
        ScreenTestSupport.idle();
    }
}
