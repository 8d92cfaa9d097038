/*
 * Saves a bitmap through ImageSaver.saveImage into the app folder under the public Pictures
 * directory and records either the success path and URI or the failure. A good save must produce a
 * decodable JPEG of the same size whose URI is the file's own; a bitmap that cannot be compressed
 * must report failure and leave every app folder empty.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Saving the rendered collage for ShareActivity. */
@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {
    private String savedPath;
    private Uri savedUri;
    private Exception failure;

    @Test
    public void savesAJpegInThePicturesAppFolder() {
        Bitmap collage = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        collage.eraseColor(Color.GREEN);

        save(collage);

        assertNull(failure);
        File file = new File(savedPath);
        // The grandparent check means the file sits in exactly one subfolder of Pictures.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                file.getParentFile().getParentFile());
        assertEquals(Uri.fromFile(file), savedUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decode fills outMimeType in options, showing the bytes really are JPEG and not only
        // named so.
        Bitmap back = BitmapFactory.decodeFile(savedPath, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(120, back.getWidth());
        assertEquals(80, back.getHeight());
    }

    @Test
    public void aBitmapThatCannotBeWrittenFailsAndLeavesNoFile() {
        Bitmap collage = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        // A recycled bitmap has no pixels left to compress, so the write cannot succeed.
        collage.recycle();

        save(collage);

        assertNotNull(failure);
        assertNull(savedPath);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Every folder under Pictures must be empty, so no partial file may remain after the
        // failure.
        for (File appFolder : pictures.listFiles()) {
            assertEquals("left behind in " + appFolder, 0, appFolder.listFiles().length);
        }
    }

    private void save(Bitmap bitmap) {
        ImageSaver.saveImage(RuntimeEnvironment.getApplication(), bitmap, SaveDirectory.PICTURESAPPDIR,
                Bitmap.CompressFormat.JPEG, new SaveCallback() {
                    @Override
                    public void onSaveSuccess(String path, Uri uri) {
                        savedPath = path;
                        savedUri = uri;
                    }

                    @Override
                    public void onSaveFailed(Exception e) {
                        failure = e;
                    }
                });
        // Idle so callbacks posted to the main looper arrive before the asserts.
        ScreenTestSupport.idle();
    }
}
