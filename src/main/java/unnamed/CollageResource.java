package unnamed;

import android.content.Context;

/** Base of every item a panel offers: templates, frames, stickers and backgrounds. */
public class CollageResource {
    /** Where a resource's image file lives. */
    public enum ResourceSource {
        /** A path inside the app's assets. */
        ASSERT,
        /** A file path on the device, e.g. in the cache. */
        CACHE
    }

    protected Context context;
    private String name;

    public void setContext(Context context) {
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
