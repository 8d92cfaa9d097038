/*
 * Panel tests shared by both template screens, whose subclasses name the class, its photo size
 * rule and its first text background. Each test writes flat-colour JPEGs into a temporary folder,
 * starts the screen through start, which keeps the controller, the activity and its templateView,
 * then taps labels on the bottom bar and panels and judges the result from screenshots of
 * templateView and from the bounds of its CollagePictureView cells. Panels open into the
 * ly_sub_function container, so its children show which panel is open. Static panel fields and
 * EditorSettings are reset before every test so an earlier screen cannot change how the toggles
 * behave.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ScreenTestSupport.count;
import static unnamed.ScreenTestSupport.draw;
import static unnamed.ScreenTestSupport.find;
import static unnamed.ScreenTestSupport.idle;
import static unnamed.ScreenTestSupport.tap;

/**
 * The panel jobs of the two template screens (open, template, adjust, background, text, frame and
 * common panel): each test starts the screen on real JPEGs, taps its real bottom bar and panels,
 * and reads the collage back as pixels or laid-out cells. A subclass names the screen and what differs between the two.
 */
public abstract class TemplateScreenPanelsTest {
    /**
     * Opaque ARGB values; GREEN equals the "#FF00FF00" typed into the colour picker.
     */
    static final int RED = 0xFFFF0000;
    static final int GREEN = 0xFF00FF00;
    static final int BLUE = 0xFF0000FF;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so a test can pause and resume the same activity.
     */
    ActivityController<? extends Activity> controller;
    Activity screen;
    View templateView;
    /**
     * Counter that gives each picture file of a test a new name: p0.jpg, p1.jpg and so on.
     */
    private int pictures;

    /** The screen under test. */
    abstract Class<? extends Activity> screen();

    /** The decode size the screen's own rule gives for count pictures. */
    abstract int photoSize(Activity screen, int count);

    /** The drawable of position 1 in the text dialog's background grid. */
    abstract int firstTextBackground();

    /**
     * The screens keep their panels in static fields; one left open by an earlier test's screen
     * would make the next screen's toggles close instead of open.
     */
    @Before
    public void clearStaticState() throws Exception {
        for (String panel : new String[]{"templatePanel", "adjustPanel", "backgroundPanel", "framePanel",
                "stickerPanel", "commonPanel", "gradientPanel"}) {
            // getField finds only public fields, and set with a null target needs them static; a
            // renamed field fails here with NoSuchFieldException.
            screen().getField(panel).set(null, null);
        }
        // The text tests expect black text in the first font, so these static settings are put
        // back.
        EditorSettings.fontIndex = 0;
        EditorSettings.textColor = Color.BLACK;
    }

    @Test
    public void openLoadsPicturesAtTheScreenSizeIntoTheFirstTemplateAndShowsTheTemplatePanel() throws Exception {
        start(picture(1600, 800, RED), picture(1600, 800, BLUE));

        List<CollagePictureView> cells = cells();
        // The screen's own rule gives the decode size for two pictures; a 1600x800 picture scaled
        // to it keeps the 2:1 shape, so a size of 800 would mean 800x400.
        int size = photoSize(screen, 2);
        assertEquals(size, cells.get(0).getPictureBitmap().getWidth());
        assertEquals(size / 2, cells.get(0).getPictureBitmap().getHeight());
        // Equal tops mean the first template puts the cells side by side, not stacked.
        assertEquals("first template: side by side", cells.get(0).getTop(), cells.get(1).getTop());
        Bitmap shot = draw(templateView);
        // Sampling 10 pixels inside the outer edge of each cell at mid-height keeps clear of
        // borders and corners.
        assertColor(RED, shot, cells.get(0).getLeft() + 10, shot.getHeight() / 2);
        assertColor(BLUE, shot, cells.get(1).getRight() - 10, shot.getHeight() / 2);
        // The template panel must already be open by itself as the first child of ly_sub_function.
        View panel = subFunctions().getChildAt(0);
        assertTrue(panel instanceof TemplatePanelView && panel.isShown());
        assertNotNull("a template for two pictures", find(panel, "columns_2"));
    }

    @Test
    public void onePictureGetsACellOfItsShapeAndNoSwapHint() throws Exception {
        start(picture(1600, 800, RED));

        CollagePictureView cell = cells().get(0);
        // A 1600x800 picture is twice as wide as tall, so its cell should be close to 2.0.
        assertEquals(2.0, (double) cell.getWidth() / cell.getHeight(), 0.1);
        cell.performClick();
        idle();
        // With the only cell selected, pressing swip must not show txtmessage.
        screen.findViewById(R.id.swip).performClick();
        idle();
        assertFalse(screen.findViewById(R.id.txtmessage).isShown());
    }

