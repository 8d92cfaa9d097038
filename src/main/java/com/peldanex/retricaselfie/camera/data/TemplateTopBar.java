/*
 * Builds a fixed two-button header in code and turns taps into TopBarAction values. The
 * constructor makes Back and Share through PanelViews.wordButton and pins them to the left and
 * right edges at full height. Each click forwards its own action to the single listener held by
 * the bar, and taps arriving before a listener is set are dropped. fitForPad only resizes the text
 * and can run any time after construction.
 */
package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.DisplayUtils;
import unnamed.PanelViews;

/**
 * The top bar of the collage screens: a back button on the left and a share button on the right,
 * each reported to the listener as a TopBarAction.
 */
public class TemplateTopBar extends RelativeLayout {
    /** The buttons of the bar. */
    public enum TopBarAction {
        TOP_SHARE,
        TOP_BACK
    }

    /** Told which button was tapped. */
    public interface OnTemplateTopBarListener {
        void onTopBarItemClick(TopBarAction action);
    }

    private static final int BAR_COLOR = 0xFF2A2A2A;
    private static final int SHARE_COLOR = 0xFF1E88E5;

    private final TextView backView;
    private final TextView shareView;
    private OnTemplateTopBarListener listener;

    public TemplateTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar colour shows behind and between the buttons; Share alone gets a fill of its own
        // below.
        setBackgroundColor(BAR_COLOR);

        backView = createButton(context, "Back", TopBarAction.TOP_BACK);
        // Widths are given in dp and converted to pixels, 64 for Back and 80 for Share, so they
        // keep their size across densities.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                DisplayUtils.dip2px(context, 64), ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(backView, backParams);

        shareView = createButton(context, "Share", TopBarAction.TOP_SHARE);
        shareView.setBackgroundColor(SHARE_COLOR);
        RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(
                DisplayUtils.dip2px(context, 80), ViewGroup.LayoutParams.MATCH_PARENT);
        shareParams.addRule(ALIGN_PARENT_RIGHT);
        addView(shareView, shareParams);
    }

    /**
     * action is final so the anonymous listener captures it; each button therefore always reports
     * the same action.
     */
    private TextView createButton(Context context, String word, final TopBarAction action) {
        TextView button = PanelViews.wordButton(context, word, 14, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so setting or replacing it later also
                // affects the buttons already built.
                if (listener != null) {
                    listener.onTopBarItemClick(action);
                }
            }
        });
        // The content description is the constant's name, for example TOP_BACK, not the word shown
        // on the button.
        button.setContentDescription(action.name());
        return button;
    }

    public void setOnTemplateTopBarListener(OnTemplateTopBarListener listener) {
        this.listener = listener;
    }

    /** Enlarges the words for the 80 dp bar the host sets on pads. */
    public void fitForPad() {
        backView.setTextSize(18);
        shareView.setTextSize(18);
    }
}
