/*
 * Runs the TemplateScreenToolsTest jobs against CollageTemplateActivity2 by handing over the
 * screen class, its two static bitmap lists and a way to set its static key handler.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The tool jobs on CollageTemplateActivity2. */
@RunWith(RobolectricTestRunner.class)
public class CollageTemplateActivity2ToolsTest extends TemplateScreenToolsTest {

    @Override
    protected Class<? extends Activity> screen() {
        return CollageTemplateActivity2.class;
    }

    @Override
    protected List<Bitmap> pictures() {
        return CollageTemplateActivity2.photoBitmaps;
    }

    @Override
    protected List<Bitmap> originals() {
        return CollageTemplateActivity2.originalBitmaps;
    }

    @Override
    protected void setKeyHandler(BackKeyHandler handler) {
        // The handler goes into a static field, so it stays set for later screens until something
        // overwrites it.
        CollageTemplateActivity2.keyInterceptor = handler;
    }
}
