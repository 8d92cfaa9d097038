/*
 * Drives the free collage screen end to end under Robolectric. Each test writes pictures into a
 * temporary folder, starts FreeCollageActivity on them and taps its views by name. It checks the
 * result by drawing FreeCollageActivity.freeView and then counting or sampling pixels. The
 * activity and EditorSettings keep state in static fields; the @Before method resets these, and
 * the tests read them directly (bitmaps, freeView, seek bars, blend list). Every helper that
 * touches, presses or sends a key idles the main looper afterwards, so posted work has run before
 * the canvas is read.
 */
package com.peldanex.retricaselfie.camera.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldanex.retricaselfie.camera.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.CollageSizeCalculator;
import unnamed.ColorResource;
import unnamed.ConnectivityUtils;
import unnamed.EditorSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ScreenTestSupport.count;
import static unnamed.ScreenTestSupport.draw;
import static unnamed.ScreenTestSupport.find;
import static unnamed.ScreenTestSupport.idle;
import static unnamed.ScreenTestSupport.intentFor;
import static unnamed.ScreenTestSupport.picture;
import static unnamed.ScreenTestSupport.start;
import static unnamed.ScreenTestSupport.tap;

/** The jobs of the free collage screen, driven through its own views. */
@RunWith(RobolectricTestRunner.class)
public class FreeCollageActivityTest {
    /**
     * Fill colours for the test JPEGs. Pixel checks allow a margin of 10 or 12 per channel for
     * them, because JPEG compression shifts colours slightly.
     */
    private static final int RED = 0xFFC83232;
    private static final int GREEN = 0xFF32A032;
    private static final int BLUE = 0xFF3250C8;
    private static final int YELLOW = 0xFFDCC832;
    /** Centre colours of assets/sticker/emoji/emoji_1.png and emoji_2.png. */
    private static final int EMOJI_1 = 0xFFFFC107;
    private static final int EMOJI_2 = 0xFFFF5722;

    /**
     * Each test's pictures are written here and removed with the folder after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * These fields are static, so a value set by one test, such as a chosen font or a shadow
     * switch, would otherwise carry into the next.
     */
    @Before
    public void resetSharedState() {
        EditorSettings.fontIndex = 0;
        EditorSettings.textColor = Color.BLACK;
        EditorSettings.useBlur = false;
        FreeCollageActivity.showShadow = false;
        FreeCollageActivity.stickerShadowEnabled = false;
        FreeCollageActivity.adjusting = false;
    }

    @Test
    public void opensPicturesAtCollageSizeOnFirstBackground_unreadablePictureFailsQuietly() throws Exception {
        File wide = picture(folder.getRoot(), "wide.jpg", 2000, 1000, RED);
        File small = picture(folder.getRoot(), "small.jpg", 300, 300, BLUE);
        FreeCollageActivity activity = start(FreeCollageActivity.class, wide, small);

        // getCollageSize(960, 2) gives the size the pictures are fitted to. The 2000 x 1000
        // picture comes out at that width and half of it tall, keeping its 2:1 shape. The 300 x
        // 300 picture keeps its 300 px width.
        int size = activity.getCollageSize(960, 2);
        assertEquals(size, FreeCollageActivity.bitmaps.get(0).getWidth());
        assertEquals(size / 2, FreeCollageActivity.bitmaps.get(0).getHeight());
        assertEquals(300, FreeCollageActivity.bitmaps.get(1).getWidth());
        Bitmap shot = canvas();
        CollageSizeCalculator backgrounds = new CollageSizeCalculator(activity, 2, null);
        // The background drawn at start must be the ColorResource at getCount() - 11 of a
        // CollageSizeCalculator built for two pictures. Its count uses 0 where the picture checks
        // use 10, because a drawn fill has no compression shift.
        int first = ((ColorResource) backgrounds.getRes(backgrounds.getCount() - 11)).getColor();
        assertTrue(count(shot, first, 0) > 2000);
        assertTrue(count(shot, RED, 10) > 2000);
        assertTrue(count(shot, BLUE, 10) > 2000);
        assertTrue(activity.findViewById(R.id.viewTemplateBottomBar1).isShown());

        // A text file named as a JPEG must make the load fail quietly. The activity stays open, no
        // dialog is left showing, and nothing is drawn, so even the readable wide picture gives 0
        // red pixels.
        File broken = new File(folder.getRoot(), "broken.jpg");
        FileOutputStream out = new FileOutputStream(broken);
        out.write("not a picture".getBytes("UTF-8"));
        out.close();
        FreeCollageActivity failed = start(FreeCollageActivity.class, wide, broken);
        assertFalse(failed.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, count(canvas(), RED, 10));
    }

