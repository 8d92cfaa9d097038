/*
 * A named collage resource holding one packed colour int, fixed at construction and returned
 * unchanged.
 */
package unnamed;

/** A solid background colour. */
public class ColorResource extends CollageResource {
    private final int color;

    public ColorResource(String name, int color) {
        setName(name);
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
