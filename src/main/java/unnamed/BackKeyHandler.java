package unnamed;

import android.view.KeyEvent;

/** Gets the back key before a screen does; true means the key was consumed. */
public interface BackKeyHandler {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
