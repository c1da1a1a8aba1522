// Stand-in for the drama/story content SDK (not served by any registry): the app's answers to the SDK's requests (login).
package com.bytedance.sdk.djx;

public interface IDJXRouter {
    void onLogin(IDJXService.IDJXCallback<Boolean> callback);
}
