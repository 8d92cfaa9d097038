package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

// TODO skeleton: members to be written
public class FramePanelView extends RelativeLayout {
    public FramePanelView(Context context) {
        super(context);
    }

    public FramePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
