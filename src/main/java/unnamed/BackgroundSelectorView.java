package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The background chooser: a scrolling row with a swatch of each background of
 * CollageSizeCalculator (colours, gradients, then the images of assets/bg). A tap hands the
 * background and its position to the listener. The panel sets its own size, full width by
 * 120 dp, since the template screens add it without params.
 */
public class BackgroundSelectorView extends RelativeLayout {
    /** Told which background was tapped and its position in the row. */
    public interface BackgroundSelectListener {
        void onBackgroundSelected(CollageResource res, int position);
    }

    private static final int PANEL_COLOR = 0xFF2A2A2A;
    private static final int ITEM_EDGE_COLOR = 0xFF9E9E9E;

    private final LinearLayout row;
    private final List<Bitmap> images = new ArrayList<Bitmap>();
    private BackgroundSelectListener listener;

    public BackgroundSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(context, 120)));
        setBackgroundColor(PANEL_COLOR);
        setClickable(true);
        row = PanelViews.addScrollingRow(this, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        CollageSizeCalculator backgrounds = new CollageSizeCalculator(context, 2, null);
        int size = DisplayUtils.dip2px(context, 64);
        int margin = DisplayUtils.dip2px(context, 5);
        int edge = DisplayUtils.dip2px(context, 2);
        for (int i = 0; i < backgrounds.getCount(); i++) {
            final CollageResource res = backgrounds.getRes(i);
            final int position = i;
            ImageView item = PanelViews.addPictureItem(row, res.getName(), size, margin,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onBackgroundSelected(res, position);
                            }
                        }
                    });
            item.setScaleType(ImageView.ScaleType.FIT_XY);
            item.setBackgroundColor(ITEM_EDGE_COLOR);
            item.setPadding(edge, edge, edge, edge);
            item.setImageDrawable(getSwatch(res));
        }
    }

    /** The colour, the gradient or the image of a background; null for an image that can't be read. */
    private Drawable getSwatch(CollageResource res) {
        if (res instanceof ColorResource) {
            return new ColorDrawable(((ColorResource) res).getColor());
        }
        if (res instanceof GradientResource) {
            return ((GradientResource) res).getGradientDrawable();
        }
        Bitmap image = ((StickerResource) res).getLocalImageBitmap();
        if (image == null) {
            return null;
        }
        images.add(image);
        return new BitmapDrawable(getResources(), image);
    }

    public void setOnNewBgItemClickListener(BackgroundSelectListener listener) {
        this.listener = listener;
    }

    /** Drops the listener, the swatches and the decoded images. */
    public void dispose() {
        listener = null;
        PanelViews.clearItems(row, images);
    }
}
