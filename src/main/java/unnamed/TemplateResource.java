/*
 * Holds a named array of fractional cell rectangles for a collage and can draw them as a square
 * preview. getIconBitmap scales each cell by the icon size and insets it, so cells that touch are
 * drawn with white between them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A collage layout: one cell per picture, each a rectangle in fractions (0 to 1) of the collage's
 * width and height.
 */
public class TemplateResource extends CollageResource {
    private final RectF[] cells;

    public TemplateResource(String name, RectF[] cells) {
        setName(name);
        this.cells = cells;
    }

    public RectF[] getCells() {
        // Returns the array itself, so changing its rectangles changes this template.
        return cells;
    }

    /** A size x size thumbnail: the cells as grey blocks on white. */
    public Bitmap getIconBitmap(int size) {
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        // For a 168 px icon the gap is 7 px. A cell (0, 0, 0.5, 1) is then drawn from 7 to 77
        // across and from 7 to 161 down, and two touching cells show 14 px of white between them.
        float gap = size / 24f;
        for (RectF cell : cells) {
            canvas.drawRect(cell.left * size + gap, cell.top * size + gap,
                    cell.right * size - gap, cell.bottom * size - gap, paint);
        }
        return icon;
    }
}
