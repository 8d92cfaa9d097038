package unnamed;

import android.content.DialogInterface;

/** The picker dialog's positive button: the chosen colour and the colours it offered. */
public interface ColorConfirmListener {
    void onConfirm(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
