/*
 * Builds the background list with the same arguments the free screen uses and checks it. The free
 * screen starts at the eleventh entry from the end, so the list must hold at least 11 entries, and
 * it must mix plain colours, gradients and image backgrounds whose bitmaps decode.
 */
package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The background list the free screen starts from. */
@RunWith(RobolectricTestRunner.class)
public class CollageSizeCalculatorTest {

    @Test
    public void theFreeScreensStartIndexIsValidAndTheListHoldsEveryKind() {
        CollageSizeCalculator backgrounds = new CollageSizeCalculator(RuntimeEnvironment.getApplication(), 2, null);

        // With exactly 11 entries start is 0; fewer would make it negative and fail the next
        // assertion.
        int start = backgrounds.getCount() - 11;
        assertTrue("start index " + start, start >= 0 && start < backgrounds.getCount());
        assertNotNull(backgrounds.getRes(start));
        boolean colour = false;
        boolean gradient = false;
        boolean image = false;
        for (int i = 0; i < backgrounds.getCount(); i++) {
            CollageResource res = backgrounds.getRes(i);
            colour |= res instanceof ColorResource;
            gradient |= res instanceof GradientResource;
            if (res instanceof BackgroundResource) {
                image = true;
                // Each image background is decoded, so one missing or corrupt asset fails with its
                // name in the message.
                assertNotNull(res.getName() + " unreadable", ((BackgroundResource) res).getLocalImageBitmap());
            }
        }
        assertTrue("colour", colour);
        assertTrue("gradient", gradient);
        assertTrue("image", image);
    }
}
