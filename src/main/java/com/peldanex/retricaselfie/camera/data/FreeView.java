/*
 * Lays out, draws and edits a collage of pictures whose bitmaps come from the host's list, one
 * Picture per entry, matched by index. The host calls setImages, sets imageCount and setCropSize,
 * then calls layoutImages to place the pictures in a grid. After that, touches reorder and move
 * them, and drawCollage paints the background, the pictures, their shadows, the selection and the
 * frame, both on screen and in createResultBitmap. The tools read the accepted bitmap through the
 * static bitmapHistory and show their result on the edited Picture only; the list entry changes
 * only through BitmapHistory.setBitmap. The statics belong to the most recently constructed view,
 * and recycleImages and release clear them only while this view still owns them.
 */
package com.peldanex.retricaselfie.camera.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peldanex.retricaselfie.camera.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapFilters;
import unnamed.CollageResource;
import unnamed.ColorResource;
import unnamed.FrameTemplate;
import unnamed.GradientResource;
import unnamed.PhotoEditorBar;
import unnamed.StickerCanvasView;
import unnamed.StickerResource;

/**
 * The free collage canvas. It draws the background, the pictures (each fitted into its share of
 * the canvas), an optional photo shadow and the frame in onDraw; the sticker layer is a child view
 * drawn over them. A tap selects a picture and reports it to the EditorBarClickListener, a drag
 * moves it. The picture tools (contrast, sharpness, blur, blend, filter, flip) change the pixels
 * of the last tapped picture: bitmapHistory gives its accepted bitmap, placeholderBitmap holds the
 * result shown while a tool is open, and savedBitmap the point a cancel returns to.
 */
public class FreeView extends FrameLayout {

    /** Told about a tapped picture, and when the editor bar closes. */
    public interface EditorBarClickListener {
        /**
         * bitmap is what the picture currently shows, which can be an open tool's result rather
         * than the list entry; uri is the entry with the same index.
         */
        void onPhotoClick(Bitmap bitmap, Uri uri);

        void onEditorBarClose();
    }

    /** Receives the rendered collage. */
    public interface ResultListener {
        /**
         * Called synchronously from createResultBitmap with a newly created bitmap that this class
         * keeps no reference to.
         */
        void onResultBitmap(Bitmap bitmap);
    }

    /**
     * The accepted bitmap of the picture being edited: its entry in the picture list given to
     * setImages (the host's own list). Setting it stores the bitmap there and shows it.
     */
    public static class BitmapHistory {
        /**
         * recycleImages and release compare this field with themselves to decide whether the
         * shared static edit state is theirs to clear.
         */
        private final FreeView view;

        BitmapHistory(FreeView view) {
            this.view = view;
        }

        /** The edited picture's entry in the picture list; null while no picture was tapped. */
        public Bitmap getBitmap() {
            Picture picture = view.getEditPicture();
            if (picture == null) {
                return null;
            }
            // Reads the list, not picture.bitmap, so a tool's result being shown is never returned
            // here and every tool call starts again from the accepted bitmap.
            return view.images.get(picture.index);
        }

        /** Makes bitmap the edited picture's list entry and shows it. */
        public void setBitmap(Bitmap bitmap) {
            Picture picture = view.getEditPicture();
            if (picture == null || bitmap == null) {
                return;
            }
            // Writes both the list and the picture, so what is stored and what is drawn agree; the
            // bitmap it replaces is not recycled here.
            view.images.set(picture.index, bitmap);
            picture.bitmap = bitmap;
            view.invalidate();
        }
    }

    /** The accepted bitmap of the picture being edited (see BitmapHistory). */
    public static BitmapHistory bitmapHistory;
    /** The result of the open tool, shown on the edited picture; OK puts it into the list. */
    public static Bitmap placeholderBitmap;
    /** The last accepted bitmap of the edited picture; cancel shows it again. */
    public static Bitmap savedBitmap;

