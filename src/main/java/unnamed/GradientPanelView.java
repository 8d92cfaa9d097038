/*
 * Builds a fixed strip of gradient swatches from a CollageSizeCalculator's resource list, with a
 * close button pinned to the right, and routes both kinds of tap to one listener. Swatches and the
 * close button share the null check, so taps before setOnGradientBgChangedListener are ignored.
 * The panel does not remove itself; the listener's onClose must do that.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The gradient chooser of the template screens: a scrolling row with a swatch of each gradient of
 * CollageSizeCalculator and a close button. A tap on a swatch hands its GradientResource to the
 * listener; the close button calls the listener's onClose, which removes the panel. The panel
 * sets its own size, full width by 120 dp, since the screens add it without params.
 */
public class GradientPanelView extends RelativeLayout {
    /** Told which gradient was tapped, or that the close button was. */
    public interface OnGradientBgChangedListener {
        void onGradientBgChanged(CollageResource res);

        void onClose();
    }

    private static final int PANEL_COLOR = 0xFF2A2A2A;

    private OnGradientBgChangedListener listener;

    public GradientPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set here because a parent that adds the panel without params keeps these; a parent that
        // supplies its own params replaces them.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(context, 120)));
        setBackgroundColor(PANEL_COLOR);
        setClickable(true);

        TextView closeButton = PanelViews.closeButton(context, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Closing is left to the listener; without one the button does nothing.
                    listener.onClose();
                }
            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                DisplayUtils.dip2px(context, 64), DisplayUtils.dip2px(context, 48));
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        closeParams.addRule(CENTER_VERTICAL);
        // The row below is anchored left of this button by its id, so the swatches end where the
        // button starts.
        addView(closeButton, closeParams);

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollParams.addRule(LEFT_OF, closeButton.getId());
        LinearLayout row = PanelViews.addScrollingRow(this, scrollParams);

        // Only GradientResource entries of this list become swatches; other kinds are skipped, so
        // a swatch's place in the row need not match its index i.
        CollageSizeCalculator backgrounds = new CollageSizeCalculator(context, 1, null);
        int size = DisplayUtils.dip2px(context, 64);
        int margin = DisplayUtils.dip2px(context, 5);
        for (int i = 0; i < backgrounds.getCount(); i++) {
            if (!(backgrounds.getRes(i) instanceof GradientResource)) {
                continue;
            }
            // final, so each listener hands over its own gradient.
            final GradientResource gradient = (GradientResource) backgrounds.getRes(i);
            ImageView item = PanelViews.addPictureItem(row, gradient.getName(), size, margin,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onGradientBgChanged(gradient);
                            }
                        }
                    });
            item.setScaleType(ImageView.ScaleType.FIT_XY);
            // getGradientDrawable returns a new drawable each time, so each swatch sizes its own
            // copy.
            item.setImageDrawable(gradient.getGradientDrawable());
        }
    }

    public void setOnGradientBgChangedListener(OnGradientBgChangedListener listener) {
        this.listener = listener;
    }
}
