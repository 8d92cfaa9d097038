package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

// TODO skeleton: members to be written
public class EffectPanelView extends RelativeLayout {
    public EffectPanelView(Context context) {
        super(context);
    }

    public EffectPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
