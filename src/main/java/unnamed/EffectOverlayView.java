/*
 * Wraps a filter selector over the selected template picture and ties its callbacks to the static
 * fields of TemplateView. selectedBitmap is the input of every filter, editingBitmap and
 * selectedPictureView receive each result, and close writes the result back through the enclosing
 * TemplateView. Callers must set TemplateView.selectedBitmap and selectedPictureView before a
 * filter is tapped, and selectedPictureView must sit directly in a TemplateView when the bar
 * closes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.peldanex.retricaselfie.camera.data.LibCollageViewSelectorFilter;
import com.peldanex.retricaselfie.camera.data.TemplateView;

/**
 * The effect bar of the template screens. It hosts a LibCollageViewSelectorFilter for the
 * selected picture: a tapped filter is applied to TemplateView.selectedBitmap into
 * TemplateView.editingBitmap and shown in the selected cell. The close button commits the last
 * filtered picture into the picture list and takes the bar off the screen. It leaves
 * TemplateView.effectOverlay for the screen to dispose and clear, so Effect pressed on an open bar
 * closes it. Its own LayoutParams stay null, so the screen's addFilterBar gives it FrameLayout
 * params.
 */
public class EffectOverlayView extends RelativeLayout {
    private final LibCollageViewSelectorFilter selector;
    /**
     * Last filter result, held until close so it can be compared with what the cell shows; null
     * after a close or before any tap.
     */
    private Bitmap filtered;

    public EffectOverlayView(Context context, Bitmap selected) {
        super(context);
        setBackgroundColor(0xF0222222);
        selector = new LibCollageViewSelectorFilter(context, selected);
        addView(selector, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        selector.setOnFilterSelectListener(new LibCollageViewSelectorFilter.OnFilterSelectListener() {
            @Override
            public void onFilterSelected(int index) {
                // Each filter starts again from the selected picture, so filters don't pile up.
                filtered = BitmapFilters.filter(TemplateView.selectedBitmap, index);
                TemplateView.editingBitmap = filtered;
                TemplateView.selectedPictureView.setImageBitmapWithStatKeep(filtered);
            }

            @Override
            public void onClose() {
                // A bar the user closed already is off the screen: the screen's next click on
                // it finds the static still set, which is then cleared, so Effect builds a new bar.
                if (getParent() == null) {
                    TemplateView.effectOverlay = null;
                    return;
                }
                // The cast needs the selected cell's parent to be a TemplateView; that view's
                // filterBarListener takes the bar off the screen.
                TemplateView templateView = (TemplateView) TemplateView.selectedPictureView.getParent();
                // Only a filter still shown in the selected cell is kept: a tap on a picture since
                // then dropped it.
                if (filtered != null && TemplateView.selectedPictureView.getPictureBitmap() == filtered) {
                    templateView.setSelBitmap(filtered);
                    TemplateView.editingBitmap = filtered;
                }
                // Cleared so that a later close with no new tap commits nothing old.
                filtered = null;
                templateView.filterBarListener.removeFilterBar(EffectOverlayView.this);
                // Runs after removeFilterBar, so the bar is off the screen before its thumbnails
                // go.
                dispose();
            }
        });
    }

    /** Frees the thumbnails; safe to call more than once. */
    public void dispose() {
        selector.dispose();
    }
}
