/*
 * Robolectric tests that drive a template collage screen through its tools: stickers, picture
 * selection, swap, change photo, rotate, mirror, reset, effect filter, adjust sliders, share, the
 * back key and activity results. Each test opens the screen with JPEGs written to a temporary
 * folder. It then acts through taps, clicks, key events and delivered results. It checks the
 * outcome by drawing views to bitmaps and comparing pixels within a tolerance. Static state in
 * TemplateView and EditorSettings is reset before every test and the activity is torn down after,
 * and subclasses name the activity and expose its picture lists and key-handler hook.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldanex.retricaselfie.camera.R;
import com.peldanex.retricaselfie.camera.data.LibCollageViewSelectorFilter;
import com.peldanex.retricaselfie.camera.data.ShareActivity;
import com.peldanex.retricaselfie.camera.data.TemplateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sticker, picture tool, save, back and result jobs of the two template screens, run on the
 * screen a subclass names.
 */
public abstract class TemplateScreenToolsTest {
    /**
     * The two colours of halves(). Rotation and mirror checks find where each half ended up by
     * sampling, so the two must stay far enough apart for assertNear to tell them apart.
     */
    private static final int LEFT = 0xFFC83C3C;
    private static final int RIGHT = 0xFF3CA03C;

    /**
     * Gives each test a fresh directory for its JPEGs, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set only by open(), so it is still null when a test fails before opening the screen.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    /**
     * The collage found by R.id.templateView; its CollagePictureView children are the picture
     * cells that picture() indexes.
     */
    private TemplateView collage;

    /** The screen under test. */
    protected abstract Class<? extends Activity> screen();

    /** The screen's picture list (the one its OK handlers write). */
    protected abstract List<Bitmap> pictures();

    /** The screen's load-time copies of the pictures. */
    protected abstract List<Bitmap> originals();

    /** Registers a back-key handler the way a panel would. */
    protected abstract void setKeyHandler(BackKeyHandler handler);

    @Before
    public void clearSharedState() {
        // The screen keeps selection, editing and save state in static fields, which can outlive a
        // test; clearing them makes every test start with picture 0 selected and nothing saved.
        TemplateView.effectOverlay = null;
        TemplateView.selectedBitmap = null;
        TemplateView.selectedPictureView = null;
        TemplateView.editingBitmap = null;
        EditorSettings.selectedIndex = 0;
        EditorSettings.savedPath = null;
    }

