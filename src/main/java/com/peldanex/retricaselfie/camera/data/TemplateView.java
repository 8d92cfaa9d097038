/*
 * Lays out and draws a picture collage and holds the editing state the template screens share. The
 * host sets imageCount, then setTemplate and setImages; onLayout maps each picture through
 * cellOrder to a fractional template cell inset by the borders, and dispatchDraw paints shadows
 * before the children. Taps go through onPictureTapped into selectImage and the static fields,
 * which the tool methods then read: rotate and flip write into the list at once, while the other
 * tools only show editingBitmap. recycleBitmaps detaches every bitmap so the host can recycle its
 * lists afterwards.
 */
package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldanex.retricaselfie.camera.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapFilters;
import unnamed.CollagePictureView;
import unnamed.EditorSettings;
import unnamed.EffectOverlayView;
import unnamed.FrameTemplate;
import unnamed.ShowTextStickerView;
import unnamed.StickerCanvasView;
import unnamed.StickerResource;
import unnamed.TemplateResource;

/**
 * The template collage of both template screens. It lays one CollagePictureView per picture into
 * the cells of a TemplateResource, with an outer border around the collage, an inner border
 * between cells, rounded corners, a rotation of every picture inside its cell and an optional
 * shadow. Behind the pictures it draws the background (colour, gradient or image), over them the
 * frame, and on top the sticker layer (a StickerCanvasView).
 *
 * A tap on a picture selects it (the statics below and EditorSettings.selectedIndex) and opens
 * the screen's picture tool row. The picture tools write their result into editingBitmap and show
 * it in the selected cell; the screen's OK handlers put editingBitmap into the picture list and
 * its cancel handlers show selectedBitmap again.
 */
public class TemplateView extends FrameLayout {
    /** The result of the picture tool in use; the screens' OK handlers store it in their list. */
    public static Bitmap editingBitmap;
    /** The selected picture as last committed; the tools start from it and cancel shows it. */
    public static Bitmap selectedBitmap;
    /** The cell of the selected picture. */
    public static CollagePictureView selectedPictureView;
    /** The open effect bar; the screens create, dispose and clear it. */
    public static EffectOverlayView effectOverlay;

    /** The screen that hosts the effect bar. */
    public interface OnFilterBarListener {
        void addFilterBar(RelativeLayout filterBar);

        void removeFilterBar(RelativeLayout filterBar);
    }

    /** Told when an exchange starts, to show its hint. */
    public interface OnExchangeHintListener {
        void onShowHint(View view, int objIndex, String msg);
    }

    /** Told when an exchange ends, to hide its hint. */
    public interface OnHideHintListener {
        void onHideHint(View view, String msg);
    }

    /**
     * One tag for both the show and the hide call, so the host can pair them.
     */
    private static final String EXCHANGE_TAG = "exchange";
    /** Cell edges this close to 0 or 1 lie on the collage's edge and get the outer border. */
    private static final float EDGE = 0.001f;

    /**
     * Also set through setFilterOnClickListener.
     */
    public OnFilterBarListener filterBarListener;
    public Context viewContext;
    public StickerCanvasView stickerCanvasView;
    public OnHideHintListener hideHintListener;
    public OnExchangeHintListener exchangeHintListener;
    /** The number of pictures laid out; set before setTemplate and setImages. */
    public int imageCount;
    /** Background and frame images this view decoded; the screen recycles them in onDestroy. */
    public List<Bitmap> bitmapCache = new ArrayList<Bitmap>();