    @Test
    public void choosingATemplateReLaysThePictures() throws Exception {
        start(picture(400, 400, RED), picture(400, 400, BLUE));

        // rows_2 is found by its label in the template panel that opened on start.
        tap(screen, "rows_2");

        List<CollagePictureView> cells = cells();
        assertEquals(cells.get(0).getLeft(), cells.get(1).getLeft());
        // Strictly above means the cells are stacked with a gap between them.
        assertTrue(cells.get(0).getBottom() < cells.get(1).getTop());
        Bitmap shot = draw(templateView);
        assertColor(RED, shot, shot.getWidth() / 2, cells.get(0).getTop() + 10);
        assertColor(BLUE, shot, shot.getWidth() / 2, cells.get(1).getBottom() - 10);
    }

    @Test
    public void adjustSlidersSetBordersCornersAndRotationWhichSnapsToZeroNearTheMiddle() throws Exception {
        // halves puts a vertical green-blue edge in the second picture, so its green count in the
        // top and bottom rows is equal only while the picture is unrotated.
        start(picture(400, 400, RED), halves(GREEN, BLUE));
        tap(screen, "Adjust");
        View panel = subFunctions().getChildAt(0);

        // No idle is run: each screenshot must show the new rotation at once. A slant moves the
        // edge sideways between the two rows, so a difference over 10 pixels shows rotation, and
        // at 13 it must be at most 1.
        slider(panel, "Rotate").setProgress(22);
        assertTrue("7 degrees slant the edge", Math.abs(greenAtTop() - greenAtBottom()) > 10);
        slider(panel, "Rotate").setProgress(13);
        assertTrue("13 is 0 degrees", Math.abs(greenAtTop() - greenAtBottom()) <= 1);

        slider(panel, "Outer").setProgress(20);
        slider(panel, "Inner").setProgress(10);
        slider(panel, "Corner").setProgress(20);
        idle();
        CollagePictureView first = cells().get(0);
        CollagePictureView second = cells().get(1);
        // Following the assert messages, each step is 2 pixels: outer 20 leaves 40 pixels before
        // the first cell and inner 10 leaves 20 between the cells.
        assertEquals("outer border 2 x 20", 40, first.getLeft());
        assertEquals("inner border 2 x 10", 20, second.getLeft() - first.getRight());
        Bitmap shot = draw(templateView);
        assertColor(RED, shot, first.getLeft() + 10, shot.getHeight() / 2);
        // One pixel in from the cell's corner lies outside the rounded corner set by Corner, so
        // the white behind the cells shows there.
        assertColor(Color.WHITE, shot, first.getLeft() + 1, first.getTop() + 1);
    }

    @Test
    public void backgroundPanelSetsAColourAGradientOrAnImageAndASecondTapClosesIt() throws Exception {
        start(picture(400, 400, RED), picture(400, 400, BLUE));
        tap(screen, "Background");

        tap(screen, "color_7");
        // The pixel at 2,2 is taken as background, outside every cell.
        assertColor(Color.GREEN, draw(templateView), 2, 2);
        tap(screen, "gradient_0");
        // Each choice replaces the previous one, so the same pixel changes with every tap.
        assertColor(0xFFFF5F6D, draw(templateView), 2, 2);
        tap(screen, "bg_1.png");
        assertColor(0xFFFFE0B2, draw(templateView), 2, 2);

        tap(screen, "Background");
        // A second tap on Background is a toggle that empties ly_sub_function.
        assertEquals(0, subFunctions().getChildCount());
    }

