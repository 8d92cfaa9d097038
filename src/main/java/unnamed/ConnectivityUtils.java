/*
 * Static helpers: a network check through the system connectivity service, and a mapping from a
 * size-level name to a pixel width.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Connection state and the output sizes of a saved collage. */
public class ConnectivityUtils {

    /** True when the device has a connected network. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network rather than failing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Width in px of a saved collage for a size level: "small", "middle" or "high". */
    public static int getSizeByLevel(String level) {
        if ("small".equals(level)) {
            return 612;
        }
        if ("high".equals(level)) {
            return 1600;
        }
        // Any other level, whether "middle", null or an unknown word, gives 1080.
        return 1080;
    }
}
