// Stand-in for the drama/story content SDK (not served by any registry): options of the story home widget.
package com.bytedance.sdk.nov.api.params;

public class NovWidgetHomeParams {
    public final NovReaderConfig config;

    public NovWidgetHomeParams(NovReaderConfig config) { this.config = config; }
}
