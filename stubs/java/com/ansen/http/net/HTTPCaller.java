// Stand-in for the ansen HttpCaller library's HTTPCaller (not served by any registry here): keeps the shared config.
package com.ansen.http.net;

import com.ansen.http.entity.HttpConfig;

public final class HTTPCaller {
    private static final HTTPCaller INSTANCE = new HTTPCaller();
    private volatile HttpConfig httpConfig;

    private HTTPCaller() {}

    public static HTTPCaller getInstance() {
        return INSTANCE;
    }

    public void setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
    }

    public HttpConfig getHttpConfig() {
        return httpConfig;
    }
}
