package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

// TODO skeleton: members to be written
public class GradientPanelView extends RelativeLayout {
    public GradientPanelView(Context context) {
        super(context);
    }

    public GradientPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
