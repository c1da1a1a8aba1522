// Stand-in for the drama/story content SDK (not served by any registry): GETs content from the app's server stand-in off the main thread and answers on the main looper.
package com.bytedance.sdk.djx.core;

import android.os.Handler;
import android.os.Looper;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

public final class StubNet {
    private StubNet() {}

    /** path is relative to System property redapplebook.server; a null callback only sends. */
    public static <T> void get(String path, Type type, IDJXService.IDJXCallback<T> callback) {
        new Thread(() -> {
            Runnable answer;
            try {
                String base = System.getProperty("redapplebook.server", "http://127.0.0.1:18080/");
                HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(10000);
                JsonObject o;
                try (InputStreamReader r = new InputStreamReader(c.getInputStream(), "UTF-8")) {
                    o = JsonParser.parseReader(r).getAsJsonObject();
                } finally {
                    c.disconnect();
                }
                int code = o.get("code").getAsInt();
                if (code == 1) {
                    T data = new Gson().fromJson(o.get("data"), type);
                    answer = () -> callback.onSuccess(data, null);
                } else {
                    DJXError e = new DJXError(code, o.has("msg") ? o.get("msg").getAsString() : "");
                    answer = () -> callback.onError(e);
                }
            } catch (Exception ex) {
                DJXError e = new DJXError(-1, String.valueOf(ex));
                answer = () -> callback.onError(e);
            }
            if (callback != null) new Handler(Looper.getMainLooper()).post(answer);
        }, "content-stub").start();
    }
}
