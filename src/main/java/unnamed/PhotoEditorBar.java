package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanex.retricaselfie.camera.data.FreeCollageActivity;
import com.peldanex.retricaselfie.camera.data.FreeView;

/**
 * The free screen's tools for the tapped picture: two rows of word buttons (flip vertical, flip
 * horizontal, filter, blend, contrast, blur, sharpen, close). A tool with a panel opens the
 * screen's own panel (or its filter bar) and marks the picture's accepted bitmap in FreeView's
 * savedBitmap and placeholderBitmap, so the panel's OK keeps the result and its cancel restores
 * it. Opening another tool first keeps what the open one shows; release cancels it. The bar sets
 * no LayoutParams of its own: the host gives them.
 */
public class PhotoEditorBar extends FrameLayout {

    /** Told about the flips and the close button. */
    public interface PhotoEditorBarListener {
        void onFlipVertical();

        void onFlipHorizontal();

        void onClose();
    }

    /** The bar last built; the panels' OK and cancel buttons hide it. */
    public static View barView;

    private static final int BAR_COLOR = 0xEE2A2A2A;
    private static final int BUTTON_COLOR = 0xFF424242;
    private static final String[] LABELS = {"V flip", "H flip", "Filter", "Blend", "Contrast", "Blur",
            "Sharpen", "Close"};

    private PhotoEditorBarListener listener;

    /** bitmap is the tapped picture; the tools work on FreeView's edited picture instead. */
    public PhotoEditorBar(Context context, Bitmap bitmap) {
        super(context);
        barView = this;
        setBackgroundColor(BAR_COLOR);
        setClickable(true);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        int margin = DisplayUtils.dip2px(context, 4);
        for (int row = 0; row < 2; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int column = 0; column < 4; column++) {
                final int item = row * 4 + column;
                TextView button = PanelViews.wordButton(context, LABELS[item], 12, BUTTON_COLOR,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemClick(item);
                            }
                        });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(margin, margin, margin, margin);
                line.addView(button, params);
            }
            rows.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        addView(rows, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The uri of the tapped picture; the bar has no use for it. */
    public void setImageUri(Uri imageUri) {
    }

    public void setOnViewFreePhotoEditorBarListener(PhotoEditorBarListener listener) {
        this.listener = listener;
    }

    /** Cancels an open tool (its panel closes and the accepted bitmap shows) and drops the listener. */
    public void release() {
        finishOpenTool(false);
        FreeCollageActivity.adjusting = false;
        listener = null;
    }

    private void onItemClick(int item) {
        switch (item) {
        case 0:
        case 1:
            finishOpenTool(true);
            setVisibility(VISIBLE);
            if (listener != null) {
                if (item == 0) {
                    listener.onFlipVertical();
                } else {
                    listener.onFlipHorizontal();
                }
            }
            break;
        case 2:
            if (startEdit()) {
                FreeCollageActivity.filterSelector.open();
            }
            break;
        case 3:
            if (startEdit()) {
                FreeCollageActivity.blendPanel.setVisibility(VISIBLE);
            }
            break;
        case 4:
            if (startEdit()) {
                FreeCollageActivity.contrastPanel.setVisibility(VISIBLE);
                FreeCollageActivity.contrastSeekBar.setProgress(FreeCollageActivity.contrastSeekBar.getMax() / 2);
            }
            break;
        case 5:
            if (startEdit()) {
                FreeCollageActivity.blurPanel.setVisibility(VISIBLE);
                FreeCollageActivity.blurSeekBar.setProgress(0);
            }
            break;
        case 6:
            if (startEdit()) {
                FreeCollageActivity.sharpnessPanel.setVisibility(VISIBLE);
                FreeCollageActivity.sharpnessSeekBar.setProgress(0);
            }
            break;
        default:
            if (listener != null) {
                listener.onClose();
            }
            break;
        }
    }

    /**
     * Keeps what an open tool shows, then marks the edited picture's accepted bitmap as the point
     * OK starts from and cancel returns to. False when no picture is being edited.
     */
    private boolean startEdit() {
        finishOpenTool(true);
        setVisibility(VISIBLE);
        Bitmap accepted = FreeView.bitmapHistory.getBitmap();
        if (accepted == null) {
            return false;
        }
        FreeView.savedBitmap = accepted;
        FreeView.placeholderBitmap = accepted;
        FreeCollageActivity.adjusting = true;
        return true;
    }

    /** Presses OK (keep) or cancel on whichever tool panel is showing. */
    private static void finishOpenTool(boolean keep) {
        RelativeLayout[] panels = {FreeCollageActivity.blurPanel, FreeCollageActivity.contrastPanel,
                FreeCollageActivity.sharpnessPanel, FreeCollageActivity.blendPanel};
        ImageView[] okButtons = {FreeCollageActivity.blurOkButton, FreeCollageActivity.contrastOkButton,
                FreeCollageActivity.sharpnessOkButton, FreeCollageActivity.blendOkButton};
        ImageView[] cancelButtons = {FreeCollageActivity.blurCancelButton,
                FreeCollageActivity.contrastCancelButton, FreeCollageActivity.sharpnessCancelButton,
                FreeCollageActivity.blendCloseIcon};
        for (int i = 0; i < panels.length; i++) {
            if (panels[i].getVisibility() == VISIBLE) {
                if (keep) {
                    okButtons[i].performClick();
                } else {
                    cancelButtons[i].performClick();
                }
            }
        }
        if (FreeCollageActivity.filterSelector.getVisibility() == VISIBLE) {
            if (keep) {
                FreeCollageActivity.filterSelector.accept();
            } else {
                FreeCollageActivity.filterSelector.cancel();
            }
        }
    }
}