    @After
    public void closeScreen() {
        // Skipped when open() never ran.
        if (controller != null) {
            // Pausing, stopping and destroying in that order releases the screen the way leaving
            // it would, before the next test builds a new one.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void stickerIsAddedAndPanelClosesUntilEightThenToast() throws Exception {
        open(solid("a.jpg", Color.RED), solid("b.jpg", Color.BLUE));
        // The sticker asset's centre colour is the marker: counting pixels of that colour, within
        // tolerance 8, in the drawn collage shows whether any sticker is drawn, so the count must
        // start at 0.
        int stickerColor = centre(asset("sticker/comics/comics_1.png"));
        assertEquals(0, ScreenTestSupport.count(ScreenTestSupport.draw(collage), stickerColor, 8));
        // Each round opens the panel and picks the sticker; the count climbs 1 to 8 and the panel
        // must close after every add.
        for (int i = 1; i <= 8; i++) {
            ScreenTestSupport.tap(activity, "Sticker");
            assertNotNull(panel(StickerPanelView.class));
            ScreenTestSupport.tap(activity, "comics_1");
            assertEquals(i, collage.getStickerCount());
            assertNull(panel(StickerPanelView.class));
        }
        assertTrue(ScreenTestSupport.count(ScreenTestSupport.draw(collage), stickerColor, 8) > 0);

        // A ninth pick is refused: the count stays 8, the panel stays open and the limit toast is
        // shown.
        ScreenTestSupport.tap(activity, "Sticker");
        ScreenTestSupport.tap(activity, "comics_1");
        assertEquals(8, collage.getStickerCount());
        assertNotNull(panel(StickerPanelView.class));
        assertEquals(activity.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapSelectsPictureAndShowsToolRowUntilDismissed() throws Exception {
        open(solid("a.jpg", Color.RED), solid("b.jpg", Color.BLUE));
        // Selecting picture 1 sets the shared selected index and swaps the bottom bar for the tool
        // rows.
        tapPicture(1);
        assertEquals(1, EditorSettings.selectedIndex);
        assertTrue(activity.findViewById(R.id.bottomSubFunctions).isShown());
        assertTrue(activity.findViewById(R.id.swiplayout).isShown());
        assertFalse(activity.findViewById(R.id.viewTemplateBottomBar1).isShown());

        // Dismiss must undo both changes.
        click(R.id.dismis);
        assertFalse(activity.findViewById(R.id.bottomSubFunctions).isShown());
        assertFalse(activity.findViewById(R.id.swiplayout).isShown());
        assertTrue(activity.findViewById(R.id.viewTemplateBottomBar1).isShown());
    }

    @Test
    public void swapShowsHintAndExchangesWithTheNextPictureTapped() throws Exception {
        open(solid("a.jpg", Color.RED), solid("b.jpg", Color.BLUE));
        // getLeft and getTop are relative to the collage, so this centre can be read from the
        // drawn collage both before and after the swap.
        View first = picture(0);
        int x = first.getLeft() + first.getWidth() / 2;
        int y = first.getTop() + first.getHeight() / 2;
        assertNear(Color.RED, ScreenTestSupport.draw(collage).getPixel(x, y));

        // Swap needs a selected picture first; it then waits for the next tap, showing the
        // exchange hint meanwhile.
        tapPicture(0);
        click(R.id.swip);
        TextView hint = (TextView) activity.findViewById(R.id.txtmessage);
        assertTrue(hint.isShown());
        assertEquals(activity.getString(R.string.exchangeimage), hint.getText().toString());

        // Tapping picture 1 completes the exchange: the hint hides and the spot that was red now
        // shows blue.
        tapPicture(1);
        assertFalse(hint.isShown());
        assertNear(Color.BLUE, ScreenTestSupport.draw(collage).getPixel(x, y));
    }

    /**
     * Change photo, and the gallery pick that answers it. The host's MediaStore decodes any
     * picked Uri to a blank 100 x 100 bitmap, so the picked picture is told by that bitmap.
     */
    @Test
    public void changePhotoPicksFromGalleryAndReplacesTheSelectedPicture() throws Exception {
        open(solid("a.jpg", Color.RED), solid("b.jpg", Color.BLUE));
        Bitmap first = pictures().get(0);
        tapPicture(1);
        click(R.id.changePhoto);
        // The click must have started an activity for result; the same intent is used below to
        // send the result back.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(12345, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        Uri chosen = Uri.fromFile(solid("c.jpg", Color.GREEN));
        // Decoding the same Uri here gives the reference bitmap for sameAs, since the picked
        // pixels come from the host's MediaStore and not from the green file.
        Bitmap decoded = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), chosen);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        ScreenTestSupport.idle();
        // Only slot 1 may change: the list, the originals and the cell all hold the same new
        // object, no blue is left in that cell, and slot 0 keeps its bitmap and colour.
        Bitmap picked = pictures().get(1);
        assertTrue(picked.sameAs(decoded));
        assertSame(picked, originals().get(1));
        assertSame(picked, ((CollagePictureView) picture(1)).getPictureBitmap());
        assertEquals(0, ScreenTestSupport.count(ScreenTestSupport.draw(picture(1)), Color.BLUE, 24));
        assertSame(first, pictures().get(0));
        assertNear(Color.RED, centre(ScreenTestSupport.draw(picture(0))));
    }

    @Test
    public void rotateMirrorAndResetChangeTheSelectedPictureInTheList() throws Exception {
        // halves() gives a picture whose orientation can be read back: LEFT on the left, RIGHT on
        // the right.
        open(halves("a.jpg"), solid("b.jpg", Color.BLUE));
        tapPicture(0);
        // After rotate, the list bitmap has LEFT in its top quarter and RIGHT in its bottom
        // quarter, as a quarter turn clockwise would give.
        click(R.id.rorate);
        Bitmap turned = pictures().get(0);
        assertNear(LEFT, turned.getPixel(turned.getWidth() / 2, turned.getHeight() / 4));
        assertNear(RIGHT, turned.getPixel(turned.getWidth() / 2, turned.getHeight() * 3 / 4));
        // The drawn cell is checked too, sampled at 1/8 and 7/8 of its height; for a 200 pixel
        // tall cell that is rows 25 and 175.
        Bitmap shown = ScreenTestSupport.draw(picture(0));
        assertNear(LEFT, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 8));
        assertNear(RIGHT, shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 7 / 8));

