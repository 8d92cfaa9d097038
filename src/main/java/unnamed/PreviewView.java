package unnamed;

import android.content.Context;
import android.view.View;

/** The preview layer a screen may place above its seek bar; the screens only clear it. */
public class PreviewView extends View {
    public PreviewView(Context context) {
        super(context);
    }
}
