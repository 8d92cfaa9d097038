package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// TODO skeleton: members to be written
public class PhotoEditorBar extends FrameLayout {
    public PhotoEditorBar(Context context) {
        super(context);
    }

    public PhotoEditorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
