package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The per-pixel picture tools shared by TemplateView and FreeView. Each returns a new mutable
 * ARGB_8888 bitmap and leaves its source untouched.
 */
public class BitmapFilters {
    /** The number of colour filters the effect bars offer; filter 0 is the unchanged picture. */
    public static final int FILTER_COUNT = 8;

    /** Contrast around mid grey; level 0..100 (seek bar), 50 leaves the picture unchanged. */
    public static Bitmap contrast(Bitmap src, int level) {
        // The factor grows as the square of level / 50: 0 gives flat grey, 50 gives 1, 100 gives 4.
        float factor = (level / 50f) * (level / 50f);
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = clamp(Math.round((i - 128) * factor + 128));
        }
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000) | (table[(p >> 16) & 0xFF] << 16)
                    | (table[(p >> 8) & 0xFF] << 8) | table[p & 0xFF];
        }
        return bitmapOf(pixels, src.getWidth(), src.getHeight());
    }

    /** Sharpening by an unsharp mask; level 0..100 (seek bar), 0 leaves the picture unchanged. */
    public static Bitmap sharpen(Bitmap src, int level) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = pixelsOf(src);
        // The mask is the picture less its 3x3 box blur; level 100 adds it twice.
        int[] blurred = pixels.clone();
        boxBlurPass(blurred, w, h, 1, true);
        boxBlurPass(blurred, w, h, 1, false);
        float amount = level / 50f;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int b = blurred[i];
            int r = sharpenChannel((p >> 16) & 0xFF, (b >> 16) & 0xFF, amount);
            int g = sharpenChannel((p >> 8) & 0xFF, (b >> 8) & 0xFF, amount);
            int bl = sharpenChannel(p & 0xFF, b & 0xFF, amount);
            pixels[i] = (p & 0xFF000000) | (r << 16) | (g << 8) | bl;
        }
        return bitmapOf(pixels, w, h);
    }

    /**
     * Box blur; radius 0..400 from the seek bar is scaled to pixels by integer division by 10
     * (the same mapping the free screen uses for BlurProcessor), so 0..9 leave it unchanged.
     */
    public static Bitmap blur(Bitmap src, int radius) {
        return boxBlur(src, radius / 10);
    }

    /**
     * Blends the drawable maskRes, stretched to the picture, over it. The blend is a multiply:
     * white parts of the mask (and transparent ones, taken as white) leave the picture unchanged
     * and coloured parts tint it. So R.drawable.blank, which is all white, is "no blend" and gives
     * an unchanged copy.
     */
    public static Bitmap blend(Context context, Bitmap src, int maskRes) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), maskRes);
        Bitmap mask = Bitmap.createScaledBitmap(decoded, w, h, true);
        int[] maskPixels = pixelsOf(mask);
        if (mask != decoded) {
            mask.recycle();
        }
        decoded.recycle();
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int m = maskPixels[i];
            int ma = (m >>> 24) & 0xFF;
            int r = multiplyChannel((p >> 16) & 0xFF, (m >> 16) & 0xFF, ma);
            int g = multiplyChannel((p >> 8) & 0xFF, (m >> 8) & 0xFF, ma);
            int b = multiplyChannel(p & 0xFF, m & 0xFF, ma);
            pixels[i] = (p & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
        return bitmapOf(pixels, w, h);
    }

    /**
     * Colour filter number index (0..FILTER_COUNT-1): 0 none, 1 grey, 2 sepia, 3 invert, 4 warm,
     * 5 cool, 6 faded, 7 vivid.
     */
    public static Bitmap filter(Bitmap src, int index) {
        ColorMatrix cm = new ColorMatrix();
        switch (index) {
            case 1:
                cm.setSaturation(0f);
                break;
            case 2:
                cm.setSaturation(0f);
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1.07f, 0.74f, 0.43f, 1f);
                cm.postConcat(tint);
                break;
            case 3:
                cm.set(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                break;
            case 4:
                cm.set(new float[]{
                        1, 0, 0, 0, 30,
                        0, 1, 0, 0, 10,
                        0, 0, 1, 0, -30,
                        0, 0, 0, 1, 0});
                break;
            case 5:
                cm.set(new float[]{
                        1, 0, 0, 0, -30,
                        0, 1, 0, 0, 5,
                        0, 0, 1, 0, 40,
                        0, 0, 0, 1, 0});
                break;
            case 6:
                cm.setSaturation(0.5f);
                ColorMatrix fade = new ColorMatrix(new float[]{
                        0.8f, 0, 0, 0, 40,
                        0, 0.8f, 0, 0, 40,
                        0, 0, 0.8f, 0, 40,
                        0, 0, 0, 1, 0});
                cm.postConcat(fade);
                break;
            case 7:
                cm.setSaturation(1.8f);
                break;
            default:
                break;
        }
        float[] m = cm.getArray();
        int[] pixels = pixelsOf(src);
        if (index != 0) {
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int a = (p >>> 24) & 0xFF;
                int r = (p >> 16) & 0xFF;
                int g = (p >> 8) & 0xFF;
                int b = p & 0xFF;
                int nr = clamp(Math.round(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]));
                int ng = clamp(Math.round(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]));
                int nb = clamp(Math.round(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]));
                pixels[i] = (a << 24) | (nr << 16) | (ng << 8) | nb;
            }
        }
        return bitmapOf(pixels, src.getWidth(), src.getHeight());
    }

    /** Mirrored left-right (horizontal true) or top-bottom. */
    public static Bitmap flip(Bitmap src, boolean horizontal) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = pixelsOf(src);
        int[] out = new int[pixels.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int from = horizontal ? y * w + (w - 1 - x) : (h - 1 - y) * w + x;
                out[y * w + x] = pixels[from];
            }
        }
        return bitmapOf(out, w, h);
    }

    /** Turned by degrees clockwise; the result is the turned picture's bounding box. */
    public static Bitmap rotate(Bitmap src, float degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        RectF bounds = new RectF(0, 0, src.getWidth(), src.getHeight());
        matrix.mapRect(bounds);
        Bitmap out = Bitmap.createBitmap(Math.round(bounds.width()), Math.round(bounds.height()),
                Bitmap.Config.ARGB_8888);
        matrix.postTranslate(-bounds.left, -bounds.top);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Box blur of radius px pixels, horizontal then vertical; 0 gives an unchanged copy. */
    static Bitmap boxBlur(Bitmap src, int px) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = pixelsOf(src);
        if (px > 0) {
            boxBlurPass(pixels, w, h, px, true);
            boxBlurPass(pixels, w, h, px, false);
        }
        return bitmapOf(pixels, w, h);
    }

    /**
     * One pass of a box blur over rows (horizontal) or columns, in place, with a running sum per
     * channel; pixels past the edge repeat the edge pixel.
     */
    private static void boxBlurPass(int[] pixels, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = radius * 2 + 1;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = horizontal ? l * w : l;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = line[Math.min(Math.max(i, 0), length - 1)];
                sa += (p >>> 24) & 0xFF;
                sr += (p >> 16) & 0xFF;
                sg += (p >> 8) & 0xFF;
                sb += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                pixels[start + i * step] = ((sa / window) << 24) | ((sr / window) << 16)
                        | ((sg / window) << 8) | (sb / window);
                int out = line[Math.max(i - radius, 0)];
                int in = line[Math.min(i + radius + 1, length - 1)];
                sa += ((in >>> 24) & 0xFF) - ((out >>> 24) & 0xFF);
                sr += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                sg += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                sb += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static int sharpenChannel(int value, int blurred, float amount) {
        return clamp(Math.round(value + (value - blurred) * amount));
    }

    /** value times the mask channel, the mask first laid over white by its alpha. */
    private static int multiplyChannel(int value, int mask, int maskAlpha) {
        int overWhite = 255 - maskAlpha + mask * maskAlpha / 255;
        return value * overWhite / 255;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    private static int[] pixelsOf(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    private static Bitmap bitmapOf(int[] pixels, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
