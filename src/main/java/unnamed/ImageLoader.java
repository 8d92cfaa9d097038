/*
 * loadBitmaps reports the start at once, then posts a task to the main thread's handler that
 * decodes every uri in order. decode reads each stream twice, first for the bounds and then for
 * the pixels at a power-of-two sample size, and then scales the result so its longer side is at
 * most maxSize. Any IOException ends the whole load with onLoadFailed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Decodes the chosen pictures, each no larger than a given size, after the caller returns. */
public class ImageLoader {

    /** Called on the UI thread: onLoadStart first, then one of the other two. */
    public interface ImageLoadListener {
        void onLoadStart();

        /** The pictures in the order of the uris, in a list the caller may change. */
        void onLoadSuccess(List<Bitmap> bitmaps);

        void onLoadFailed();
    }

    public static void loadBitmaps(final Context context, final List<Uri> uris, final int maxSize,
                                   final ImageLoadListener listener) {
        listener.onLoadStart();
        // The task runs on the main thread after the current message is handled, so decoding still
        // happens on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                try {
                    // One bad uri fails the whole load, and pictures decoded before it are
                    // dropped.
                    for (Uri uri : uris) {
                        bitmaps.add(decode(context, uri, maxSize));
                    }
                } catch (IOException e) {
                    listener.onLoadFailed();
                    return;
                }
                listener.onLoadSuccess(bitmaps);
            }
        });
    }

    private static Bitmap decode(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(context, uri, options);
        // A bounds-only decode returns no bitmap; sizes of zero or less mean the stream is not a
        // picture.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + uri);
        }
        int sample = 1;
        // Picks the largest power of two that keeps the longer side at least maxSize: 4000 by 3000
        // with maxSize 1000 gives 4, decoding about 1000 by 750.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds from the first pass is not carried over.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap decoded = decodeStream(context, uri, options);
        if (decoded == null) {
            throw new IOException("not a picture: " + uri);
        }
        // Never upscales: a 1000 by 750 picture with maxSize 800 scales by 0.8 to 800 by 600,
        // while a smaller picture keeps a scale of 1.
        float scale = Math.min(1f, (float) maxSize / Math.max(decoded.getWidth(), decoded.getHeight()));
        int width = Math.max(1, Math.round(decoded.getWidth() * scale));
        int height = Math.max(1, Math.round(decoded.getHeight() * scale));
        Bitmap result = Bitmap.createScaledBitmap(decoded, width, height, true);
        // createScaledBitmap can return its input when the size is unchanged; an immutable input
        // is then copied, so the returned picture is mutable in that case.
        if (result == decoded && !result.isMutable()) {
            result = decoded.copy(Bitmap.Config.ARGB_8888, true);
        }
        return result;
    }

    private static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream: " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
