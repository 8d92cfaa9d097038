/*
 * Draws its two colours as a gradient filling the view, keeping only an index into a table of
 * eight directions that taps advance and reset rewinds. Each draw and each getGradientDrawable
 * call builds a fresh drawable from the current index, so a drawable taken earlier keeps its old
 * direction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The preview in the free screen's gradient dialog: a two-colour gradient filling the view. A tap
 * turns its direction by 45 degrees; reset() brings back the first direction. getGradientDrawable
 * gives the gradient as shown.
 */
public class GradientPreviewView extends View {
    /** The directions a tap steps through, 45 degrees apart. */
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TR_BL,
            GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BL_TR,
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.TL_BR};

    /**
     * Kept as passed, not copied, so later changes to the caller's array show on the next draw.
     */
    private final int[] colors;
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int orientationIndex;

    /** colors holds the start and the end colour. */
    public GradientPreviewView(Context context, int[] colors) {
        super(context);
        this.colors = colors;
        hintPaint.setColor(Color.WHITE);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setTextSize(DisplayUtils.dip2px(context, 14));
        hintPaint.setShadowLayer(2, 1, 1, Color.BLACK);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps after the last direction: from 7 the next tap gives 0, back to top to
                // bottom.
                orientationIndex = (orientationIndex + 1) % ORIENTATIONS.length;
                invalidate();
            }
        });
    }

    /** A new drawable of the gradient in its current direction. */
    public GradientDrawable getGradientDrawable() {
        return new GradientDrawable(ORIENTATIONS[orientationIndex], colors);
    }

    /** Back to the first direction. */
    public void reset() {
        orientationIndex = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height is always 160 dp whatever the parent asks; width follows the usual default
        // measure.
        setMeasuredDimension(width, DisplayUtils.dip2px(getContext(), 160));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        GradientDrawable gradient = getGradientDrawable();
        // Bounds are set on every draw, because the drawable is new each time.
        gradient.setBounds(0, 0, getWidth(), getHeight());
        gradient.draw(canvas);
        // The hint's baseline sits one text size above the bottom edge, centred across the view.
        canvas.drawText("Tap to turn", getWidth() / 2f, getHeight() - hintPaint.getTextSize(), hintPaint);
    }
}
