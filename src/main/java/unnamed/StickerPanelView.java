package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

// TODO skeleton: members to be written
public class StickerPanelView extends RelativeLayout {
    public StickerPanelView(Context context) {
        super(context);
    }

    public StickerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