        // Reset puts the load-time bitmap object itself back in the list, and the cell shows the
        // halves side by side again.
        click(R.id.reset);
        assertSame(originals().get(0), pictures().get(0));
        shown = ScreenTestSupport.draw(picture(0));
        assertNear(LEFT, shown.getPixel(shown.getWidth() / 8, shown.getHeight() / 2));
        assertNear(RIGHT, shown.getPixel(shown.getWidth() * 7 / 8, shown.getHeight() / 2));

        // Mirror, run from the reset state, swaps the halves across: RIGHT near the left edge,
        // LEFT near the right edge.
        click(R.id.mirror);
        Bitmap mirrored = pictures().get(0);
        assertNear(RIGHT, mirrored.getPixel(mirrored.getWidth() / 8, mirrored.getHeight() / 2));
        assertNear(LEFT, mirrored.getPixel(mirrored.getWidth() * 7 / 8, mirrored.getHeight() / 2));
        shown = ScreenTestSupport.draw(picture(0));
        assertNear(RIGHT, shown.getPixel(shown.getWidth() / 8, shown.getHeight() / 2));
    }

    @Test
    public void effectBarFiltersTheSelectedPictureAndItsCloseButtonKeepsIt() throws Exception {
        open(solid("a.jpg", Color.RED), solid("b.jpg", Color.BLUE));
        tapPicture(0);
        click(R.id.effect);
        // The effect bar is placed in the panel area that panel() searches.
        EffectOverlayView bar = panel(EffectOverlayView.class);
        assertNotNull(bar);

        // Picking a filter changes only what the cell shows; the list still holds the red picture
        // until the bar is closed.
        ScreenTestSupport.find(bar, "Filter 3").performClick();
        assertNear(Color.CYAN, centre(ScreenTestSupport.draw(picture(0))));
        assertNear(Color.RED, centre(pictures().get(0)));

        // closeButton is a static field of LibCollageViewSelectorFilter; clicking it removes the
        // bar and commits the filtered picture to the list.
        LibCollageViewSelectorFilter.closeButton.performClick();
        ScreenTestSupport.idle();
        assertNull(panel(EffectOverlayView.class));
        assertNear(Color.CYAN, centre(pictures().get(0)));
        assertNear(Color.CYAN, centre(ScreenTestSupport.draw(picture(0))));
    }

    /** Contrast, blur, sharpen and blend: cancel shows the list's picture again, OK puts the result in the list. */
    @Test
    public void adjustToolsCancelRestoresAndOkKeepsInTheList() throws Exception {
        // The four tools run one after another on picture 0, each starting from the picture the
        // previous OK kept.
        open(halves("a.jpg"), solid("b.jpg", Color.BLUE));
        tapPicture(0);
        adjust(R.id.contrast, R.id.contrast_seekbar, R.id.contrast_seekbar1, 10, 90,
                R.id.ivOkcontrast, R.id.ivCancelcontrast);
        adjust(R.id.blur, R.id.blur_seekbar, R.id.blur_seekbar1, 400, 300, R.id.ivOkBlur, R.id.ivCancelBlur);
        adjust(R.id.sharpen, R.id.Sharpness_seekbar, R.id.Sharpness_seekbar1, 100, 80,
                R.id.ivOkSharpness, R.id.ivCancelSharpness);
        // Blend has no slider, so 0 makes change() tap item 1 of the blend row, then item 2.
        adjust(R.id.blend, R.id.blend_horizontalListView, 0, 1, 2, R.id.ivOkBlend, R.id.ivCloseBlend);
    }

    /**
     * Opens a tool, changes the picture (slider to first, or blend item first), cancels, then
     * opens it again, changes it (to second) and confirms.
     */
    private void adjust(int tool, int panel, int slider, int first, int second, int ok, int cancel) {
        // Snapshots of the list bitmap and the drawn cell let cancel be checked as restoring the
        // look exactly and leaving the list object untouched during the preview.
        Bitmap loaded = pictures().get(0);
        Bitmap shown = ScreenTestSupport.draw(picture(0));
        click(tool);
        assertTrue(activity.findViewById(panel).isShown());
        change(slider, first);
        Bitmap preview = ScreenTestSupport.draw(picture(0));
        assertFalse(preview.sameAs(shown));
        assertSame(loaded, pictures().get(0));
        click(cancel);
        assertFalse(activity.findViewById(panel).isShown());
        assertTrue(ScreenTestSupport.draw(picture(0)).sameAs(shown));
        assertSame(loaded, pictures().get(0));

        // Second round: after OK the list holds a new bitmap, the cell holds that same object, and
        // the cell looks exactly like the last preview.
        click(tool);
        change(slider, second);
        preview = ScreenTestSupport.draw(picture(0));
        click(ok);
        Bitmap kept = pictures().get(0);
        assertFalse(kept.sameAs(loaded));
        assertSame(kept, ((CollagePictureView) picture(0)).getPictureBitmap());
        assertTrue(ScreenTestSupport.draw(picture(0)).sameAs(preview));
    }

    /** Moves the slider to value, or with no slider taps blend item value. */
    private void change(int slider, int value) {
        // A slider id of 0 means the tool has no seekbar and takes a row tap instead.
        if (slider != 0) {
            ((SeekBar) activity.findViewById(slider)).setProgress(value);
        } else {
            // Blend items are children of the first child of blend_scrollView, so value is an
            // index in that row.
            ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.blend_scrollView)).getChildAt(0);
            row.getChildAt(value).performClick();
        }
        // Lets work posted by the listener finish before the caller draws the cell.
        ScreenTestSupport.idle();
    }

    @Test
    public void shareSavesTheCollageAsJpegAndOpensShareActivity() throws Exception {
        open(solid("a.jpg", Color.RED), solid("b.jpg", Color.BLUE));
        // Read before sharing so the saved image's size can be compared with the container's.
        View container = activity.findViewById(R.id.collage_image_container);
        ScreenTestSupport.tap(activity, "TOP_SHARE");

        assertEquals("Photo saved Sucessfully", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // savedPath is written by the save, and the file must be a JPEG both by name and by
        // decoded MIME type.
        File saved = new File(EditorSettings.savedPath);
        assertTrue(saved.getName().endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the header, which is enough for outMimeType without loading
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(container.getWidth(), image.getWidth());
        assertEquals(container.getHeight(), image.getHeight());
        View first = picture(0);
        View second = picture(1);
        // Each cell's centre, taken in collage coordinates, is read at the same spot in the saved
        // image, so the cells must keep their colours there.
        assertNear(Color.RED, image.getPixel(first.getLeft() + first.getWidth() / 2, first.getTop() + first.getHeight() / 2));
        assertNear(Color.BLUE, image.getPixel(second.getLeft() + second.getWidth() / 2, second.getTop() + second.getHeight() / 2));
    }

    @Test
    public void backGoesToTextThenKeyHandlerThenOpenToolThenExitDialog() throws Exception {
        open(solid("a.jpg", Color.RED), solid("b.jpg", Color.BLUE));
        // Adding a label opens a text dialog; confirming it adds a text sticker that starts
        // selected.
        ScreenTestSupport.tap(activity, "label");
        Dialog textDialog = ShadowDialog.getLatestDialog();
        ((EditText) textDialog.findViewById(R.id.edittext)).setText("Hi");
        textDialog.findViewById(R.id.action_done).performClick();
        ScreenTestSupport.idle();
        assertTrue(collage.stickerCanvasView.getStickers().get(0).isSelected());
        // The first back only deselects the sticker and opens no dialog, so the latest dialog is
        // still the text one.
        back();
        assertFalse(collage.stickerCanvasView.getStickers().get(0).isSelected());
        assertSame(textDialog, ShadowDialog.getLatestDialog());

        ScreenTestSupport.tap(activity, "Sticker");
        final int[] handled = new int[1];
        // A registered handler that returns true takes the back key: it runs once and the sticker
        // panel stays open.
        setKeyHandler(new BackKeyHandler() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                handled[0]++;
                return true;
            }
        });
        back();
        assertEquals(1, handled[0]);
        assertNotNull(panel(StickerPanelView.class));

        // With no handler, back closes the open panel, again without any dialog.
        setKeyHandler(null);
        back();
        assertNull(panel(StickerPanelView.class));
        assertSame(textDialog, ShadowDialog.getLatestDialog());

        // With nothing left open, back shows the exit dialog: the positive button only dismisses
        // it, while the negative one finishes the activity.
        back();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.com_back_title), shadowOf(exit).getTitle().toString());
        assertEquals(activity.getString(R.string.com_back_canel), exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenTestSupport.idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        back();
        exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.com_back_yes), exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ScreenTestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickerResultAddsStickerOfItsTypeAndResultCodesReopenPanels() throws Exception {
        open(solid("a.jpg", Color.RED), solid("b.jpg", Color.BLUE));
        // Type n, from 1 to 4, selects sets[n - 1]; for type 2 the name is heart_2, checked
        // against sticker/heart/heart_2.png.
        String[] sets = {"emoji", "heart", "cute", "comics"};
        for (int type = 1; type <= 4; type++) {
            String name = sets[type - 1] + "_" + type;
            deliver(291, Activity.RESULT_OK, sticker(name, "" + type));
            assertEquals(type, collage.getStickerCount());
            Bitmap added = collage.stickerCanvasView.getStickers().get(type - 1).getSticker().getBitmap();
            assertTrue(added.sameAs(asset("sticker/" + sets[type - 1] + "/" + name + ".png")));
        }
        // Type 0 is ignored without a toast, while 7 and x each show the failure toast, so the
        // toast count rises by exactly 2 and the sticker count stays 4.
        int toasts = ShadowToast.shownToastCount();
        deliver(291, Activity.RESULT_OK, sticker("emoji_1", "0"));
        assertEquals(4, collage.getStickerCount());
        assertEquals(toasts, ShadowToast.shownToastCount());
        deliver(291, Activity.RESULT_OK, sticker("emoji_1", "7"));
        assertEquals("Sticker Add faile !", ShadowToast.getTextOfLatestToast());
        deliver(291, Activity.RESULT_OK, sticker("emoji_1", "x"));
        assertEquals("Sticker Add faile !", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(4, collage.getStickerCount());

        // Result codes 256 and 257 with no data reopen panels: first the sticker panel, then the
        // background selector, which replaces it in the panel area.
        deliver(291, 256, null);
        assertNotNull(panel(StickerPanelView.class));
        deliver(291, 257, null);
        assertNotNull(panel(BackgroundSelectorView.class));
        assertNull(panel(StickerPanelView.class));
    }

    private Intent sticker(String name, String type) {
        // Both extras are strings, the type included, which is how a non-number such as x can be
        // sent.
        return new Intent().putExtra("stickerResName", name).putExtra("stickerType", type);
    }

    /** Delivers a result the way the host does: paused, the result, then resumed. */
    private void deliver(int request, int result, Intent data) {
        // Pausing first, then delivering, then resuming matches the host's order, so code the
        // screen runs on resume sees the result.
        controller.pause();
        shadowOf(activity).callOnActivityResult(request, result, data);
        controller.resume();
        ScreenTestSupport.idle();
    }

    private void open(File... pictures) {
        // setup() runs the screen through create, start and resume; idling then drains the picture
        // loading the screen posts before any view is looked up.
        controller = Robolectric.buildActivity(screen(), ScreenTestSupport.intentFor(pictures)).setup();
        ScreenTestSupport.idle();
        activity = controller.get();
        collage = (TemplateView) activity.findViewById(R.id.templateView);
    }

    private void back() {
        // Calls the screen's onKeyDown directly, so its own back handling decides the outcome.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ScreenTestSupport.idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ScreenTestSupport.idle();
    }

    /** Picture cell index of the collage (in load order). */
    private View picture(int index) {
        // Only CollagePictureView children are counted; found++ == index compares before
        // incrementing, so for children picture, other, picture, index 1 returns the third child.
        int found = 0;
        for (int i = 0; i < collage.getChildCount(); i++) {
            if (collage.getChildAt(i) instanceof CollagePictureView && found++ == index) {
                return collage.getChildAt(i);
            }
        }
        // A missing cell fails the test rather than returning null.
        throw new AssertionError("no picture " + index);
    }

    /** A finger tap in the middle of picture index, sent to the window. */
    private void tapPicture(int index) {
        View cell = picture(index);
        int[] at = new int[2];
        // dispatchTouchEvent takes window coordinates; for a 200 x 200 cell at window position (0,
        // 120) the tap lands at (100, 220).
        cell.getLocationInWindow(at);
        float x = at[0] + cell.getWidth() / 2f;
        float y = at[1] + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at one point 50 ms apart make a short tap, not a drag.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ScreenTestSupport.idle();
    }

    /** The panel of that type shown in the screen's panel area, or null. */
    private <T extends View> T panel(Class<T> type) {
        // Panels are looked up only among the direct children of ly_sub_function, returning the
        // first of that type.
        ViewGroup area = (ViewGroup) activity.findViewById(R.id.ly_sub_function);
        for (int i = 0; i < area.getChildCount(); i++) {
            if (type.isInstance(area.getChildAt(i))) {
                return type.cast(area.getChildAt(i));
            }
        }
        return null;
    }

    private File solid(String name, int color) throws Exception {
        // A 200 x 200 picture in one colour, written by the shared helper.
        return ScreenTestSupport.picture(folder.getRoot(), name, 200, 200, color);
    }

    /** A 200 x 200 JPEG, LEFT in its left half and RIGHT in its right half. */
    private File halves(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The whole bitmap gets RIGHT, then the clip limits the LEFT fill to columns 0 to 99; JPEG
        // at quality 95 blurs the seam, so samples stay away from the middle.
        bitmap.eraseColor(RIGHT);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, 100, 200);
        canvas.drawColor(LEFT);
        File file = new File(folder.getRoot(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    private Bitmap asset(String path) throws Exception {
        // The asset stream is closed in finally even when decoding throws.
        InputStream in = activity.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    private static int centre(Bitmap bitmap) {
        // For a 200 x 200 bitmap this reads pixel (100, 100).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Each of red, green and blue may differ by up to 24, to absorb JPEG and scaling error, and
     * alpha is ignored: an expected red of 255 passes at 236 (19 off) and fails at 230 (25 off).
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(String.format("expected #%08X, got #%08X", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) <= 24
                        && Math.abs(Color.green(expected) - Color.green(actual)) <= 24
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 24);
    }
}
