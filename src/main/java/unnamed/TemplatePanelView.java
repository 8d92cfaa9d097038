/*
 * Shows a TemplateManager's templates as tappable icons in a scrolling row built by PanelViews,
 * and reports each tap to one listener. setManager draws each icon with
 * TemplateResource.getIconBitmap, keeps it in icons, and adds a picture item whose click handler
 * captures that template and icon. The listener is read when the tap happens, so it may be set
 * before or after setManager. dispose clears both the listener and the items; taps that come after
 * it reach nobody.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The template chooser: a scrolling row with an icon of each template of the manager. A tap hands
 * the template (and its icon) to the listener. The host sizes the panel.
 */
public class TemplatePanelView extends RelativeLayout {
    /** Told which template was tapped; the bitmap is its icon. */
    public interface OnTemplateChangedListener {
        void onTemplateChanged(Bitmap icon, CollageResource template);
    }

    private static final int PANEL_COLOR = 0xFF2A2A2A;

    private final LinearLayout row;
    /**
     * Passed with the row to PanelViews.clearItems whenever the items are replaced or disposed.
     */
    private final List<Bitmap> icons = new ArrayList<Bitmap>();
    private OnTemplateChangedListener listener;

    public TemplatePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PANEL_COLOR);
        // A clickable view takes the touches its children leave, so taps on empty parts of the
        // panel stay with the panel.
        setClickable(true);
        row = PanelViews.addScrollingRow(this, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Lists the manager's templates, in its order, replacing any listed before. */
    public void setManager(TemplateManager manager) {
        PanelViews.clearItems(row, icons);
        // Icons are 56 dp square with 6 dp margins, converted to pixels for the current screen.
        int size = DisplayUtils.dip2px(getContext(), 56);
        int margin = DisplayUtils.dip2px(getContext(), 6);
        for (int i = 0; i < manager.getCount(); i++) {
            // These final locals give each click handler its own template and icon, not the loop's
            // last ones. The index stays within getCount(), so getTemplate never returns null
            // here.
            final TemplateResource template = manager.getTemplate(i);
            final Bitmap icon = template.getIconBitmap(size);
            icons.add(icon);
            ImageView item = PanelViews.addPictureItem(row, template.getName(), size, margin,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checked on every tap, so taps after dispose or before a listener is
                            // set do nothing.
                            if (listener != null) {
                                listener.onTemplateChanged(icon, template);
                            }
                        }
                    });
            item.setImageBitmap(icon);
        }
    }

    public void setOnTemplateChangedListener(OnTemplateChangedListener listener) {
        this.listener = listener;
    }

    /** Drops the listener and the icons. */
    public void dispose() {
        listener = null;
        PanelViews.clearItems(row, icons);
    }
}
