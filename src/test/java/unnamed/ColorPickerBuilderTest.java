/*
 * Builds the colour dialog the way the text dialogs do, with the hex field enabled and red as the
 * starting colour, types a value into that field and presses the positive button. The confirm
 * listener stores the colour it receives in confirmed, so a valid hex must arrive as its ARGB
 * value and an unparseable one must leave the starting red.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The text colour dialog's hex field, as the text dialogs build it. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerBuilderTest {
    /**
     * Null until the confirm listener runs; JUnit makes a new instance for each test, so no value
     * carries over between tests.
     */
    private Integer confirmed;

    @Test
    public void aTypedHexColourReachesTheConfirmListener() {
        typeAndConfirm("#FF00A0B0");

        assertEquals(Integer.valueOf(0xFF00A0B0), confirmed);
    }

    @Test
    public void anInvalidHexKeepsThePreviousColour() {
        // 'G' is not a hex digit, so parsing should fail and the initial red should be what the
        // listener receives.
        typeAndConfirm("#12G45");

        assertEquals(Integer.valueOf(Color.RED), confirmed);
    }

    private void typeAndConfirm(String hex) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = ColorPickerBuilder.with(activity)
                .setTitle("Choose color")
                .initialColor(Color.RED)
                .wheelType(ColorPickerStyle.PickerStyle.FLOWER)
                .density(12)
                .setOnColorChangedListener(new ColorChangeListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface d, int selectedColor, Integer[] allColors) {
                        confirmed = selectedColor;
                    }
                })
                .setNegativeButton("cancel", null)
                .enableEditText(true)
                .build();
        // show() creates the dialog's views, so the field and buttons can only be reached after
        // it; idle runs anything the dialog posts while opening.
        dialog.show();
        ScreenTestSupport.idle();

        // The field is found by walking the dialog window's view tree, since the test has no id
        // for it.
        EditText field = editText(dialog.getWindow().getDecorView());
        field.setText(hex);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle lets a posted confirm callback run before the caller asserts on confirmed.
        ScreenTestSupport.idle();
    }

    /**
     * Depth-first search that returns the first EditText in child index order, or null when the
     * tree has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