    @Test
    public void backgroundColourGradientAndImage_secondTapCloses() throws Exception {
        FreeCollageActivity activity = start(FreeCollageActivity.class, picture(folder.getRoot(), "a.jpg", 100, 100, BLUE));
        tap(activity, "Background");
        tap(activity, "color_6");
        // Opening the Background panel and tapping color_6 must fill more than 5000 pixels with
        // exact yellow.
        assertTrue(count(canvas(), Color.YELLOW, 0) > 5000);

        // A gradient replaces the colour. Its two ends are checked at the top-left and
        // bottom-right corners, one pixel in from the edge.
        tap(activity, "gradient_1");
        Bitmap shot = canvas();
        assertNear(0xFF2193B0, shot.getPixel(1, 1), 12);
        assertNear(0xFF6DD5ED, shot.getPixel(shot.getWidth() - 2, shot.getHeight() - 2), 12);

        tap(activity, "bg_2.png");
        assertTrue(count(canvas(), 0xFFB3E5FC, 4) > 2000);
        // The image background must replace the colour completely, so no yellow pixel may remain.
        assertEquals(0, count(canvas(), Color.YELLOW, 0));

        // A second Background tap closes the panel, which removes its items, and leaves the chosen
        // image in place.
        tap(activity, "Background");
        assertNull(find(activity.getWindow().getDecorView(), "bg_2.png"));
        assertTrue(count(canvas(), 0xFFB3E5FC, 4) > 2000);
    }

    @Test
    public void frameDrawnAndKeptOnResumeAndRatioChange() throws Exception {
        // setup() runs create, start and resume and makes the activity visible. idle then runs the
        // work those steps posted.
        ActivityController<FreeCollageActivity> controller = Robolectric.buildActivity(FreeCollageActivity.class,
                intentFor(picture(folder.getRoot(), "a.jpg", 100, 100, BLUE))).setup();
        idle();
        FreeCollageActivity activity = controller.get();
        tap(activity, "Frame");
        tap(activity, "frame_2");
        assertFrame();

        // The panel is closed first; then a pause and resume must not lose the frame.
        tap(activity, "Frame");
        controller.pause().resume();
        idle();
        assertFrame();

        // The first Ratio tap makes the view narrower than it is tall, so the frame must also
        // follow a changed shape.
        tap(activity, "Common");
        tap(activity, "Ratio");
        settle();
        assertTrue(FreeCollageActivity.freeView.getWidth() < FreeCollageActivity.freeView.getHeight());
        assertFrame();
    }

    @Test
    public void stickerAddedAndPanelCloses_18thIsTheLast() throws Exception {
        FreeCollageActivity activity = start(FreeCollageActivity.class, picture(folder.getRoot(), "a.jpg", 100, 100, BLUE));
        // Each added sticker closes the Sticker panel, so every round opens it again; all 18 adds
        // must succeed.
        for (int i = 0; i < 18; i++) {
            tap(activity, "Sticker");
            tap(activity, "emoji_1");
            assertNull(find(activity.getWindow().getDecorView(), "emoji_1"));
        }
        assertTrue(count(canvas(), EMOJI_1, 8) > 500);

        // The 19th sticker is refused with the max-sticker toast. Nothing is drawn, and the panel
        // stays open with emoji_2 still in it.
        tap(activity, "Sticker");
        tap(activity, "emoji_2");
        assertEquals(activity.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(canvas(), EMOJI_2, 8));
        assertNotNull(find(activity.getWindow().getDecorView(), "emoji_2"));
    }

