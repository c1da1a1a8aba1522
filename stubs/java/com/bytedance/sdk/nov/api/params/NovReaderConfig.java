// Stand-in for the drama/story content SDK (not served by any registry): reader options.
package com.bytedance.sdk.nov.api.params;

import com.bytedance.sdk.nov.api.iface.INovBannerAdProvider;
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor;
import com.bytedance.sdk.nov.api.iface.INovReaderListener;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;

public class NovReaderConfig {
    public enum NovRewardAdMode {
        MODE_CUSTOM
    }

    private String rewardCodeId;
    private NovRewardAdMode rewardAdMode;
    private INovUnlockListener unlockListener;
    private INovReaderListener readerListener;
    private INovLockerInterceptor lockerInterceptor;
    private INovBannerAdProvider bannerViewAdProvider;

    public void setRewardCodeId(String id) { rewardCodeId = id; }
    public void setRewardAdMode(NovRewardAdMode mode) { rewardAdMode = mode; }
    public NovRewardAdMode getRewardAdMode() { return rewardAdMode; }
    public void setUnlockListener(INovUnlockListener listener) { unlockListener = listener; }
    public INovUnlockListener getUnlockListener() { return unlockListener; }
    public void setReaderListener(INovReaderListener listener) { readerListener = listener; }
    public INovReaderListener getReaderListener() { return readerListener; }
    public void setLockerInterceptor(INovLockerInterceptor interceptor) { lockerInterceptor = interceptor; }
    public INovLockerInterceptor getLockerInterceptor() { return lockerInterceptor; }
    public void setBannerViewAdProvider(INovBannerAdProvider provider) { bannerViewAdProvider = provider; }
    public INovBannerAdProvider getBannerViewAdProvider() { return bannerViewAdProvider; }
}
