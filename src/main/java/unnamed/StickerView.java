/*
 * Builds the sticker list of one assets folder. setContext must run before loadResources, because
 * both the folder listing and every StickerResource use that context. The set stays empty until
 * loadResources runs, and each run starts again from an empty list.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** One sticker set: the images in an assets folder, each a StickerResource named by its file. */
public class StickerView {
    private final String folder;
    private Context context;
    /**
     * Only loadResources fills this list. The indexes that getRes takes follow the order in which
     * it added the entries.
     */
    private final List<StickerResource> resources = new ArrayList<StickerResource>();

    public StickerView(String folder) {
        this.folder = folder;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Reads the set's file list from the assets. */
    public void loadResources() {
        resources.clear();
        try {
            for (String file : context.getAssets().list(folder)) {
                StickerResource res = new StickerResource();
                res.setContext(context);
                // The name is the file name up to its last dot, so "emoji_1.png" gives "emoji_1"
                // and "a.b.png" gives "a.b".
                res.setName(file.substring(0, file.lastIndexOf('.')));
                // Keeps the path relative to the assets root: folder "emoji" and file
                // "emoji_1.png" give "emoji/emoji_1.png".
                res.setImageFileName(folder + "/" + file);
                resources.add(res);
            }
        } catch (IOException e) {
            // the folder can't be listed: the set stays empty
        }
    }

    public int getCount() {
        return resources.size();
    }

    public StickerResource getRes(int index) {
        // ArrayList.get throws IndexOutOfBoundsException for an index outside 0 to getCount() - 1.
        return resources.get(index);
    }

    /** The sticker of that name, or null. */
    public StickerResource getResource(String name) {
        // Scans in list order, so when names repeat the first match wins. A null name matches
        // nothing and gives null.
        for (StickerResource res : resources) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }
}
