/*
 * Runs every panel test of TemplateScreenPanelsTest against CollageTemplateActivity, supplying its
 * pickPhotoSize rule and the drawable at position 1 of its text background grid.
 */
package unnamed;

import android.app.Activity;

import com.peldanex.retricaselfie.camera.R;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The panel jobs on CollageTemplateActivity. */
@RunWith(RobolectricTestRunner.class)
public class CollageTemplateActivityPanelsTest extends TemplateScreenPanelsTest {

    @Override
    Class<? extends Activity> screen() {
        return CollageTemplateActivity.class;
    }

    @Override
    int photoSize(Activity screen, int count) {
        // Both panel subclasses pass 960, so the open test checks each screen's own rule at the
        // same input.
        return ((CollageTemplateActivity) screen).pickPhotoSize(960, count);
    }

    @Override
    int firstTextBackground() {
        return R.drawable.ground_0;
    }
}
