package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker layer laid over a collage. It draws its stickers in onDraw (so View.draw captures
 * them), selects one by a tap, moves the selected one by a drag, and can draw them again at
 * another scale for a saved picture. A touch that hits no sticker is not taken, so it reaches
 * the pictures below.
 */
public class StickerCanvasView extends View {
    /** A new sticker's longer side, as a fraction of the layer's smaller side. */
    private static final float NEW_STICKER_SIZE = 1f / 3f;
    private static final int BORDER_COLOR = 0xFF33B5E5;

    private final List<StickerItem> stickers = new ArrayList<StickerItem>();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where an item is drawn; reused by drawItem and findSticker. */
    private final RectF itemBounds = new RectF();
    /** The sticker being dragged, and the last finger position. */
    private StickerItem dragged;
    private float lastX;
    private float lastY;

    public StickerCanvasView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(BORDER_COLOR);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Adds a sticker in the middle of the layer, selected; it is drawn on the next frame. */
    public void addSticker(Bitmap bitmap) {
        StickerItem item = new StickerItem(new Sticker(bitmap));
        item.size = NEW_STICKER_SIZE;
        unselectAll();
        item.selected = true;
        stickers.add(item);
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public List<StickerItem> getStickers() {
        return stickers;
    }

    /** Leaves no sticker selected. */
    public void unselectAll() {
        for (int i = 0; i < stickers.size(); i++) {
            stickers.get(i).selected = false;
        }
    }

    /** Draws every sticker (unselected look) onto canvas, scaled by scale from this view's size. */
    public void drawStickers(Canvas canvas, float scale) {
        canvas.save();
        canvas.scale(scale, scale);
        for (int i = 0; i < stickers.size(); i++) {
            drawItem(canvas, stickers.get(i), false);
        }
        canvas.restore();
    }

    /** Removes every sticker and recycles its bitmap. */
    public void clearStickers() {
        for (int i = 0; i < stickers.size(); i++) {
            stickers.get(i).getSticker().recycle();
        }
        stickers.clear();
        dragged = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < stickers.size(); i++) {
            StickerItem item = stickers.get(i);
            drawItem(canvas, item, item.selected);
        }
    }

    /** Draws one sticker at its place in this view's coordinates, with a border when asked. */
    private void drawItem(Canvas canvas, StickerItem item, boolean withBorder) {
        if (item.getSticker().getBitmap().isRecycled()) {
            return;
        }
        float scale = placeItem(item, itemBounds);
        canvas.save();
        canvas.translate(itemBounds.left, itemBounds.top);
        canvas.scale(scale, scale);
        item.getSticker().draw(canvas, bitmapPaint);
        canvas.restore();
        if (withBorder) {
            canvas.drawRect(itemBounds, borderPaint);
        }
    }

    /**
     * Sets bounds to the rectangle item is drawn in, in this view's coordinates (centred on its
     * centre, its bitmap at its scale), and returns that scale.
     */
    private float placeItem(StickerItem item, RectF bounds) {
        Bitmap bitmap = item.getSticker().getBitmap();
        int width = getWidth();
        int height = getHeight();
        float scale = item.getScale(width, height);
        float halfWidth = bitmap.getWidth() * scale / 2f;
        float halfHeight = bitmap.getHeight() * scale / 2f;
        float cx = item.centerX * width;
        float cy = item.centerY * height;
        bounds.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
        return scale;
    }

    /** The topmost sticker whose drawn rectangle holds (x, y), edges included, or null. */
    private StickerItem findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            StickerItem item = stickers.get(i);
            placeItem(item, itemBounds);
            if (x >= itemBounds.left && x <= itemBounds.right && y >= itemBounds.top && y <= itemBounds.bottom) {
                return item;
            }
        }
        return null;
    }

    /**
     * A press on a sticker selects it and the following moves drag it. A press on no sticker
     * unselects all and returns false, so the touch goes on to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                StickerItem hit = findSticker(event.getX(), event.getY());
                unselectAll();
                invalidate();
                if (hit == null) {
                    dragged = null;
                    return false;
                }
                hit.selected = true;
                dragged = hit;
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.centerX += (event.getX() - lastX) / getWidth();
                    dragged.centerY += (event.getY() - lastY) / getHeight();
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return dragged != null;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                return true;
            default:
                return dragged != null;
        }
    }
}
