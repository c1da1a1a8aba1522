// Stand-in for the drama/story content SDK (not served by any registry): a failed request.
package com.bytedance.sdk.djx.model;

public class DJXError {
    public final int code;
    public final String msg;

    public DJXError(int code, String msg) { this.code = code; this.msg = msg; }
}