    /** A picture on the canvas: its list index, the bitmap it shows and where. */
    private static class Picture {
        /**
         * Index into images and uris; it stays the same when taps change the drawing order.
         */
        final int index;
        Bitmap bitmap;
        /**
         * In view coordinates; layoutImages sets it, a drag offsets it, and both hit-testing and
         * drawing read it.
         */
        final RectF rect = new RectF();

        Picture(int index, Bitmap bitmap) {
            this.index = index;
            this.bitmap = bitmap;
        }
    }

    private static final int SELECTION_COLOR = 0xFF29B6F6;
    private static final int SHADOW_COLOR = 0x88000000;

    /** The sticker layer over the pictures. */
    public StickerCanvasView stickerView;
    /** The number of pictures, set by the host before setImages. */
    public int imageCount;

    private List<Bitmap> images;
    private List<Uri> uris;
    /** In drawing order: the last one is on top. */
    private final List<Picture> pictures = new ArrayList<Picture>();
    /**
     * The outlined and draggable picture; editPicture, which the tools change, is separate and
     * follows a tap only while no tool is open.
     */
    private Picture selectedPicture;
    private Picture editPicture;
    /**
     * Zero or less means layoutImages applies no size cap.
     */
    private int cropSize;
    private EditorBarClickListener editorBarListener;

    private int backgroundColor = Color.WHITE;
    private Drawable backgroundDrawable;
    private Bitmap backgroundImage;
    /** Repeats backgroundImage as tiles; null when the image is stretched. */
    private Paint backgroundTilePaint;
    /**
     * Only its recycled state is read: once it is recycled, drawBackgroundLayer skips
     * backgroundDrawable and falls back to the image or the colour.
     */
    private Bitmap blurBitmap;
    private FrameTemplate frame;
    private Bitmap frameBitmap;
    private boolean showShadow;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * Set by onTouchEvent and read by dispatchTouchEvent while the same down event is dispatched.
     */
    private boolean pictureTouched;
    /**
     * A move must exceed this distance in pixels from the down point before it counts as a drag,
     * so small jitter still ends as a tap.
     */
    private final int touchSlop;

    public FreeView(Context context) {
        this(context, null);
    }

    public FreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, and the whole collage is painted there.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shadowPaint.setColor(SHADOW_COLOR);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setColor(SELECTION_COLOR);
        selectionPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        stickerView = new StickerCanvasView(context);
        // Added as a child, the sticker layer is drawn after onDraw, so it appears above the
        // pictures, and it is offered touches before this view's own onTouchEvent.
        addView(stickerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Each new FreeView replaces the shared instance, so the static tools act on the most
        // recently constructed view.
        bitmapHistory = new BitmapHistory(this);
    }

    public void setViewFreePhotoEditorBarOnClickListener(EditorBarClickListener listener) {
        this.editorBarListener = listener;
    }

    /** The longest side, in pixels, a picture is shown at (the size the pictures were loaded at). */
    public void setCropSize(int cropSize) {
        this.cropSize = cropSize;
    }

    /**
     * Puts one picture on the canvas per list entry. The lists are kept, not copied: the picture
     * tools write their results into the bitmap list.
     */
    public void setImages(List<Bitmap> images, List<Uri> uris) {
        this.images = images;
        this.uris = uris;
        pictures.clear();
        selectedPicture = null;
        editPicture = null;
        // Picture i shows images.get(i), and a tap looks up uris.get(i), so uris must be at least
        // as long as images.
        for (int i = 0; i < images.size(); i++) {
            pictures.add(new Picture(i, images.get(i)));
        }
        invalidate();
    }

