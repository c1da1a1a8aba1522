// Stand-in for the WindMill (Sigmob) ad SDK (not served by any registry here): the SDK entry; start records the app id.
package com.windmill.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();
    private volatile String appId;
    private final Map<String, String> customMap = new HashMap<>();

    private WindMillAd() {}

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    // The stand-in serves the same placeholder to everyone, so these user settings change nothing.
    public void setUserAge(int age) {}

    public void setAdult(boolean adult) {}

    public void setPersonalizedAdvertisingOn(boolean on) {}

    public void setIsAgeRestrictedUser(WindMillUserAgeStatus status) {}

    public void setUserGDPRConsentStatus(WindMillConsentStatus status) {}

    /** Starts for a non-empty app id and returns whether it did. */
    public boolean startWithAppId(Context context, String appId, WMAdConfig config) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        this.appId = appId;
        return true;
    }

    public boolean isStarted() {
        return appId != null;
    }

    public String getAppId() {
        return appId;
    }

    public synchronized void initCustomMap(Map<String, String> map) {
        customMap.putAll(map);
    }
}
