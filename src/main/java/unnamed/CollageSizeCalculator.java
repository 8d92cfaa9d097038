package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The collage backgrounds: level 0 the colours, 1 also the gradients, 2 also the images in the
 * assets' bg folder; extra resources, when given, come last.
 */
public class CollageSizeCalculator {
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.LTGRAY, Color.DKGRAY,
            Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA};
    private static final int[][] GRADIENTS = {{0xFFFF5F6D, 0xFFFFC371}, {0xFF2193B0, 0xFF6DD5ED},
            {0xFF11998E, 0xFF38EF7D}, {0xFFFC466B, 0xFF3F5EFB}, {0xFF000000, 0xFF434343}, {0xFFF7971E, 0xFFFFD200}};
    private final List<CollageResource> resources = new ArrayList<CollageResource>();

    public CollageSizeCalculator(Context context, int level, List<CollageResource> extra) {
        for (int i = 0; i < COLORS.length; i++) {
            resources.add(new ColorResource("color_" + i, COLORS[i]));
        }
        if (level >= 1) {
            for (int i = 0; i < GRADIENTS.length; i++) {
                resources.add(new GradientResource("gradient_" + i, GradientDrawable.Orientation.TL_BR,
                        GRADIENTS[i][0], GRADIENTS[i][1]));
            }
        }
        if (level >= 2) {
            try {
                for (String file : context.getAssets().list("bg")) {
                    BackgroundResource res = new BackgroundResource();
                    res.setContext(context);
                    res.setName(file);
                    res.setImageFileName("bg/" + file);
                    resources.add(res);
                }
            } catch (IOException e) {
                // no image backgrounds
            }
        }
        if (extra != null) {
            resources.addAll(extra);
        }
    }

    public int getCount() {
        return resources.size();
    }

    public CollageResource getRes(int index) {
        return resources.get(index);
    }
}
