package unnamed;

import android.net.Uri;

/** Result of ImageSaver.saveImage, on the UI thread. */
public interface SaveCallback {
    void onSaveSuccess(String path, Uri uri);

    void onSaveFailed(Exception e);
}
