/*
 * A named background that stores an orientation and a start and end colour, and turns them into a
 * drawable on request.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

/** A two-colour linear gradient background. */
public class GradientResource extends CollageResource {
    private final GradientDrawable.Orientation orientation;
    private final int[] colors;

    public GradientResource(String name, GradientDrawable.Orientation orientation, int startColor, int endColor) {
        setName(name);
        this.orientation = orientation;
        // Built here from two ints, so the array always holds exactly the start colour and then
        // the end colour.
        this.colors = new int[]{startColor, endColor};
    }

    /** A new drawable each call, since a drawable keeps the bounds it is drawn at. */
    public GradientDrawable getGradientDrawable() {
        return new GradientDrawable(orientation, colors);
    }
}
