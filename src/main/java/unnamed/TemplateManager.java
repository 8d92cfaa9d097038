/*
 * Builds the fixed list of collage layouts for a photo count when it is constructed. One picture
 * gets a centred cell with that picture's aspect ratio, plus a full cell. More pictures get a
 * grid, stacked rows and side-by-side columns. grid and strips compute the cells as fractions of
 * the collage, and add wraps them in TemplateResource objects. getTemplate hands these out by
 * index in the order they were added.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The templates offered for a number of pictures: a grid, rows and columns. One picture gets a
 * cell of its own shape and a full cell.
 */
public class TemplateManager {
    private final List<TemplateResource> templates = new ArrayList<TemplateResource>();

    public TemplateManager(Context context, int photoCount) {
        this(context, photoCount, 1, 1);
    }

    /** width and height are the size of the single picture; they shape its first template. */
    public TemplateManager(Context context, int photoCount, int width, int height) {
        // A count of zero or below also takes this branch.
        if (photoCount <= 1) {
            // The longer side gets 1 and the shorter side its share. Width 2000 and height 1000
            // give w 1 and h 0.5, so the cell runs from 0.25 to 0.75 down the middle. Equal sides,
            // including the 1 x 1 default, give the full square.
            float w = width >= height ? 1f : (float) width / height;
            float h = height >= width ? 1f : (float) height / width;
            add("single_fit", new RectF[]{new RectF((1 - w) / 2, (1 - h) / 2, (1 + w) / 2, (1 + h) / 2)});
            add("single_full", new RectF[]{new RectF(0, 0, 1, 1)});
            return;
        }
        add("grid_" + photoCount, grid(photoCount));
        add("rows_" + photoCount, strips(photoCount, false));
        add("columns_" + photoCount, strips(photoCount, true));
    }

    private void add(String name, RectF[] cells) {
        templates.add(new TemplateResource(name, cells));
    }

    /** Rows of ceil(sqrt(n)) cells; the last row's cells widen to fill it. */
    private static RectF[] grid(int count) {
        // For 5 pictures, columns is 3 and rows is (5 + 2) / 3 = 2. The last row holds 5 - 3 = 2
        // cells, so pictures 3 and 4 get halves: (0, 0.5, 0.5, 1) and (0.5, 0.5, 1, 1).
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + columns - 1) / columns;
        RectF[] cells = new RectF[count];
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            // Only the last row can be short. Every other row divides the width by columns.
            int inRow = row == rows - 1 ? count - row * columns : columns;
            int column = i % columns;
            cells[i] = new RectF((float) column / inRow, (float) row / rows,
                    (float) (column + 1) / inRow, (float) (row + 1) / rows);
        }
        return cells;
    }

    private static RectF[] strips(int count, boolean vertical) {
        RectF[] cells = new RectF[count];
        for (int i = 0; i < count; i++) {
            float start = (float) i / count;
            float end = (float) (i + 1) / count;
            // When vertical is true the cells sit side by side as columns; otherwise they are
            // stacked as rows. With 4 pictures, cell 1 spans 0.25 to 0.5.
            cells[i] = vertical ? new RectF(start, 0, end, 1) : new RectF(0, start, 1, end);
        }
        return cells;
    }

    public int getCount() {
        return templates.size();
    }

    /** The template at index, or null past the end. */
    public TemplateResource getTemplate(int index) {
        return index >= 0 && index < templates.size() ? templates.get(index) : null;
    }
}
