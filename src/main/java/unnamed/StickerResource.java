package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** An image item (sticker, background image or frame) read from the assets or from a file. */
public class StickerResource extends CollageResource {
    /** How an image fills an area: TITLE repeats it as tiles, SCALE stretches it. */
    public enum FitType {
        TITLE,
        SCALE
    }

    /** Told on the calling thread whether loadBitmap could read the image. */
    public interface StickerLoadListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapLoadFail();
    }

    private String imageFileName;
    private ResourceSource imageType = ResourceSource.ASSERT;
    private FitType fitType = FitType.SCALE;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public ResourceSource getImageType() {
        return imageType;
    }

    public void setImageType(ResourceSource imageType) {
        this.imageType = imageType;
    }

    public FitType getFitType() {
        return fitType;
    }

    public void setFitType(FitType fitType) {
        this.fitType = fitType;
    }

    /** Decodes the image with the context given to setContext, or null when it can't be read. */
    public Bitmap getLocalImageBitmap() {
        if (imageFileName == null) {
            return null;
        }
        try {
            if (imageType == ResourceSource.CACHE) {
                return BitmapFactory.decodeFile(imageFileName);
            }
            InputStream in = context.getAssets().open(imageFileName);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public void loadBitmap(Context context, StickerLoadListener listener) {
        setContext(context);
        Bitmap bitmap = getLocalImageBitmap();
        if (bitmap != null) {
            listener.onBitmapLoaded(bitmap);
        } else {
            listener.onBitmapLoadFail();
        }
    }
}
