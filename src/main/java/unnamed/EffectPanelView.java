/*
 * An empty placeholder panel whose only behaviour is clearing its children on dispose.
 */
package unnamed;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The effect (layer) panel slot of the three screens. No screen opens one; they only dispose it
 * when clearing their panels.
 */
public class EffectPanelView extends RelativeLayout {
    public EffectPanelView(Context context) {
        super(context);
    }

    /** Drops the panel's views. */
    public void dispose() {
        // On the empty panel this does nothing.
        removeAllViews();
    }
}
