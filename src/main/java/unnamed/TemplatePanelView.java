package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

// TODO skeleton: members to be written
public class TemplatePanelView extends RelativeLayout {
    public TemplatePanelView(Context context) {
        super(context);
    }

    public TemplatePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
