// Stand-in for the drama/story content SDK (not served by any registry): a page of a chapter.
package com.bytedance.sdk.nov.api.model;

public class NovPage {
    public final String chapterId;
    public final int pageIndex;

    public NovPage(String chapterId, int pageIndex) { this.chapterId = chapterId; this.pageIndex = pageIndex; }
}