    private TemplateResource template;
    /**
     * The caller's list itself is kept, not a copy, so setSelBitmap writes straight into the
     * screen's list.
     */
    private List<Bitmap> bitmaps;
    /**
     * Index i is picture i of bitmaps; the views are inserted at child index i, below the frame
     * and sticker layers added in the constructor.
     */
    private final List<CollagePictureView> pictureViews = new ArrayList<CollagePictureView>();
    /** Picture i is laid into template cell cellOrder[i]; an exchange swaps two entries. */
    private int[] cellOrder = new int[0];
    /**
     * -1 when nothing is selected; getSelBitmap, setSelBitmap and the tools need a selection
     * first.
     */
    private int selected = -1;
    /**
     * -1 when no exchange waits, else the index of the picture whose long press started one.
     */
    private int exchangeIndex = -1;
    private int collageWidth;
    private int collageHeight;
    /**
     * Borders are in pixels; the Value fields only keep the slider readings that produced them,
     * for the getters.
     */
    private int outerBorder = 8;
    private int innerBorder = 8;
    private int outerValue = 4;
    private int innerValue = 4;
    private int cornerRadius;
    private int rotationDegree;
    private boolean shadow;
    private int shadowValue = 10;
    /**
     * Gray fill drawn under each picture, carrying the shadow layer set in dispatchDraw.
     */
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ImageView frameView;
    /** The frame shown and its decoded image. */
    private FrameTemplate frame;
    private Bitmap frameBitmap;
    private Bitmap backgroundBitmap;
    private ShowTextStickerView showTextView;

