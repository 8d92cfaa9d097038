/*
 * Builds a panel of word buttons on a scrolling row, one button per item number, and forwards each
 * tap's number to a single listener that may be set after construction. The constructor picks the
 * item list from the context's class, so the same view shows fewer buttons inside either template
 * activity. Item numbers index LABELS directly, so a number and its label always match.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The common tools: a row of word buttons, each reporting its item number to the listener. The
 * free screen handles items 0 to 6 (white, ratio, blur, gradient, shadow, reset, sticker shadow);
 * the template screens handle 0, 1, 3 and 4 only, so only those are shown there. The host sizes
 * the panel; it is at least 70 dp tall.
 */
public class CommonPanelView extends RelativeLayout {
    /** Told the number of the tapped item. */
    public interface OnCommonClickedListener {
        void onCommonClicked(int item);
    }

    private static final int PANEL_COLOR = 0xFF2A2A2A;
    private static final int BUTTON_COLOR = 0xFF424242;
    /**
     * Indexed by item number, so its order must match the numbers the listener handles: position 2
     * is Blur and 5 is Reset.
     */
    private static final String[] LABELS = {"White", "Ratio", "Blur", "Gradient", "Shadow", "Reset",
            "Sticker shadow"};
    private static final int[] FREE_ITEMS = {0, 1, 2, 3, 4, 5, 6};
    private static final int[] TEMPLATE_ITEMS = {0, 1, 3, 4};

    private OnCommonClickedListener listener;

    public CommonPanelView(Context context) {
        super(context);
        setBackgroundColor(PANEL_COLOR);
        setClickable(true);
        setMinimumHeight(DisplayUtils.dip2px(context, 70));
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollParams.addRule(CENTER_VERTICAL);
        LinearLayout row = PanelViews.addScrollingRow(this, scrollParams);
        // Decided by the context's class, so the panel must be built with the activity itself as
        // its context; a wrapped context gets the full list.
        boolean templateHost = context instanceof CollageTemplateActivity
                || context instanceof CollageTemplateActivity2;
        int width = DisplayUtils.dip2px(context, 72);
        int height = DisplayUtils.dip2px(context, 48);
        int margin = DisplayUtils.dip2px(context, 5);
        // item is final, so each anonymous listener captures its own number: the third template
        // button reports 3, not 2.
        for (final int item : templateHost ? TEMPLATE_ITEMS : FREE_ITEMS) {
            TextView button = PanelViews.wordButton(context, LABELS[item], 12, BUTTON_COLOR,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onCommonClicked(item);
                            }
                        }
                    });
            PanelViews.addItem(row, button, width, height, margin);
        }
    }

    public void setOnCommonClickedListener(OnCommonClickedListener listener) {
        this.listener = listener;
    }
}