    @Test
    public void textDialogBuildsTheTextAndDoneAddsItOverTheChosenBackground() throws Exception {
        start(picture(400, 400, RED), picture(400, 400, BLUE));
        tap(screen, "label");
        // The label tap opens the text dialog; getLatestDialog returns the one shown last.
        Dialog text = ShadowDialog.getLatestDialog();
        TextView preview = (TextView) text.findViewById(R.id.TextviewName);

        ((EditText) text.findViewById(R.id.edittext)).setText("Hi");
        // The preview follows the edit field with no idle in between.
        assertEquals("Hi", preview.getText().toString());

        text.findViewById(R.id.ivfont).performClick();
        GridView fonts = (GridView) text.findViewById(R.id.gridViewFont);
        assertTrue(fonts.isShown());
        // The adapter's item for position 3 is built and clicked directly; the preview must then
        // hold the very same Typeface object.
        TextView font = (TextView) fonts.getAdapter().getView(3, null, fonts).findViewById(R.id.grid_text);
        font.performClick();
        assertSame(font.getTypeface(), preview.getTypeface());

        text.findViewById(R.id.ivtext).performClick();
        GridView backgrounds = (GridView) text.findViewById(R.id.gridViewBackground);
        // Position 1 of the background grid is the drawable firstTextBackground names.
        backgrounds.getAdapter().getView(1, null, backgrounds).findViewById(R.id.grid_image).performClick();
        assertNotNull(preview.getBackground());

        text.findViewById(R.id.tvcolor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's first EditText is its hex field; positive confirms and idle delivers the
        // colour to the preview.
        all(picker.getWindow().getDecorView(), EditText.class).get(0).setText("#FF00FF00");
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(GREEN, preview.getCurrentTextColor());

        text.findViewById(R.id.action_done).performClick();
        idle();
        assertFalse(text.isShowing());
        Bitmap shot = draw(templateView);
        // The background drawable's colour must appear over 200 times within 30, while the thin,
        // antialiased green text needs only 10 pixels within a wider 80.
        assertTrue("the text background", count(shot, textBackgroundColor(), 30) > 200);
        assertTrue("the green text", count(shot, GREEN, 80) > 10);
    }

    @Test
    public void plainTextIsAddedWithoutBackgroundEmptyTextAddsNothingAndCancelCloses() throws Exception {
        start(picture(400, 400, RED), picture(400, 400, BLUE));
        tap(screen, "label");
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.edittext)).setText("Hi");
        text.findViewById(R.id.action_done).performClick();
        idle();
        Bitmap withText = draw(templateView);
        // With no background chosen, text keeps the black restored before each test and no pixel
        // of the text background appears.
        assertTrue("the black text", count(withText, Color.BLACK, 60) > 10);
        assertEquals(0, count(withText, textBackgroundColor(), 30));

        tap(screen, "label");
        text = ShadowDialog.getLatestDialog();
        // Done with an empty field must close the dialog and leave the collage pixel for pixel as
        // before.
        text.findViewById(R.id.action_done).performClick();
        idle();
        assertFalse(text.isShowing());
        assertTrue("nothing added", draw(templateView).sameAs(withText));

