/*
 * Checks that ShareActivity finds the saved picture either from a "uri" string extra or, when the
 * Intent has none, from the static EditorSettings.savedPath, draws it, and hands it to a share
 * chooser. Both tests write a one-colour JPEG into a temporary folder, start the screen, and end
 * in assertShownAndShared, which counts coloured pixels in the shown image and then inspects the
 * Intent recorded when "Share" is tapped.
 */
package com.peldanex.retricaselfie.camera.data;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import unnamed.EditorSettings;
import unnamed.ScreenTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved picture is shown and shared with an ACTION_SEND chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * EditorSettings keeps savedPath and resultBitmap in static fields, so a value set by one test
     * would otherwise reach the next and could hide a broken fallback.
     */
    @Before
    public void clearSettings() {
        EditorSettings.savedPath = null;
        EditorSettings.resultBitmap = null;
    }

    /** As the free screen starts it: the "uri" extra. */
    @Test
    public void showsAndSharesThePictureOfTheUriExtra() throws Exception {
        File saved = ScreenTestSupport.picture(folder.getRoot(), "saved.jpg", 200, 120, Color.RED);
        Uri uri = Uri.fromFile(saved);
        // The extra is the Uri's string form, not a parcelable Uri.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("uri", uri.toString())).setup().get();

        assertShownAndShared(activity, Color.RED, uri);
    }

    /** As the template screens start it: no extra, the path in EditorSettings. */
    @Test
    public void fallsBackToTheSavedPath() throws Exception {
        File saved = ScreenTestSupport.picture(folder.getRoot(), "saved.jpg", 200, 120, Color.BLUE);
        EditorSettings.savedPath = saved.getAbsolutePath();
        // An empty Intent leaves the screen only the static path to read.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent()).setup().get();

        assertShownAndShared(activity, Color.BLUE, Uri.fromFile(saved));
    }

    private void assertShownAndShared(ShareActivity activity, int color, Uri uri) {
        ScreenTestSupport.idle();
        // The activity's own layout is the first child of the content frame, and the picture view
        // is expected as that layout's first child.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) layout.getChildAt(0);
        // The 200x120 picture has 24000 pixels, so more than 1000 within 40 of the colour per
        // channel shows it was drawn, even when scaled and with JPEG noise.
        assertTrue("picture drawn", ScreenTestSupport.count(ScreenTestSupport.draw(image), color, 40) > 1000);

        ScreenTestSupport.tap(activity, "Share");
        // Robolectric records started activities instead of running them, so the chooser is read
        // back rather than shown.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
