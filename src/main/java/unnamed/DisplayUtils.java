/*
 * Static conversions that read the display metrics of the given context's resources on every call.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes and dp to px conversion. */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 5 dp at density 1.5 is 7.5,
        // which gives 8 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen height in dp. */
    public static int getScreenHeightDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Same rounding in the other direction: 1920 px at density 3.0 gives 640 dp.
        return (int) (metrics.heightPixels / metrics.density + 0.5f);
    }
}
