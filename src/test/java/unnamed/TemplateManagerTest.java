/*
 * Checks the templates TemplateManager offers for one to nine pictures. Cells are rectangles in
 * fractions of the collage, so every cell must lie within 0 to 1 on both axes, have positive size,
 * match the picture count and not overlap another cell; given a picture size, the single-picture
 * template must copy that picture's shape.
 */
package unnamed;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The templates the template screens lay their pictures into. */
@RunWith(RobolectricTestRunner.class)
public class TemplateManagerTest {

    @Test
    public void everyTemplateHasOneCellPerPictureInsideTheCollageWithoutOverlap() {
        for (int count = 1; count <= 9; count++) {
            TemplateManager manager = new TemplateManager(RuntimeEnvironment.getApplication(), count);
            assertTrue(count + " pictures: no template", manager.getCount() > 0);
            for (int t = 0; t < manager.getCount(); t++) {
                RectF[] cells = manager.getTemplate(t).getCells();
                String name = manager.getTemplate(t).getName();
                assertEquals(name, count, cells.length);
                for (int i = 0; i < cells.length; i++) {
                    RectF cell = cells[i];
                    assertTrue(name + " cell " + i + " outside", cell.left >= 0 && cell.top >= 0
                            && cell.right <= 1 && cell.bottom <= 1 && cell.width() > 0 && cell.height() > 0);
                    // Each pair is compared once, the later cell against every earlier one.
                    for (int j = 0; j < i; j++) {
                        RectF overlap = new RectF();
                        // Touching edges are allowed, and intersections with area under 1e-6 of
                        // the collage are treated as float rounding, not overlap.
                        boolean crosses = overlap.setIntersect(cell, cells[j])
                                && overlap.width() * overlap.height() > 1e-6f;
                        assertTrue(name + " cells " + j + " and " + i + " overlap", !crosses);
                    }
                }
            }
            // One past the last index gives null rather than throwing.
            assertNull(manager.getTemplate(manager.getCount()));
        }
    }

    @Test
    public void onePicturesFirstTemplateHasThePicturesShape() {
        RectF portrait = new TemplateManager(RuntimeEnvironment.getApplication(), 1, 300, 600).getTemplate(0).getCells()[0];
        RectF landscape = new TemplateManager(RuntimeEnvironment.getApplication(), 1, 600, 300).getTemplate(0).getCells()[0];

        // 300x600 has width over height 0.5 and 600x300 gives 2, so each cell must match its
        // picture within 1e-4.
        assertEquals(0.5f, portrait.width() / portrait.height(), 1e-4f);
        assertEquals(2f, landscape.width() / landscape.height(), 1e-4f);
    }
}
