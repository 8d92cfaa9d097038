package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

// TODO skeleton: members to be written
public class CommonPanelView extends RelativeLayout {
    public CommonPanelView(Context context) {
        super(context);
    }

    public CommonPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
