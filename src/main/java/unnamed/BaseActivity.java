package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

/** Base of the collage screens: the progress dialog shown while pictures load or save. */
public class BaseActivity extends Activity {
    private ProgressDialog processDialog;

    public void showProcessDialog() {
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setMessage("Loading...");
            processDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            processDialog.show();
        }
    }

    /** Closes the progress dialog; safe when none is showing. */
    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }
}
