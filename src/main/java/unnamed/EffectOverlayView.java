package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

// TODO skeleton: members to be written
public class EffectOverlayView extends RelativeLayout {
    public EffectOverlayView(Context context) {
        super(context);
    }

    public EffectOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
