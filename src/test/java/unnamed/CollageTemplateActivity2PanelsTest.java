/*
 * Runs every panel test of TemplateScreenPanelsTest against CollageTemplateActivity2, supplying
 * its own photo size rule and the drawable at position 1 of its text background grid.
 */
package unnamed;

import android.app.Activity;

import com.peldanex.retricaselfie.camera.R;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The panel jobs on CollageTemplateActivity2 (its own layout and rules). */
@RunWith(RobolectricTestRunner.class)
public class CollageTemplateActivity2PanelsTest extends TemplateScreenPanelsTest {

    @Override
    Class<? extends Activity> screen() {
        return CollageTemplateActivity2.class;
    }

    @Override
    int photoSize(Activity screen, int count) {
        // Both panel subclasses pass 960, so the open test checks each screen's own rule at the
        // same input.
        return ((CollageTemplateActivity2) screen).getMaxSizeFor(960, count);
    }

    @Override
    int firstTextBackground() {
        return R.drawable.txtbg;
    }
}
