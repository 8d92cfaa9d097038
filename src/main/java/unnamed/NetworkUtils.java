package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Memory state the screens use to pick their picture sizes. */
public class NetworkUtils {
    /** A heap smaller than this counts as low memory. */
    private static final long LOW_MEMORY_BYTES = 64L * 1024 * 1024;
    private static LruCache<String, Bitmap> cache;

    /** True when the VM's heap is small, so the screens decode their pictures smaller. */
    public static boolean isLowMemory() {
        return Runtime.getRuntime().maxMemory() < LOW_MEMORY_BYTES;
    }

    /** Replaces the shared bitmap cache; null drops it, emptying the old one. */
    public static void setCache(LruCache<String, Bitmap> newCache) {
        if (cache != null && cache != newCache) {
            cache.evictAll();
        }
        cache = newCache;
    }
}