    /**
     * Lays the pictures out in a grid of imageCount cells over width x height, each fitted into 90%
     * of its cell and at most cropSize on its longer side; a short last row is centred.
     */
    public void layoutImages(int width, int height) {
        // With a count of 0 nothing moves, and new pictures keep empty rects that no touch can
        // hit.
        int count = Math.min(imageCount, pictures.size());
        if (count <= 0) {
            return;
        }
        // Example: 5 pictures give ceil(sqrt 5) = 3 columns and ceil(5 / 3) = 2 rows; at 900 x 600
        // each cell is 300 x 300.
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count / (float) columns);
        float cellWidth = width / (float) columns;
        float cellHeight = height / (float) rows;
        for (int i = 0; i < count; i++) {
            // Looked up by index because taps reorder the list; every index below count exists
            // after setImages.
            Picture picture = findPicture(i);
            int row = i / columns;
            int column = i % columns;
            int inRow = Math.min(columns, count - row * columns);
            // In the 5-picture example, row 1 holds 5 - 3 = 2 pictures, so it shifts right by (3 -
            // 2) * 300 / 2 = 150 and the pair sits centred.
            float offset = (columns - inRow) * cellWidth / 2;
            // Example: a 1000 x 500 bitmap in a 300 x 300 cell gets min(270/1000, 270/500) = 0.27,
            // which is 270 x 135; with a cropSize of 200 it gets 200/1000 = 0.2, which is 200 x
            // 100.
            float scale = Math.min(cellWidth * 0.9f / picture.bitmap.getWidth(),
                    cellHeight * 0.9f / picture.bitmap.getHeight());
            if (cropSize > 0) {
                scale = Math.min(scale, cropSize
                        / (float) Math.max(picture.bitmap.getWidth(), picture.bitmap.getHeight()));
            }
            float w = picture.bitmap.getWidth() * scale;
            float h = picture.bitmap.getHeight() * scale;
            float centerX = offset + (column + 0.5f) * cellWidth;
            float centerY = (row + 0.5f) * cellHeight;
            picture.rect.set(centerX - w / 2, centerY - h / 2, centerX + w / 2, centerY + h / 2);
        }
        invalidate();
    }

    /** Drops the selection and puts the pictures back in list order; layoutImages places them. */
    public void resetImages() {
        selectedPicture = null;
        // Walks indices 0 to size-1 and keeps the rects, so only the stacking order and the
        // selection change.
        List<Picture> ordered = new ArrayList<Picture>();
        for (int i = 0; i < pictures.size(); i++) {
            Picture picture = findPicture(i);
            if (picture != null) {
                ordered.add(picture);
            }
        }
        pictures.clear();
        pictures.addAll(ordered);
        invalidate();
    }

    /** Draws frame's image over the whole canvas, stretched; null removes the frame. */
    public void setFrame(FrameTemplate frame) {
        if (frame == null) {
            this.frame = null;
            frameBitmap = null;
        } else if (frame != this.frame || frameBitmap == null) {
            frame.setContext(getContext());
            this.frame = frame;
            frameBitmap = frame.getLocalImageBitmap();
        }
        invalidate();
    }

    /** Redraws the pictures and the stickers. */
    public void refresh() {
        invalidate();
        stickerView.invalidate();
    }

    /** Leaves no picture selected. */
    public void unselectAll() {
        selectedPicture = null;
        invalidate();
    }

    /**
     * Makes resource the background: a colour fills, a gradient is drawn, an image tiles (TITLE)
     * or is stretched (SCALE). The layer is always 1 here; there is only one background layer.
     */
    public void applyBackground(int layer, CollageResource resource) {
        // Any other resource type is ignored and the background is left as it was.
        if (resource instanceof ColorResource) {
            setBackgroundColor(((ColorResource) resource).getColor());
        } else if (resource instanceof GradientResource) {
            setViewGradientBackground(((GradientResource) resource).getGradientDrawable());
        } else if (resource instanceof StickerResource) {
            StickerResource imageResource = (StickerResource) resource;
            imageResource.setContext(getContext());
            Bitmap bitmap = imageResource.getLocalImageBitmap();
            // A bitmap that fails to load leaves the current background in place.
            if (bitmap != null) {
                // Cleared first because clearBackground also drops the tile paint; without TITLE
                // the paint stays null and the image is stretched.
                clearBackground();
                backgroundImage = bitmap;
                if (imageResource.getFitType() == StickerResource.FitType.TITLE) {
                    backgroundTilePaint = new Paint();
                    backgroundTilePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT));
                }
                invalidate();
            }
        }
    }

    /** Shows the edited picture with contrast level (0..100, 50 unchanged). */
    public void setContrast(int level) {
        // Because the source is always the accepted bitmap, moving from 60 to 40 applies 40 to the
        // original, not to the level-60 result.
        Bitmap source = bitmapHistory.getBitmap();
        if (source != null) {
            showEditResult(BitmapFilters.contrast(source, level));
        }
    }

    /** Shows the edited picture sharpened by level (0..100, 0 unchanged). */
    public void setSharpness(int level) {
        Bitmap source = bitmapHistory.getBitmap();
        if (source != null) {
            showEditResult(BitmapFilters.sharpen(source, level));
        }
    }

    /** Shows source blurred by radius (0..400, 0 unchanged) on the edited picture. */
    public void setBlur(Bitmap source, int radius) {
        // Unlike the other tools, the source comes from the caller rather than from bitmapHistory.
        if (source != null) {
            showEditResult(BitmapFilters.blur(source, radius));
        }
    }

    /** Shows the edited picture blended with the mask drawable; R.drawable.blank means no blend. */
    public void setBlendMask(int maskRes) {
        Bitmap source = bitmapHistory.getBitmap();
        if (source == null) {
            return;
        }
        if (maskRes == R.drawable.blank) {
            // With no mask the accepted bitmap itself becomes placeholderBitmap, so OK stores the
            // same bitmap again.
            showEditResult(source);
        } else {
            showEditResult(BitmapFilters.blend(getContext(), source, maskRes));
        }
    }

    /** Shows the edited picture through colour filter index (0..BitmapFilters.FILTER_COUNT-1). */
    public void setFilter(int index) {
        Bitmap source = bitmapHistory.getBitmap();
        if (source != null) {
            showEditResult(BitmapFilters.filter(source, index));
        }
    }

    /** Mirrors the edited picture top to bottom and keeps it. The angle is not used (always 0). */
    public void flipVertical(float angle) {
        flip(false);
    }

    /** Mirrors the edited picture left to right and keeps it. The angle is not used (always 0). */
    public void flipHorizontal(float angle) {
        flip(true);
    }

    /** Adds bitmap as a sticker over the pictures. */
    public void addSticker(Bitmap bitmap) {
        // Dropping the picture selection leaves no picture outline showing while the new sticker
        // is handled.
        selectedPicture = null;
        stickerView.addSticker(bitmap);
        refresh();
    }

    public int getStickerCount() {
        return stickerView.getStickerCount();
    }

    /**
     * Makes the blurred picture the background: drawable is stretched over the canvas, bitmap is
     * the bitmap it draws (it is not drawn once recycled).
     */
    public void setBlurBackground(BitmapDrawable drawable, Bitmap bitmap) {
        // Cleared first so that an earlier image or tile paint does not remain behind the
        // drawable.
        clearBackground();
        backgroundDrawable = drawable;
        blurBitmap = bitmap;
        invalidate();
    }

    /** Draws a shadow behind every picture or not. */
    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
    }

    /** Fills the canvas background with color. */
    @Override
    public void setBackgroundColor(int color) {
        // super is not called: the colour is painted by drawBackgroundLayer, and only when no
        // drawable or image background is set.
        clearBackground();
        backgroundColor = color;
        invalidate();
    }

    /** Draws drawable over the whole canvas as its background. */
    public void setViewGradientBackground(GradientDrawable drawable) {
        // blurBitmap stays null after clearBackground, so this drawable is always drawn.
        clearBackground();
        backgroundDrawable = drawable;
        invalidate();
    }

    /** Removes every sticker. */
    public void clearStickers() {
        stickerView.clearStickers();
    }

    /** Recycles the bitmaps the pictures show and removes the pictures. */
    public void recycleImages() {
        // Only the bitmaps the pictures currently show are recycled; list entries they no longer
        // show, such as an accepted bitmap replaced by a shown result, are left to the list's
        // owner.
        for (int i = 0; i < pictures.size(); i++) {
            Bitmap bitmap = pictures.get(i).bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        pictures.clear();
        selectedPicture = null;
        editPicture = null;
        // Cleared only while this view owns the shared instance, so an older view does not wipe a
        // newer one's edit state.
        if (bitmapHistory != null && bitmapHistory.view == this) {
            placeholderBitmap = null;
            savedBitmap = null;
        }
        invalidate();
    }

    /** Drops the listener, the background and frame images and the shared edit state. */
    public void release() {
        editorBarListener = null;
        clearBackground();
        frame = null;
        frameBitmap = null;
        images = null;
        uris = null;
        if (bitmapHistory != null && bitmapHistory.view == this) {
            bitmapHistory = null;
            placeholderBitmap = null;
            savedBitmap = null;
        }
    }

    /**
     * Renders the collage at width pixels wide (the height keeps the canvas ratio): background,
     * pictures, frame, then the stickers, without any selection mark.
     */
    public void createResultBitmap(int width, ResultListener listener) {
        // Needs a laid-out view with a non-zero width. Example: a 1080 x 1440 view rendered at
        // width 2160 gives a scale of 2 and a height of 2880.
        float scale = width / (float) getWidth();
        int height = Math.round(getHeight() * scale);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Only the collage is drawn in view coordinates under the scale; the sticker layer is
        // given the scale itself after the restore.
        canvas.save();
        canvas.scale(scale, scale);
        drawCollage(canvas, getWidth(), getHeight(), false);
        canvas.restore();
        stickerView.drawStickers(canvas, scale);
        listener.onResultBitmap(result);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // On screen the selected picture is outlined; createResultBitmap passes false instead.
        drawCollage(canvas, getWidth(), getHeight(), true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reset before dispatch because the sticker child sees the down first, and
            // onTouchEvent sets this only when a picture is hit.
            pictureTouched = false;
        }
        // The sticker layer gets the event first; only if it declines does onTouchEvent run.
        boolean handled = super.dispatchTouchEvent(event);
        // A down taken by the sticker layer leaves the pictures unselected.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && handled && !pictureTouched
                && selectedPicture != null) {
            selectedPicture = null;
            invalidate();
        }
        return handled;
    }

    /**
     * A down on a picture selects it and brings it to the front, a move drags it, and an up
     * without a drag is a tap: the picture becomes the one the tools edit (unless a tool is open)
     * and is reported to the listener. A down off every picture is left to the parents.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            Picture hit = null;
            // Searched from the end of the list, so the topmost picture under the finger wins.
            for (int i = pictures.size() - 1; i >= 0; i--) {
                if (pictures.get(i).rect.contains(x, y)) {
                    hit = pictures.get(i);
                    break;
                }
            }
            if (hit == null) {
                // Declining the down means no later event of this gesture reaches this view, and
                // the current selection stays.
                return false;
            }
            pictureTouched = true;
            selectedPicture = hit;
            // Moved to the end of the list so it is drawn last, on top of the others.
            pictures.remove(hit);
            pictures.add(hit);
            stickerView.unselectAll();
            stickerView.invalidate();
            downX = x;
            downY = y;
            lastX = x;
            lastY = y;
            dragging = false;
            invalidate();
            return true;
        case MotionEvent.ACTION_MOVE:
            if (selectedPicture == null) {
                return false;
            }
            // Until the slop is passed lastX and lastY still hold the down point, so the first
            // drag step includes the whole distance moved and the picture stays under the finger.
            if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                dragging = true;
            }
            if (dragging) {
                selectedPicture.rect.offset(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
            }
            return true;
        case MotionEvent.ACTION_UP:
            // An up that ends a drag is not treated as a tap.
            if (selectedPicture != null && !dragging) {
                onPictureTap(selectedPicture);
            }
            dragging = false;
            return true;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture keeps the picture where the drag left it.
            dragging = false;
            return true;
        default:
            return true;
        }
    }

    private void onPictureTap(Picture picture) {
        // While a tool is open, the tapped picture is still reported, but the tools keep working
        // on the picture they started with.
        if (!FreeCollageActivity.adjusting) {
            editPicture = picture;
        }
        if (editorBarListener != null) {
            // uris must hold this index; the bitmap passed can be a tool's result that is still
            // being shown.
            editorBarListener.onPhotoClick(picture.bitmap, uris.get(picture.index));
        }
        // An OK or cancel hides the editor bar without closing it; a tap on a picture shows it
        // again.
        if (FreeCollageActivity.photoEditorBar != null && PhotoEditorBar.barView != null) {
            PhotoEditorBar.barView.setVisibility(VISIBLE);
        }
    }

    private Picture getEditPicture() {
        // Returns null after setImages or recycleImages clear the edit picture, after release
        // clears the list, or when the picture was removed.
        if (images == null || editPicture == null || !pictures.contains(editPicture)) {
            return null;
        }
        return editPicture;
    }

    /**
     * Linear search by list index; returns null when no picture has it.
     */
    private Picture findPicture(int index) {
        for (int i = 0; i < pictures.size(); i++) {
            if (pictures.get(i).index == index) {
                return pictures.get(i);
            }
        }
        return null;
    }

    /** Shows result on the edited picture as the open tool's result. */
    private void showEditResult(Bitmap result) {
        Picture picture = getEditPicture();
        if (picture == null || result == null) {
            return;
        }
        // The list entry is left alone, so a cancel can still bring back the accepted bitmap; the
        // previous result is not recycled.
        placeholderBitmap = result;
        picture.bitmap = result;
        invalidate();
    }

    /** Mirrors the edited picture's accepted bitmap and accepts the result at once. */
    private void flip(boolean horizontal) {
        Bitmap source = bitmapHistory.getBitmap();
        if (source == null) {
            return;
        }
        Bitmap flipped = BitmapFilters.flip(source, horizontal);
        // A flip is accepted at once: savedBitmap moves to the flipped bitmap too, so a later
        // cancel keeps the flip.
        bitmapHistory.setBitmap(flipped);
        savedBitmap = flipped;
        placeholderBitmap = flipped;
    }

    /**
     * Only one of these background sources is kept at a time; backgroundColor is not reset and
     * remains the fallback.
     */
    private void clearBackground() {
        backgroundDrawable = null;
        backgroundImage = null;
        backgroundTilePaint = null;
        blurBitmap = null;
    }

    private void drawCollage(Canvas canvas, int width, int height, boolean showSelection) {
        drawBackgroundLayer(canvas, width, height);
        // Each shadow is the picture's rect shifted 4 dp right and down, drawn before the picture
        // so the picture covers most of it.
        float shadowOffset = 4 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < pictures.size(); i++) {
            Picture picture = pictures.get(i);
            // Recycled bitmaps are skipped because drawing one throws.
            if (picture.bitmap == null || picture.bitmap.isRecycled()) {
                continue;
            }
            if (showShadow) {
                canvas.drawRect(picture.rect.left + shadowOffset, picture.rect.top + shadowOffset,
                        picture.rect.right + shadowOffset, picture.rect.bottom + shadowOffset, shadowPaint);
            }
            canvas.drawBitmap(picture.bitmap, null, picture.rect, bitmapPaint);
            if (showSelection && picture == selectedPicture) {
                canvas.drawRect(picture.rect, selectionPaint);
            }
        }
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            // The frame is stretched over the width and height passed in, which are the view's
            // size both on screen and inside the scaled result canvas.
            canvas.drawBitmap(frameBitmap, null, new RectF(0, 0, width, height), bitmapPaint);
        }
    }

    private void drawBackgroundLayer(Canvas canvas, int width, int height) {
        // Priority: the drawable, then the image, then the plain colour.
        if (backgroundDrawable != null && (blurBitmap == null || !blurBitmap.isRecycled())) {
            backgroundDrawable.setBounds(0, 0, width, height);
            backgroundDrawable.draw(canvas);
        } else if (backgroundImage != null && !backgroundImage.isRecycled()) {
            if (backgroundTilePaint != null) {
                canvas.drawRect(0, 0, width, height, backgroundTilePaint);
            } else {
                canvas.drawBitmap(backgroundImage, null, new RectF(0, 0, width, height), bitmapPaint);
            }
        } else {
            canvas.drawColor(backgroundColor);
        }
    }
}
