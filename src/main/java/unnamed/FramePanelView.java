/*
 * Builds, at construction, one clickable picture item per file under the frame asset folder,
 * wrapping each file in a FrameTemplate named after the file without its extension. Decoded
 * pictures are kept in a list so that dispose can hand them, with the row, to
 * PanelViews.clearItems. The listener may be set later, and taps before then do nothing.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The frame chooser: a scrolling row with a picture of each frame in assets/frame, each a
 * FrameTemplate named after its file. A tap hands the frame to the listener. The host sizes the
 * panel.
 */
public class FramePanelView extends RelativeLayout {
    /** Told which frame was tapped. */
    public interface FrameSelectListener {
        void onFrameSelected(CollageResource frame);
    }

    private static final String FRAME_FOLDER = "frame";
    private static final int PANEL_COLOR = 0xFF2A2A2A;
    private static final int ITEM_COLOR = 0xFFBDBDBD;

    private final LinearLayout row;
    /**
     * Only pictures that decoded are kept, so this list can be shorter than the row.
     */
    private final List<Bitmap> pictures = new ArrayList<Bitmap>();
    private FrameSelectListener listener;

    public FramePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PANEL_COLOR);
        setClickable(true);
        row = PanelViews.addScrollingRow(this, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String[] files;
        try {
            // An unreadable folder yields an empty list, leaving an empty row rather than failing.
            files = context.getAssets().list(FRAME_FOLDER);
        } catch (IOException e) {
            files = new String[0];
        }
        int size = DisplayUtils.dip2px(context, 56);
        int margin = DisplayUtils.dip2px(context, 6);
        for (String file : files) {
            final FrameTemplate frame = new FrameTemplate();
            frame.setContext(context);
            // Every asset file needs a dot: "gold.png" gives "gold", but a name with none makes
            // lastIndexOf return -1 and substring throw.
            frame.setName(file.substring(0, file.lastIndexOf('.')));
            frame.setImageFileName(FRAME_FOLDER + "/" + file);
            Bitmap picture = frame.getLocalImageBitmap();
            if (picture != null) {
                pictures.add(picture);
            }
            // frame is final, so each item's listener reports its own template.
            ImageView item = PanelViews.addPictureItem(row, frame.getName(), size, margin,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onFrameSelected(frame);
                            }
                        }
                    });
            item.setScaleType(ImageView.ScaleType.FIT_XY);
            item.setBackgroundColor(ITEM_COLOR);
            // A picture that failed to decode is null here, so the item shows only its background.
            item.setImageBitmap(picture);
        }
    }

    public void setOnTemplateFrameSelectorListener(FrameSelectListener listener) {
        this.listener = listener;
    }

    /** Drops the listener and the frame pictures. */
    public void dispose() {
        listener = null;
        PanelViews.clearItems(row, pictures);
    }
}
