package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// TODO skeleton: members to be written
public class GradientPreviewView extends View {
    public GradientPreviewView(Context context) {
        super(context);
    }

    public GradientPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
