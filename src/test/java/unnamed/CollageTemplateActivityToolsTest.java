/*
 * Runs the TemplateScreenToolsTest jobs against CollageTemplateActivity by handing over the screen
 * class, its static pageBitmaps and originalBitmaps lists and a way to set its static key handler.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The tool jobs on CollageTemplateActivity. */
@RunWith(RobolectricTestRunner.class)
public class CollageTemplateActivityToolsTest extends TemplateScreenToolsTest {

    @Override
    protected Class<? extends Activity> screen() {
        return CollageTemplateActivity.class;
    }

    @Override
    protected List<Bitmap> pictures() {
        return CollageTemplateActivity.pageBitmaps;
    }

    @Override
    protected List<Bitmap> originals() {
        return CollageTemplateActivity.originalBitmaps;
    }

    @Override
    protected void setKeyHandler(BackKeyHandler handler) {
        // The handler goes into a static field, so it stays set for later screens until something
        // overwrites it.
        CollageTemplateActivity.keyHandler = handler;
    }
}
