// Stand-in for the drama/story content SDK (not served by any registry): a drama as the content data describes it (filled by Gson).
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    public String title;
    public String coverImage;
    public String desc;
    public String type;
    public int total;
}
