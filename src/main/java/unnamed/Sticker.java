package unnamed;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

/** A sticker's image and how it is drawn: the bitmap, with an optional soft dark shadow behind. */
public class Sticker {
    private static final int SHADOW_COLOR = 0x99000000;

    private final Bitmap bitmap;
    private boolean shadowEnabled;
    /** The bitmap's alpha, blurred; made on the first shadowed draw. */
    private Bitmap shadowBitmap;
    private final int[] shadowOffset = new int[2];

    public Sticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** A shadowed sticker is drawn with a soft dark shadow behind it. */
    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    /**
     * Draws the sticker with its top left corner at (0, 0) of canvas (the caller sets the
     * canvas matrix), the shadow first when it is enabled.
     */
    void draw(Canvas canvas, Paint paint) {
        if (shadowEnabled) {
            if (shadowBitmap == null) {
                int radius = Math.max(2, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 40);
                Paint blurPaint = new Paint();
                blurPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
                shadowBitmap = bitmap.extractAlpha(blurPaint, shadowOffset);
            }
            // The shadow falls a little to the lower right of the picture.
            int shift = Math.max(2, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 30);
            int color = paint.getColor();
            paint.setColor(SHADOW_COLOR);
            canvas.drawBitmap(shadowBitmap, shadowOffset[0] + shift, shadowOffset[1] + shift, paint);
            paint.setColor(color);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /** Frees the bitmap and its shadow. */
    void recycle() {
        if (shadowBitmap != null) {
            shadowBitmap.recycle();
            shadowBitmap = null;
        }
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