        tap(screen, "label");
        text = ShadowDialog.getLatestDialog();
        // Cancel must close the dialog as well.
        text.findViewById(R.id.action_cancel).performClick();
        idle();
        assertFalse(text.isShowing());
    }

    @Test
    public void frameIsDrawnKeptOnResumeAndResizedWithTheRatio() throws Exception {
        start(picture(400, 400, RED), picture(400, 400, BLUE));
        tap(screen, "Frame");
        tap(screen, "frame_1");
        Bitmap shot = draw(templateView);
        // The frame's colour is expected at 1,1, while a point 20 pixels inside the first cell
        // still shows the red picture.
        assertColor(0xFF212121, shot, 1, 1);
        assertColor(RED, shot, cells().get(0).getLeft() + 20, shot.getHeight() / 2);

        // Pause and resume must keep the chosen frame rather than drop it.
        controller.pause().resume();
        idle();
        assertColor(0xFF212121, draw(templateView), 1, 1);

        tap(screen, "Common");
        // Two Ratio taps move height over width from 1 to 4/3 and then to 3/4, the cycle
        // commonRatio checks.
        tap(screen, "Ratio");
        tap(screen, "Ratio");
        // idleFor advances the looper clock by 20 ms so work posted with a short delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        shot = draw(templateView);
        // Height over width is now 3/4, so the view is wider than tall, and the frame colour at
        // opposite corners shows the frame was redrawn at the new size.
        assertTrue("3:4 is wider than tall", shot.getWidth() > shot.getHeight());
        assertColor(0xFF212121, shot, 1, 1);
        assertColor(0xFF212121, shot, shot.getWidth() - 2, shot.getHeight() - 2);
    }

    // Common panel, item 1
    @Test
    public void commonRatioCyclesOneFourThirdsThreeQuarters() throws Exception {
        start(picture(400, 400, RED), picture(400, 400, BLUE));
        tap(screen, "Common");

        // Starting from 1, each tap moves height over width to the next value: 4/3, then 3/4, then
        // back to 1; 0.02 allows for pixel rounding.
        float[] ratios = {4f / 3f, 3f / 4f, 1f};
        for (float ratio : ratios) {
            tap(screen, "Ratio");
            assertEquals(ratio, (float) templateView.getHeight() / templateView.getWidth(), 0.02f);
        }
    }

    // Common panel, items 3 and 0
    @Test
    public void commonGradientPanelAppliesAndClosesAndWhiteResetsTheBackground() throws Exception {
        start(picture(400, 400, RED), picture(400, 400, BLUE));
        tap(screen, "Common");

        // Gradient opens a GradientPanelView inside ly_sub_function; Close must remove it again.
        tap(screen, "Gradient");
        tap(screen, "gradient_1");
        assertColor(0xFF2193B0, draw(templateView), 2, 2);
        tap(screen, "Close");
        assertEquals(0, all(subFunctions(), GradientPanelView.class).size());

        // White returns the background to plain white after the gradient.
        tap(screen, "White");
        assertColor(Color.WHITE, draw(templateView), 2, 2);
    }

    // Common panel, items 4 and 0
    @Test
    public void commonShadowSliderSetsTheShadowStrengthAndWhiteTurnsItOff() throws Exception {
        start(picture(400, 400, RED), picture(400, 400, BLUE));
        tap(screen, "Common");
        tap(screen, "Shadow");

        // The shadow slider lives in seekbarlayout rather than ly_sub_function, and runs from 0 to
        // 25.
        SeekBar strength = all(screen.findViewById(R.id.seekbarlayout), SeekBar.class).get(0);
        assertEquals(25, strength.getMax());
        // A point 4 pixels in from the right edge at mid-height, which stays white while there is
        // no shadow.
        int x = templateView.getWidth() - 4;
        int y = templateView.getHeight() / 2;
        strength.setProgress(0);
        assertColor(Color.WHITE, draw(templateView), x, y);
        strength.setProgress(25);
        // At full strength the red channel there must drop below 235, clearly darker than white's
        // 255.
        assertTrue("shadow", Color.red(draw(templateView).getPixel(x, y)) < 235);

        tap(screen, "White");
        // White also turns the shadow off, so the point is white again.
        assertColor(Color.WHITE, draw(templateView), x, y);
    }

    /** Starts the screen on the pictures and lets them load and lay out. */
    void start(File... pictureFiles) {
        // setup runs the activity through create, start, resume and visible; the controller is
        // kept for later pause and resume.
        controller = Robolectric.buildActivity(screen(), ScreenTestSupport.intentFor(pictureFiles)).setup();
        idle();
        screen = controller.get();
        // templateView is the area every screenshot and cell lookup reads.
        templateView = screen.findViewById(R.id.templateView);
    }

    File picture(int width, int height, int color) throws IOException {
        // Names never repeat within a test, so no picture overwrites another.
        return ScreenTestSupport.picture(folder.getRoot(), "p" + (pictures++) + ".jpg", width, height, color);
    }

    /** A square JPEG, its left half one colour and its right half another. */
    File halves(int left, int right) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        Paint paint = new Paint();
        paint.setColor(left);
        // The left 200 of 400 columns take the left colour; the rest keep the erase colour.
        new Canvas(bitmap).drawRect(0, 0, 200, 400, paint);
        File file = new File(folder.getRoot(), "p" + (pictures++) + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    ViewGroup subFunctions() {
        return (ViewGroup) screen.findViewById(R.id.ly_sub_function);
    }

    List<CollagePictureView> cells() {
        return all(templateView, CollagePictureView.class);
    }

    int textBackgroundColor() {
        // The colour of pixel 0,0 of the decoded drawable is what the text tests count, within a
        // tolerance.
        return BitmapFactory.decodeResource(screen.getResources(), firstTextBackground()).getPixel(0, 0);
    }

    /** Green pixels in the second cell's top and bottom pixel rows. */
    private int greenAtTop() {
        // Two rows in from the top and three up from the exclusive bottom keep the sample inside
        // the cell.
        return greenInRow(cells().get(1).getTop() + 2);
    }

    private int greenAtBottom() {
        return greenInRow(cells().get(1).getBottom() - 3);
    }

    private int greenInRow(int y) {
        CollagePictureView cell = cells().get(1);
        // A one-row crop across the second cell, counting pixels within 80 of green.
        return count(Bitmap.createBitmap(draw(templateView), cell.getLeft(), y, cell.getWidth(), 1), GREEN, 80);
    }

    static SeekBar slider(View root, String description) {
        for (SeekBar bar : all(root, SeekBar.class)) {
            // Sliders are told apart by content description, for example "Rotate" or "Outer".
            if (description.contentEquals(bar.getContentDescription())) {
                return bar;
            }
        }
        // A missing slider fails the test with its name.
        throw new AssertionError("no slider " + description);
    }

    /** The views of a type under root, in drawing order. */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // The root comes first, then each child's subtree in index order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static void assertColor(int expected, Bitmap shot, int x, int y) {
        int actual = shot.getPixel(x, y);
        assertTrue(String.format("at %d,%d: %08X, expected %08X", x, y, actual, expected),
                count(Bitmap.createBitmap(shot, x, y, 1, 1), expected, 40) == 1);
    }
}
