// Stand-in for the drama/story content SDK (not served by any registry): a story as the content data describes it (filled by Gson).
package com.bytedance.sdk.nov.api.model;

import com.bytedance.sdk.nov.api.NovSdk;

public class NovStory {
    public long id;
    public String title;
    public String author;
    public String coverImage;
    public String desc;
    /** Chapter count. */
    public int total;

    /** On the shelf (the in-memory shelf the reader's onShelf fills). */
    public boolean isFavorite() { return NovSdk.isOnShelf(id); }
}
