/*
 * Encodes a bitmap into a time-stamped file in a Collage folder under the public Pictures
 * directory. It then reports through the callback: the absolute path and a file uri on success, or
 * the exception on any failure.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes a picture into a save directory and tells the caller where it went. */
public class ImageSaver {
    private static final String APP_FOLDER = "Collage";

    public static void saveImage(Context context, Bitmap bitmap, SaveDirectory directory,
                                 Bitmap.CompressFormat format, SaveCallback callback) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), APP_FOLDER);
        // Any format other than JPEG gets the .png extension.
        String extension = format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".png";
        File file = new File(folder, "collage_" + System.currentTimeMillis() + extension);
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                // Quality 95 applies to JPEG and is ignored for PNG; a false return counts as a
                // failure.
                if (!bitmap.compress(format, 95, out)) {
                    throw new IOException("cannot encode " + file);
                }
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Any failure, including one thrown by close, deletes a partial file before the
            // callback is told.
            file.delete();
            callback.onSaveFailed(e);
            return;
        }
        callback.onSaveSuccess(file.getAbsolutePath(), Uri.fromFile(file));
    }
}
