/*
 * Names the swatch layouts a colour picker can take; only one exists.
 */
package unnamed;

/** Styles of the colour picker's swatch layout. */
public class ColorPickerStyle {
    public enum PickerStyle {
        /** Swatches laid out in a ring, like petals. */
        FLOWER
    }
}
