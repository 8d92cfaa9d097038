/*
 * For every sticker type, builds its set through StickerFactory, loads it and checks that each
 * sticker is found again by its name and that its image loads through the listener. A sticker
 * pointing at an image file that is not there must reach the fail callback instead. The listener
 * writes "loaded" or "failed" into the shared field loaded, which each check reads right after
 * loadBitmap returns.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The sticker sets: each type loads its stickers from the assets, finds them by name, and reports
 * a missing image.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private String loaded;

    @Test
    public void eachTypesSetLoadsFromAssetsAndFindsItsStickersByName() {
        for (StickerFactory.StickerType type : StickerFactory.StickerType.values()) {
            StickerView set = new StickerFactory(context).getStickerView(type);
            set.loadResources();
            assertTrue(type + " has no stickers", set.getCount() > 0);
            for (int i = 0; i < set.getCount(); i++) {
                StickerResource sticker = set.getResource(set.getRes(i).getName());
                // Same instance, not an equal copy: lookup by name must return the stored
                // resource.
                assertSame(set.getRes(i), sticker);
                // Reset before each load so a "loaded" left by the previous sticker cannot pass;
                // with no idle in between, the callback must come before loadBitmap returns.
                loaded = null;
                sticker.loadBitmap(context, listener());
                assertEquals(type + " " + sticker.getName(), "loaded", loaded);
            }
            // An unknown name gives null rather than some default sticker.
            assertNull(set.getResource("no_such_sticker"));
        }
    }

    @Test
    public void aMissingImageCallsOnBitmapLoadFail() {
        StickerResource sticker = new StickerResource();
        sticker.setImageFileName("sticker/emoji/no_such_sticker.png");

        sticker.loadBitmap(context, listener());

        assertEquals("failed", loaded);
    }

    private StickerResource.StickerLoadListener listener() {
        return new StickerResource.StickerLoadListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // Success must carry a real bitmap, not null.
                assertNotNull(bitmap);
                loaded = "loaded";
            }

            @Override
            public void onBitmapLoadFail() {
                loaded = "failed";
            }
        };
    }
}