    private final OnClickListener pictureClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // indexOf gives the picture index, not the cell, since views stay in picture order
            // when cells are exchanged.
            onPictureTapped(pictureViews.indexOf(view));
        }
    };

    private final OnLongClickListener pictureLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Enabled only while the tool row is open: a long press starts an exchange.
            swapImage(pictureViews.indexOf(view));
            // Returning true consumes the press, so no click follows the long press.
            return true;
        }
    };

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewContext = context;
        setBackgroundColor(Color.WHITE);
        shadowPaint.setColor(Color.GRAY);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added first; setImages inserts pictures before it, so the frame draws over them and the
        // sticker layer, added next, over the frame.
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        stickerCanvasView = new StickerCanvasView(context);
        addView(stickerCanvasView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A tap ends a pending exchange, or else selects the picture and opens the picture tool row.
     * A tool preview left on the picture selected before is dropped.
     */
    private void onPictureTapped(int index) {
        // While an exchange waits, the tap only completes it and nothing gets selected.
        if (exchangeIndex >= 0) {
            finishExchange(index);
            return;
        }
        // The previous cell goes back to its list bitmap, dropping any unsaved preview, and loses
        // long press so only the selected cell can start an exchange.
        if (selected >= 0) {
            pictureViews.get(selected).setImageBitmapWithStatKeep(bitmaps.get(selected));
            pictureViews.get(selected).setlongclickEnable(false);
        }
        selectImage(index);
        // editingBitmap starts as a separate mutable copy of the committed picture, not the list's
        // own bitmap.
        editingBitmap = selectedBitmap.copy(selectedBitmap.getConfig(), true);
        // The screens have no callback for this tap, so the tool row is opened through the ids
        // both template layouts share, as the Effect button does when it switches to the row.
        View root = getRootView();
        root.findViewById(R.id.viewTemplateBottomBar1).setVisibility(View.GONE);
        root.findViewById(R.id.bottomSubFunctions).setVisibility(View.VISIBLE);
        root.findViewById(R.id.swiplayout).setVisibility(View.VISIBLE);
        // Long press, and with it the exchange, is armed only on the selected cell.
        selectedPictureView.setlongclickEnable(true);
    }

    /** Swaps the cells of the picture waiting for an exchange and picture index, then hides the hint. */
    private void finishExchange(int index) {
        // Tapping the waiting picture itself ends the exchange without moving anything.
        if (index != exchangeIndex) {
            // Example: with cellOrder {0,1,2}, exchanging picture 0 with picture 2 gives {2,1,0},
            // so picture 0 is laid in cell 2 and picture 2 in cell 0 while bitmaps keeps its
            // order.
            int cell = cellOrder[exchangeIndex];
            cellOrder[exchangeIndex] = cellOrder[index];
            cellOrder[index] = cell;
            // onLayout reads cellOrder, so a new layout pass moves the two views.
            requestLayout();
            invalidate();
        }
        exchangeIndex = -1;
        // hideHintListener must be set before an exchange ends, as it is called without a null
        // check.
        hideHintListener.onHideHint(pictureViews.get(index), EXCHANGE_TAG);
    }

    /** Makes picture index the selected one (statics, EditorSettings.selectedIndex). */
    public void selectImage(int index) {
        selected = index;
        // Reads the list given last to setBitmapList or setImages; index must lie within it.
        selectedBitmap = bitmaps.get(index);
        selectedPictureView = pictureViews.get(index);
        EditorSettings.selectedIndex = index;
    }

    /** The selected entry of the list given to setBitmapList. */
    public Bitmap getSelBitmap() {
        return bitmaps.get(selected);
    }

    /** Puts bitmap into the selected slot of the list, makes it selectedBitmap and shows it. */
    public void setSelBitmap(Bitmap bitmap) {
        // Replaces the slot in the caller's list, so the screen sees the change without any OK
        // step.
        bitmaps.set(selected, bitmap);
        selectedBitmap = bitmap;
        pictureViews.get(selected).setImageBitmapWithStatKeep(bitmap);
    }

    /**
     * Starts an exchange for picture index: the next picture tapped takes its place and it takes
     * that one's. The list is not reordered, so its slots keep their pictures.
     */
    public void swapImage(int index) {
        exchangeIndex = index;
        // exchangeHintListener must be set; the hint is anchored on the waiting picture.
        exchangeHintListener.onShowHint(pictureViews.get(index), index, EXCHANGE_TAG);
    }

    /** Turns the selected picture by degrees clockwise; kept in the list at once. */
    public void rotateImage(float degrees) {
        // Starts from the list's picture and writes back to it, so repeated calls add up: two
        // calls with 90 give a half turn.
        editingBitmap = BitmapFilters.rotate(getSelBitmap(), degrees);
        setSelBitmap(editingBitmap);
    }

    /**
     * Turns the selected picture about its vertical axis: an odd number of half turns (the
     * screens pass 180) mirrors it left-right. Kept in the list at once.
     */
    public void flipImage(float degrees) {
        Bitmap source = getSelBitmap();
        // Example: 180 gives round(1) = 1, odd, so mirrored; 360 gives 2, even, so a plain copy;
        // 90 gives round(0.5) = 1 and also mirrors.
        if (Math.round(degrees / 180f) % 2 != 0) {
            editingBitmap = BitmapFilters.flip(source, true);
        } else {
            // Even half turns still store a new copy, so the list gets a fresh bitmap either way.
            editingBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        }
        setSelBitmap(editingBitmap);
    }

    /** Shows source blurred by level 0..400 (not cumulative). */
    public void blurImage(Bitmap source, int level) {
        editingBitmap = BitmapFilters.blur(source, level);
        // Only shown: the list keeps its bitmap until the screen's OK stores editingBitmap.
        setPictureImageBitmapNoReset(editingBitmap);
    }

    /** Shows the selected picture sharpened by level 0..100. */
    public void setSharpness(int level) {
        // Starts from selectedBitmap on every call, so moving the slider replaces the preview
        // instead of sharpening it again.
        editingBitmap = BitmapFilters.sharpen(selectedBitmap, level);
        setPictureImageBitmapNoReset(editingBitmap);
    }

    /** Shows the selected picture at contrast level 0..100 (50 unchanged). */
    public void setContrast(int level) {
        // Same base as above, so each level is applied once to the committed picture.
        editingBitmap = BitmapFilters.contrast(selectedBitmap, level);
        setPictureImageBitmapNoReset(editingBitmap);
    }

    /** Shows the selected picture blended with the drawable maskRes (R.drawable.blank: none). */
    public void blendImage(int maskRes) {
        editingBitmap = BitmapFilters.blend(getContext(), selectedBitmap, maskRes);
        setPictureImageBitmapNoReset(editingBitmap);
    }

    /** Shows bitmap in the selected cell without touching the list. */
    public void setPictureImageBitmapNoReset(Bitmap bitmap) {
        // Needs a selection, since selectedPictureView is null otherwise.
        selectedPictureView.setImageBitmapWithStatKeep(bitmap);
    }

    /** The list whose slots getSelBitmap and the tools read and write. */
    public void setBitmapList(List<Bitmap> list) {
        bitmaps = list;
    }

    /**
     * Shows the first imageCount pictures of list, one cell each, in template order. With
     * clearSelection, no picture is selected afterwards and any exchange is forgotten.
     */
    public void setImages(List<Bitmap> list, boolean clearSelection) {
        bitmaps = list;
        // Views are reused and only added or removed to match imageCount; new ones start with long
        // press off.
        while (pictureViews.size() < imageCount) {
            CollagePictureView view = new CollagePictureView(getContext());
            view.setOnClickListener(pictureClickListener);
            view.setOnLongClickListener(pictureLongClickListener);
            view.setlongclickEnable(false);
            addView(view, pictureViews.size());
            pictureViews.add(view);
        }
        while (pictureViews.size() > imageCount) {
            removeView(pictureViews.remove(pictureViews.size() - 1));
        }
        // With the same count and no clearing, cellOrder survives, so exchanged cells stay
        // exchanged when pictures are shown again.
        if (clearSelection || cellOrder.length != imageCount) {
            cellOrder = new int[imageCount];
            for (int i = 0; i < imageCount; i++) {
                cellOrder[i] = i;
            }
        }
        for (int i = 0; i < imageCount; i++) {
            CollagePictureView view = pictureViews.get(i);
            // Uses entries 0 to imageCount - 1; a list shorter than imageCount throws
            // IndexOutOfBoundsException here.
            view.setImageBitmapWithStatKeep(list.get(i));
            view.setRotationDegree(rotationDegree);
            view.setCornerRadius(cornerRadius);
        }
        // The statics are only cleared, not recycled, as their bitmaps may still be in the list.
        if (clearSelection) {
            selected = -1;
            exchangeIndex = -1;
            selectedBitmap = null;
            selectedPictureView = null;
            editingBitmap = null;
        }
        requestLayout();
    }

    /** Shows the list's pictures again, keeping a tool preview in the selected cell. */
    public void refresh() {
        for (int i = 0; i < pictureViews.size(); i++) {
            CollagePictureView view = pictureViews.get(i);
            // Only the view showing the current tool result is skipped, so an unsaved preview
            // stays; with no preview every view is reset from the list.
            if (editingBitmap == null || view.getPictureBitmap() != editingBitmap) {
                view.setImageBitmapWithStatKeep(bitmaps.get(i));
            }
        }
        requestLayout();
        invalidate();
    }

    /** Ends a pending exchange and hides its hint. */
    public void resetSelection() {
        if (exchangeIndex >= 0) {
            exchangeIndex = -1;
            // The hint is hidden with this whole view as the anchor, not a picture.
            hideHintListener.onHideHint(this, EXCHANGE_TAG);
        }
    }

    /**
     * Sets the borders in pixels; -1 keeps one. value is the slider value that gave them, which
     * getOuterValue or getInnerValue return for the border that changed.
     */
    public void setBorderWidth(int value, int inner, int outer) {
        // Example: setBorderWidth(5, 10, -1) sets innerBorder 10 and innerValue 5 and leaves the
        // outer pair alone; passing both sizes gives both the same value.
        if (inner != -1) {
            innerBorder = inner;
            innerValue = value;
        }
        if (outer != -1) {
            outerBorder = outer;
            outerValue = value;
        }
        requestLayout();
        invalidate();
    }

    /** The slider value of the outer border. */
    public float getOuterValue() {
        return outerValue;
    }

    /** The slider value of the inner border. */
    public float getInnerValue() {
        return innerValue;
    }

    /** The corner radius in dp (setCornerRadius takes pixels). */
    public float getRadius() {
        // Example: 12 px at density 2 returns 6 dp.
        return cornerRadius / getResources().getDisplayMetrics().density;
    }

    /** Rounds every picture's corners by radius pixels. */
    public void setCornerRadius(int radius) {
        // Stored so setImages also applies it to cells created later.
        cornerRadius = radius;
        for (CollagePictureView view : pictureViews) {
            view.setCornerRadius(radius);
        }
        invalidate();
    }

    /** Turns every picture inside its cell by degrees. */
    public void setRotationDegree(int degrees) {
        // Stored so setImages also applies it to cells created later.
        rotationDegree = degrees;
        for (CollagePictureView view : pictureViews) {
            view.setRotationDegree(degrees);
        }
    }

    public int getRotationDegree() {
        return rotationDegree;
    }

    /** Lays the pictures into template's cells at a collage of width x height; null keeps the template. */
    public void setTemplate(TemplateResource template, int height, int width) {
        // Note the parameter order: height comes before width.
        if (template != null) {
            this.template = template;
        }
        // Only stored for the getters; onLayout uses this view's own size.
        collageWidth = width;
        collageHeight = height;
        requestLayout();
        invalidate();
    }

    public int getCollageWidth() {
        return collageWidth;
    }

    public int getCollageHeight() {
        return collageHeight;
    }

    /**
     * Draws frame's image stretched over the collage. The screens apply their frame again on every
     * resume and ratio change; the frame already shown keeps its decoded image.
     */
    public void setFrame(FrameTemplate frame) {
        // An identity check: the same FrameTemplate object with a decoded image is not decoded
        // again.
        if (frame == this.frame && frameBitmap != null) {
            return;
        }
        this.frame = frame;
        frame.setContext(getContext());
        Bitmap bitmap = frame.getLocalImageBitmap();
        frameView.setImageBitmap(bitmap);
        // The old frame image is recycled only after frameView shows the new one, so the view
        // never draws a recycled bitmap.
        frameBitmap = replaceCached(frameBitmap, bitmap);
    }

    /** Draws frame's image stretched to width x height, centred on the collage. */
    public void resizeFrame(FrameTemplate frame, int width, int height) {
        // The frame may differ in size from the collage; Gravity.CENTER keeps it centred in this
        // view.
        frameView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
        setFrame(frame);
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        invalidate();
    }

    /** Shadow strength 0..25: its blur radius in dp, offset down and right by a third of it. */
    public void setShadowValue(int value) {
        shadowValue = value;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // A colour replaces any image background, so that image leaves bitmapCache and is
        // recycled.
        backgroundBitmap = replaceCached(backgroundBitmap, null);
    }

    public void setViewGradientBackground(GradientDrawable drawable) {
        setBackground(drawable);
        // A gradient likewise drops and recycles the image background.
        backgroundBitmap = replaceCached(backgroundBitmap, null);
    }

    /**
     * Draws res's image behind the pictures: TITLE repeats it as tiles, SCALE stretches it. kind
     * is always 1 (an image background) in the screens.
     */
    public void setBackgroundImage(int kind, StickerResource res) {
        Bitmap bitmap = res.getLocalImageBitmap();
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // TITLE tiles in both directions; any other fit type leaves the drawable stretched over
        // the view.
        if (res.getFitType() == StickerResource.FitType.TITLE) {
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        setBackground(drawable);
        // Recycling comes after setBackground has swapped drawables, for the same reason as in
        // setFrame.
        backgroundBitmap = replaceCached(backgroundBitmap, bitmap);
    }

    /** Keeps bitmap in bitmapCache instead of old, which is recycled; returns bitmap. */
    private Bitmap replaceCached(Bitmap old, Bitmap bitmap) {
        // old leaves bitmapCache before it is recycled, so the screen's later pass over
        // bitmapCache does not meet it.
        if (old != null) {
            bitmapCache.remove(old);
            old.recycle();
        }
        if (bitmap != null) {
            bitmapCache.add(bitmap);
        }
        return bitmap;
    }

    public void addSticker(Bitmap bitmap) {
        stickerCanvasView.addSticker(bitmap);
    }

    public int getStickerCount() {
        return stickerCanvasView.getStickerCount();
    }

    /** Adds a rendered text as a sticker, through the text layer given to setShowTextView. */
    public void addTextBitmap(Bitmap bitmap) {
        showTextView.addTextSticker(bitmap);
    }

    public void setShowTextView(ShowTextStickerView view) {
        showTextView = view;
    }

    /** The sticker layer. */
    public StickerCanvasView getStickerCanvasView() {
        return stickerCanvasView;
    }

    public void setFilterOnClickListener(OnFilterBarListener listener) {
        filterBarListener = listener;
    }

    /** Removes every sticker and recycles it. */
    public void releaseStickers() {
        stickerCanvasView.clearStickers();
    }

    /**
     * Lets go of every bitmap the view shows (the screen then recycles its lists and bitmapCache),
     * recycles a tool result the list never took, and clears the statics, which outlive the screen.
     */
    public void recycleBitmaps() {
        // Detaching comes first, so nothing on screen still draws a bitmap the host recycles next.
        for (CollagePictureView view : pictureViews) {
            view.setImageBitmapWithStatKeep(null);
        }
        frameView.setImageBitmap(null);
        setBackground(null);
        // A tool result already stored in the list is left to the host, which recycles the list
        // itself.
        if (editingBitmap != null && (bitmaps == null || !bitmaps.contains(editingBitmap))) {
            editingBitmap.recycle();
        }
        editingBitmap = null;
        selectedBitmap = null;
        selectedPictureView = null;
        // Only the reference is cleared; the screens dispose the overlay.
        effectOverlay = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left;
        int h = bottom - top;
        // Without a template there are no cells, so every picture gets an empty box.
        RectF[] cells = template == null ? new RectF[0] : template.getCells();
        for (int i = 0; i < pictureViews.size(); i++) {
            CollagePictureView view = pictureViews.get(i);
            // A picture whose cell the template lacks gets a zero-size box and is not shown.
            if (cellOrder[i] >= cells.length) {
                view.layout(0, 0, 0, 0);
                continue;
            }
            RectF cell = cells[cellOrder[i]];
            // Rim edges get the full outer border, shared edges half the inner one, so neighbours
            // together leave innerBorder. Example at w 1000, both borders 8: a cell from 0 to 0.5
            // spans 8 to 496 and the next, from 0.5 to 1, spans 504 to 992, an 8 px gap.
            int l = Math.round(cell.left * w + (cell.left <= EDGE ? outerBorder : innerBorder / 2f));
            int t = Math.round(cell.top * h + (cell.top <= EDGE ? outerBorder : innerBorder / 2f));
            int r = Math.round(cell.right * w - (cell.right >= 1 - EDGE ? outerBorder : innerBorder / 2f));
            int b = Math.round(cell.bottom * h - (cell.bottom >= 1 - EDGE ? outerBorder : innerBorder / 2f));
            // Borders wider than a cell would give a negative size; clamping leaves a zero-size
            // box instead.
            r = Math.max(l, r);
            b = Math.max(t, b);
            // Measured to exactly its box, so the child's size matches where it is laid.
            view.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
            view.layout(l, t, r, b);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The shadows go under the pictures, over the background.
        if (shadow && shadowValue > 0) {
            // The value is in dp: 10 at density 3 gives a 30 px blur offset 10 px down and right.
            float radius = shadowValue * getResources().getDisplayMetrics().density;
            shadowPaint.setShadowLayer(radius, radius / 3f, radius / 3f, 0x99000000);
            for (CollagePictureView view : pictureViews) {
                // Cells laid out at zero size get no shadow.
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    canvas.drawRoundRect(view.getLeft(), view.getTop(), view.getRight(),
                            view.getBottom(), cornerRadius, cornerRadius, shadowPaint);
                }
            }
        }
        // Children draw after the shadows, so pictures, frame and stickers sit above them.
        super.dispatchDraw(canvas);
    }
}
