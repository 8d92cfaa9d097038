package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

/** Base of the collage screens: the progress dialog shown while pictures load or save. */
public class BaseActivity extends Activity {
    private ProgressDialog progressDialog;

    public void showProcessDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /** Closes the progress dialog; safe when none is showing. */
    public void dismissProcessDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
