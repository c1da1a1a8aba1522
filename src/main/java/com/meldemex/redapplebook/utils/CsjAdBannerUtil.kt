/*
 * Loads a banner ad into a FrameLayout in two steps: load() asks the app's API for a placement id,
 * and on success loadNativeAd() builds a WMBannerView, loads it with that id and the user's uid,
 * and swaps it into the container once it is ready. Both loads and destroy() share the single
 * mBannerView field, so only the latest banner is kept. Callers should call destroy() when the
 * screen goes away.
 */
package com.meldemex.redapplebook.utils

import android.app.Activity
import android.util.Log
import android.widget.FrameLayout

import com.czhj.sdk.common.utils.Dips
import com.meldemex.redapplebook.bean.Const
import com.meldemex.redapplebook.bean.ResponseDataBaseBean
import com.meldemex.redapplebook.model.MySelfInfo
import com.meldemex.redapplebook.netword.RetrofitManager
import com.meldemex.redapplebook.newactivity.bean.GuangGaoBean
import com.meldemex.redapplebook.util.ToastUtils
import com.meldemex.redapplebook.util.UtilBox
import com.windmill.sdk.WindMillError
import com.windmill.sdk.banner.WMBannerAdListener
import com.windmill.sdk.banner.WMBannerAdRequest
import com.windmill.sdk.banner.WMBannerView
import com.windmill.sdk.models.AdInfo

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

/**
 *  banner 广告
 */
class CsjAdBannerUtil {
    private val TAG:String="CsjAdBannerUtil"
    private var guanggaoId= ""
    private var mBannerView:WMBannerView?=null
    fun load(
        container: FrameLayout?,
        activity: Activity
    ) {
        // The request runs on the io scheduler and its results arrive on the main thread, so the
        // view work in loadNativeAd happens on the UI thread.
        RetrofitManager.getInstance().getApiService().getguanggaowei("1", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {}
                // A failed request is only recorded; no banner is loaded and the container is left
                // as it is.
                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(activity,e.message.toString())
                }

                override fun onComplete() {}
                override fun onNext(value: ResponseDataBaseBean<GuangGaoBean>) {
                    // Only code 1 counts as success; any other code shows the server message as a
                    // toast and records it, and no banner is loaded.
                    if (value.code == 1) {
                        guanggaoId=value.data.guanggaoweiid
                        Log.d("csj", "------onAdLoadSuccess------" + guanggaoId)
                        loadNativeAd(value.data.guanggaoweiid,container,activity)
                    }
                    else{
                        ToastUtils.showToastLong(activity, value.msg)
                        UtilBox.postRecordError(activity, value.msg)
                    }
                }
            })
    }

    private fun loadNativeAd(guanggaoId: String, container: FrameLayout?,activity: Activity) {
        Dips.screenWidthAsIntDips(container?.context)
        // Extra request options: the uid as a string and a fixed ad size of 500 wide by 100 high.
        var map: MutableMap<String, Any> = HashMap()
        map.put("user_id", MySelfInfo.getInstance().uid.toString())
        map.put("ad_key_height", 100)
        map.put("ad_key_width", 500)
        // Each load replaces mBannerView with a new view; the earlier one is destroyed first, and
        // the container is emptied when this one loads.
        mBannerView?.destroy()
        mBannerView = WMBannerView(activity)
        mBannerView!!.setAdListener(object : WMBannerAdListener {
            override fun onAdLoadSuccess(placementId: String) {
                Log.d("csj", "------onAdLoadSuccess------" + placementId)
                Log.d("csj", "------Ad is Ready------" + mBannerView!!.isReady())
                if (mBannerView != null) {
                    if (container != null) {
                        // Clearing first means the container holds only this banner, replacing any
                        // earlier content.
                        container.removeAllViews()
                        container.addView(mBannerView)
                    }
                }
            }

            override fun onAdLoadError(error: WindMillError, placementId: String) {
                Log.d("csj", "------onAdLoadError------" + error + ":" + placementId)
            }

            override fun onAdShown(adInfo: AdInfo) {
                Log.d("csj", "------onAdShown------" + adInfo.placementId)
                Log.d("csj", "------onAdShown------" + adInfo.loadId)
            }

            override fun onAdClicked(adInfo: AdInfo) {
                Log.d("csj", "------onAdClicked------" + adInfo.placementId)
            }

            override fun onAdClosed(adInfo: AdInfo) {
                Log.d("csj", "------onAdClosed------" + adInfo.placementId)
                // Closing the banner empties the container, but mBannerView stays set until
                // destroy() or the next load.
                container?.removeAllViews()
            }

            override fun onAdAutoRefreshed(adInfo: AdInfo) {
                Log.d("csj", "------onAdAutoRefreshed------" + adInfo.placementId)
            }

            override fun onAdAutoRefreshFail(error: WindMillError, placementId: String) {
                Log.d("csj", "------onAdAutoRefreshFail------" + error + ":" + placementId)
            }
        })
        mBannerView!!.setAutoAnimation(true)
        // The request carries the placement id from the API, the uid again and the options map;
        // success or failure arrives through the listener above.
        mBannerView!!.loadAd(
            WMBannerAdRequest(guanggaoId, MySelfInfo.getInstance().uid.toString(), map)
        )
    }

    /** Releases the banner, which would otherwise keep refreshing and hold its activity. */
    fun destroy() {
        mBannerView?.destroy()
        mBannerView = null
    }

    private fun CsjAdBannerUtil() {}
}