    @Test
    public void textDialogPreviewFontColourBackgroundDoneEmptyCancel() throws Exception {
        FreeCollageActivity activity = start(FreeCollageActivity.class, picture(folder.getRoot(), "a.jpg", 100, 100, BLUE));
        AlertDialog dialog = openText(activity);
        TextView preview = (TextView) dialog.findViewById(R.id.TextviewName);
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hi");
        // The preview follows the edit box as the text is typed.
        assertEquals("Hi", preview.getText().toString());

        // The 29 font assets are one placeholder file, so the chosen font shows no different pixels.
        Typeface firstFont = preview.getTypeface();
        dialog.findViewById(R.id.ivfont).performClick();
        GridView fonts = (GridView) dialog.findViewById(R.id.gridViewFont);
        assertTrue(fonts.isShown());
        // settle lets the GridView lay out its children; before layout, getChildAt(4) would return
        // null. Tapping the fifth font sets a new Typeface on the preview and stores index 4 in
        // EditorSettings.fontIndex.
        settle();
        fonts.getChildAt(4).findViewById(R.id.grid_text).performClick();
        assertNotSame(firstFont, preview.getTypeface());
        assertEquals(4, EditorSettings.fontIndex);

        dialog.findViewById(R.id.tvcolor).performClick();
        // The colour button opens a second dialog, the picker, which becomes the latest one. Its
        // EditText is found by walking its views.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(picker.getWindow().getDecorView()).setText("#FF00FF00");
        press(picker, DialogInterface.BUTTON_POSITIVE);
        // "#FF00FF00" is opaque green, equal to Color.GREEN, so after OK the preview's text colour
        // must match it exactly.
        assertEquals(Color.GREEN, preview.getCurrentTextColor());

        dialog.findViewById(R.id.action_done).performClick();
        assertFalse(dialog.isShowing());
        // Done closes the dialog and draws "Hi" in green on the collage.
        assertTrue(count(canvas(), Color.GREEN, 8) > 30);

        dialog = openText(activity);
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hi");
        GridView backgrounds = (GridView) dialog.findViewById(R.id.gridViewBackground);
        settle();
        // The third text background is chosen before Done, and the text then shows more than 300
        // pixels of that background's colour.
        backgrounds.getChildAt(2).findViewById(R.id.grid_image).performClick();
        dialog.findViewById(R.id.action_done).performClick();
        assertTrue(count(canvas(), 0xFF318C7D, 4) > 300);

        Bitmap before = canvas();
        dialog = openText(activity);
        // Done without typing must add nothing, so the canvas must match the one taken before the
        // dialog opened.
        dialog.findViewById(R.id.action_done).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(canvas().sameAs(before));

        dialog = openText(activity);
        // Cancel closes the dialog as well.
        dialog.findViewById(R.id.action_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void commonWhiteBlurAndGradient() throws Exception {
        FreeCollageActivity activity = start(FreeCollageActivity.class, picture(folder.getRoot(), "a.jpg", 100, 100, RED));
        tap(activity, "Common");
        tap(activity, "White");
        // White replaces the background with more than 5000 white pixels.
        assertTrue(count(canvas(), Color.WHITE, 0) > 5000);

        tap(activity, "Blur");
        // The blur bar is the first child of seekbarlayout. settle gives it a size, so the down
        // and up at its middle move its progress there through SeekBar's own touch handling.
        SeekBar blur = (SeekBar) ((ViewGroup) activity.findViewById(R.id.seekbarlayout)).getChildAt(0);
        settle();
        touch(blur, MotionEvent.ACTION_DOWN, blur.getWidth() / 2f, blur.getHeight() / 2f);
        touch(blur, MotionEvent.ACTION_UP, blur.getWidth() / 2f, blur.getHeight() / 2f);
        // After Blur, no white remains and at least 230 * 230 * 9 / 10 = 47,610 pixels are near
        // red.
        assertEquals(0, count(canvas(), Color.WHITE, 0));
        assertTrue(count(canvas(), RED, 10) > 230 * 230 * 9 / 10);

        Bitmap blurred = canvas();
        tap(activity, "Gradient");
        // The gradient dialog's negative button leaves the canvas as it was. The positive button
        // draws the gradient from gradient_start_color at the top centre to gradient_end_color at
        // the bottom centre.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(canvas().sameAs(blurred));

        tap(activity, "Gradient");
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Bitmap shot = canvas();
        assertNear(activity.getResources().getColor(R.color.gradient_start_color), shot.getPixel(shot.getWidth() / 2, 0), 12);
        assertNear(activity.getResources().getColor(R.color.gradient_end_color),
                shot.getPixel(shot.getWidth() / 2, shot.getHeight() - 1), 12);
    }

    @Test
    public void commonRatioShadowResetAndStickerShadow() throws Exception {
        FreeCollageActivity activity = start(FreeCollageActivity.class, picture(folder.getRoot(), "a.jpg", 100, 100, RED));
        FreeView view = FreeCollageActivity.freeView;
        // The view starts square. Ratio cycles its width through 3/4 and 4/3 of that side and
        // back: a 960 px side gives 720, then 1280, then 960 again with the height also 960.
        int side = view.getWidth();
        tap(activity, "Common");
        tap(activity, "Ratio");
        settle();
        assertEquals(Math.round(side * 3 / 4f), view.getWidth());
        tap(activity, "Ratio");
        settle();
        assertEquals(Math.round(side * 4 / 3f), view.getWidth());
        tap(activity, "Ratio");
        settle();
        assertEquals(side, view.getWidth());
        assertEquals(side, view.getHeight());

        Bitmap plain = canvas();
        // Shadow is a toggle. Turning it on changes the drawing, and turning it off brings back
        // exactly the earlier pixels.
        tap(activity, "Shadow");
        assertFalse(canvas().sameAs(plain));
        tap(activity, "Shadow");
        assertTrue(canvas().sameAs(plain));

        // The drag must leave the pixel at (side / 8, side / 8) no longer red, and Reset must then
        // restore the plain canvas exactly.
        drag(view, side / 2f, side / 2f, side / 2f + 40, side / 2f + 40);
        assertFalse(isNear(RED, canvas().getPixel(side / 8, side / 8), 10));
        tap(activity, "Reset");
        assertTrue(canvas().sameAs(plain));

        tap(activity, "Sticker");
        tap(activity, "emoji_1");
        Bitmap sticker = canvas();
        tap(activity, "Common");
        // Sticker shadow is tested the same way, on a canvas holding one sticker.
        tap(activity, "Sticker shadow");
        assertFalse(canvas().sameAs(sticker));
        tap(activity, "Sticker shadow");
        assertTrue(canvas().sameAs(sticker));
    }

    @Test
    public void photoToolsShowResultOkKeepsCancelRestores() throws Exception {
        final FreeCollageActivity activity = start(FreeCollageActivity.class, quadrants());
        FreeView view = FreeCollageActivity.freeView;
        int quarter = view.getWidth() / 4;
        // A tap at the picture's centre opens the photo editor bar, found by its "V flip" item.
        tapAt(view, 2 * quarter, 2 * quarter);
        assertNotNull(find(activity.getWindow().getDecorView(), "V flip"));

        // (quarter, quarter) lies in the top-left quadrant. V flip brings the blue bottom-left
        // quadrant up there. H flip then brings across the top-right one, which is now yellow.
        tap(activity, "V flip");
        assertNear(BLUE, canvas().getPixel(quarter, quarter), 12);
        tap(activity, "H flip");
        assertNear(YELLOW, canvas().getPixel(quarter, quarter), 12);

        // Each checkTool call must change the picture, restore it on Cancel and keep it on OK. The
        // Runnable makes the change the tool needs, such as a filter tap or a seek bar value.
        checkTool(activity, "Filter", new Runnable() {
            public void run() {
                tap(activity, "F3");
            }
        });
        checkTool(activity, "Blend", new Runnable() {
            public void run() {
                ((ViewGroup) FreeCollageActivity.blendList.getChildAt(0)).getChildAt(1).performClick();
            }
        });
        // The blend has been kept. Opening Blend again and picking its first entry must leave the
        // canvas as it was; Cancel then closes the tool, and reopenBar shows the bar for the next
        // tools.
        Bitmap blended = canvas();
        tap(activity, "Blend");
        ((ViewGroup) FreeCollageActivity.blendList.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(canvas().sameAs(blended));
        tap(activity, "Cancel");
        reopenBar();
        checkTool(activity, "Contrast", new Runnable() {
            public void run() {
                FreeCollageActivity.contrastSeekBar.setProgress(100);
            }
        });
        checkTool(activity, "Blur", new Runnable() {
            public void run() {
                FreeCollageActivity.blurSeekBar.setProgress(400);
            }
        });
        checkTool(activity, "Sharpen", new Runnable() {
            public void run() {
                FreeCollageActivity.sharpnessSeekBar.setProgress(100);
            }
        });

        Bitmap kept = canvas();
        // Close hides the editor bar, brings back the main bottom bar and keeps every change that
        // was confirmed with OK.
        tap(activity, "Close");
        assertNull(find(activity.getWindow().getDecorView(), "V flip"));
        assertTrue(activity.findViewById(R.id.viewTemplateBottomBar1).isShown());
        assertTrue(canvas().sameAs(kept));
    }

    @Test
    public void tapSelectsAndDragMovesPicturesAndStickers() throws Exception {
        FreeCollageActivity activity = start(FreeCollageActivity.class,
                picture(folder.getRoot(), "a.jpg", 100, 100, RED), picture(folder.getRoot(), "b.jpg", 100, 100, BLUE));
        FreeView view = FreeCollageActivity.freeView;
        int side = view.getWidth();
        tap(activity, "Sticker");
        tap(activity, "emoji_1");

        // A tap at one sixth of the width, on the left picture, must draw more than 100 pixels of
        // 0xFF29B6F6 and none of 0xFF33B5E5. Selecting the sticker later swaps the two, so these
        // colours show which kind of item is selected.
        tapAt(view, side / 6f, side / 2f);
        assertTrue(count(canvas(), 0xFF29B6F6, 2) > 100);
        assertEquals(0, count(canvas(), 0xFF33B5E5, 2));

        // The right picture is dragged 50 px down without a tap first. Blue must then show 90 px
        // below the middle and not 40 px above it.
        drag(view, side * 5 / 6f, side / 2f, side * 5 / 6f, side / 2f + 50);
        assertNear(BLUE, canvas().getPixel(side * 5 / 6, side / 2 + 90), 12);
        assertFalse(isNear(BLUE, canvas().getPixel(side * 5 / 6, side / 2 - 40), 12));

        tapAt(view, side / 2f, side / 2f);
        assertTrue(count(canvas(), 0xFF33B5E5, 2) > 100);
        assertEquals(0, count(canvas(), 0xFF29B6F6, 2));
        // The selected sticker follows a 70 px upward drag. Its colour shows at the new centre and
        // not 10 px below the old one.
        drag(view, side / 2f, side / 2f, side / 2f, side / 2f - 70);
        assertNear(EMOJI_1, canvas().getPixel(side / 2, side / 2 - 70), 8);
        assertFalse(isNear(EMOJI_1, canvas().getPixel(side / 2, side / 2 + 10), 8));
    }

    @Test
    public void shareSavesJpegAtMiddleSizeAndOpensShareActivity() throws Exception {
        FreeCollageActivity activity = start(FreeCollageActivity.class, picture(folder.getRoot(), "a.jpg", 100, 100, RED));
        tap(activity, "Share");

        // Share saves a JPEG under the public Pictures directory and starts ShareActivity with the
        // file's Uri in the "uri" extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(Uri.parse(next.getStringExtra("uri")).getPath());
        assertTrue(saved.getPath().startsWith(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
        // decodeFile fills options.outMimeType, which shows the saved format. The image must be a
        // square of ConnectivityUtils.getSizeByLevel("middle") pixels with red in its middle.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap image = BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        int width = ConnectivityUtils.getSizeByLevel("middle");
        assertEquals(width, image.getWidth());
        assertEquals(width, image.getHeight());
        assertNear(RED, image.getPixel(width / 2, width / 2), 12);
    }

    @Test
    public void backClosesPanelElseAsksToExit_topBackAsksToo() throws Exception {
        FreeCollageActivity activity = start(FreeCollageActivity.class, picture(folder.getRoot(), "a.jpg", 100, 100, RED));
        tap(activity, "Background");
        // The first back closes the open panel, so its color_0 item is gone and no exit dialog
        // shows.
        back(activity);
        assertNull(find(activity.getWindow().getDecorView(), "color_0"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        back(activity);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(activity.getString(R.string.com_back_title), shadowOf(exit).getTitle().toString());
        // The positive button closes the exit dialog and keeps the activity open. The negative
        // button, reached here through the top back view, finishes the activity.
        press(exit, DialogInterface.BUTTON_POSITIVE);
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.vTopBack).performClick();
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        press(exit, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickerResultAndPanelsReopenedOnResume() throws Exception {
        ActivityController<FreeCollageActivity> controller = Robolectric.buildActivity(FreeCollageActivity.class,
                intentFor(picture(folder.getRoot(), "a.jpg", 100, 100, BLUE))).setup();
        idle();
        FreeCollageActivity activity = controller.get();
        // callOnActivityResult delivers a sticker pick as if it came back from another activity;
        // stickerType "1" adds the named sticker.
        shadowOf(activity).callOnActivityResult(291, Activity.RESULT_OK, stickerResult("emoji_1", "1"));
        assertTrue(count(canvas(), EMOJI_1, 8) > 500);

        // Type "0" adds nothing and shows no toast. Type "7" shows the failure toast, and the
        // non-number "one" shows a second toast without crashing.
        shadowOf(activity).callOnActivityResult(291, Activity.RESULT_OK, stickerResult("emoji_2", "0"));
        assertEquals(0, count(canvas(), EMOJI_2, 8));
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(activity).callOnActivityResult(291, Activity.RESULT_OK, stickerResult("emoji_2", "7"));
        assertEquals("Sticker Add faile !", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).callOnActivityResult(291, Activity.RESULT_OK, stickerResult("emoji_2", "one"));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, count(canvas(), EMOJI_2, 8));

        // Results 256 and 257 for request 1 arrive while the activity is paused. After resume, 256
        // leaves the sticker panel open, and 257 leaves the background panel open with the sticker
        // panel closed.
        controller.pause();
        shadowOf(activity).callOnActivityResult(1, 256, null);
        controller.resume();
        assertNotNull(find(activity.getWindow().getDecorView(), "emoji_1"));

        controller.pause();
        shadowOf(activity).callOnActivityResult(1, 257, null);
        controller.resume();
        assertNotNull(find(activity.getWindow().getDecorView(), "color_0"));
        assertNull(find(activity.getWindow().getDecorView(), "emoji_1"));
    }

    /** Taps a tool of the editor bar, changes it, cancels, then again and OK. */
    private void checkTool(FreeCollageActivity activity, String tool, Runnable change) {
        Bitmap before = canvas();
        tap(activity, tool);
        change.run();
        // The tool name is the assertion message, so a failure shows which tool broke.
        assertFalse(tool, canvas().sameAs(before));
        tap(activity, "Cancel");
        assertTrue(tool, canvas().sameAs(before));

        // Cancel hides the editor bar, so it is reopened before the second round and again before
        // the next tool.
        reopenBar();
        tap(activity, tool);
        change.run();
        Bitmap changed = canvas();
        tap(activity, "OK");
        // OK must keep exactly the changed pixels, and these must still differ from the start.
        assertTrue(tool, canvas().sameAs(changed));
        assertFalse(tool, changed.sameAs(before));
        reopenBar();
    }

    /** A tap on the edited picture shows the editor bar again after an OK or cancel hid it. */
    private void reopenBar() {
        FreeView view = FreeCollageActivity.freeView;
        tapAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private static AlertDialog openText(FreeCollageActivity activity) {
        tap(activity, "Text");
        // The Text tool opens its dialog at once, so the latest dialog is the text dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a dialog button; the dialog runs its listener from a posted message. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    private static Intent stickerResult(String name, String type) {
        // The extras the sticker result carries: the resource name, and a type given as a string.
        return new Intent().putExtra("stickerResName", name).putExtra("stickerType", type);
    }

    private static void back(Activity activity) {
        // Sends the key straight to onKeyDown rather than through the window, then idles so any
        // dialog or panel change has run.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static Bitmap canvas() {
        // Each call draws the view again, so a bitmap taken earlier keeps the old state for sameAs
        // comparisons.
        return draw(FreeCollageActivity.freeView);
    }

    /** Runs posted and delayed work and the layout that follows. */
    private static void settle() {
        // idleFor advances the main looper's clock by 100 ms and runs everything that becomes due,
        // including posts delayed by up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void assertFrame() {
        Bitmap shot = canvas();
        // The frame's colour must reach the outermost pixels at two opposite corners while the
        // picture still shows in the middle.
        assertNear(0xFFE53935, shot.getPixel(1, 1), 8);
        assertNear(0xFFE53935, shot.getPixel(shot.getWidth() - 2, shot.getHeight() - 2), 8);
        assertNear(BLUE, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2), 12);
    }

    /** A 200x200 JPEG in four colours: red top left, green top right, blue bottom left, yellow bottom right. */
    private File quadrants() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        int[] colors = {RED, GREEN, BLUE, YELLOW};
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // The colour index is (y / 100) * 2 + x / 100. Pixel (150, 50) gives 0 * 2 + 1 =
                // 1, green, and pixel (50, 150) gives 2, blue.
                bitmap.setPixel(x, y, colors[(y / 100) * 2 + x / 100]);
            }
        }
        File file = new File(folder.getRoot(), "quadrants.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // Quality 95 keeps the compression shift small; the checks still allow 12 per channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    private static void tapAt(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Down at the start, moves in five steps, up at the end. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // The five moves split the path evenly: from (100, 100) to (100, 150) they land at y 110,
        // 120, 130, 140 and 150.
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 1; i <= 5; i++) {
            touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5);
        }
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no modifier keys. MotionEvent.obtain takes
        // the event from a shared pool, so it is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Idling after every event lets the handlers the view posted run before the next event.
        idle();
    }

    private static EditText findEditText(View root) {
        // Searches depth-first and returns the first EditText in child order, or null when the
        // tree has none.
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean isNear(int expected, int actual, int tolerance) {
        // Compares red, green and blue separately and ignores alpha. 0xFFC83232 against 0xFFD03030
        // differs by 8, 2 and 2, so it passes with 10 but not with 5.
        return Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance;
    }

    private static void assertNear(int expected, int actual, int tolerance) {
        // The message prints both colours as eight hex digits, alpha first.
        assertTrue(String.format("expected #%08X, got #%08X", expected, actual), isNear(expected, actual, tolerance));
    }
}
