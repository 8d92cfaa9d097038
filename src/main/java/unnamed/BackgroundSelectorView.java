package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

// TODO skeleton: members to be written
public class BackgroundSelectorView extends RelativeLayout {
    public BackgroundSelectorView(Context context) {
        super(context);
    }

    public BackgroundSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
