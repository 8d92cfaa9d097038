package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * One picture cell of a TemplateView. It draws its bitmap centre-cropped to its own size, turned
 * by the collage's rotation (still covering the whole cell) and with rounded corners. The
 * TemplateView lays it out in its template cell and listens to its clicks.
 */
public class CollagePictureView extends View {
    private Bitmap bitmap;
    private BitmapShader shader;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private float rotationDegree;
    private float cornerRadius;

    public CollagePictureView(Context context) {
        super(context);
    }

    /** Shows bitmap (null shows nothing) and keeps the cell's rotation and corners. */
    public void setImageBitmapWithStatKeep(Bitmap bitmap) {
        this.bitmap = bitmap;
        shader = null;
        invalidate();
    }

    /**
     * Shows bitmap like setImageBitmapWithStatKeep. Every caller passes recycleOld false, since the
     * bitmap shown before still belongs to its list, so nothing is recycled here.
     */
    public void setPictureBitmap(Bitmap bitmap, boolean recycleOld) {
        setImageBitmapWithStatKeep(bitmap);
    }

    /** The bitmap shown, or null. */
    public Bitmap getPictureBitmap() {
        return bitmap;
    }

    /** While enabled, a long press on this picture starts an exchange (see TemplateView). */
    public void setlongclickEnable(boolean enable) {
        setLongClickable(enable);
    }

    /** Turns the picture inside the cell by degrees (clockwise). */
    public void setRotationDegree(float degrees) {
        rotationDegree = degrees;
        invalidate();
    }

    /** The corner radius in pixels. */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (bitmap == null || bitmap.isRecycled() || w <= 0 || h <= 0) {
            return;
        }
        if (shader == null) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        // The turned picture must cover the cell's bounding box in the picture's own axes.
        double angle = Math.toRadians(rotationDegree);
        float cos = (float) Math.abs(Math.cos(angle));
        float sin = (float) Math.abs(Math.sin(angle));
        float coverW = w * cos + h * sin;
        float coverH = w * sin + h * cos;
        float scale = Math.max(coverW / bitmap.getWidth(), coverH / bitmap.getHeight());
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotationDegree);
        matrix.postTranslate(w / 2f, h / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawRoundRect(0, 0, w, h, cornerRadius, cornerRadius, paint);
    }
}
