package com.meldemex.redapplebook.util

import android.app.Activity

import com.meldemex.redapplebook.model.MySelfInfo
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdListener
import com.windmill.sdk.reward.WMRewardAdRequest
import com.windmill.sdk.reward.WMRewardInfo

/**
 * The reward-video unlock through WindMill. Codes passed to [Callback.success]:
 *
 * showDramaADjili: 0 play an ad (the caller fetches the slot; server's init_ad is 1),
 * 1 unlock without an ad.
 *
 * goDramaADjili (the callers call it again after 0, 4 and 2002):
 * - 0 rewarded. The repeat call that follows plays nothing: it preloads the next ad and answers 100.
 * - 100 next ad preloaded, nothing played (ends the chain).
 * - 2002 closed before the reward (the repeat call plays again).
 * - 4 the ad failed to load (retry); after [MAX_LOAD_ERRORS] failures in a row it answers 1.
 * - 1 any other error (ends the chain).
 */
class AdUtilBox {
    companion object {
        interface Callback {
            fun success(code: Int, text: String?)
        }

        private const val MAX_LOAD_ERRORS = 3

        /** Per ad slot: the loaded or loading ad, who waits for it, and how the last show ended. */
        private class Slot {
            var ad: WMRewardAd? = null
            var loaded = false
            var loadErrors = 0
            var rewarded = false
            var justRewarded = false
            var activity: Activity? = null
            var callback: Callback? = null
        }

        private val slots = HashMap<String, Slot>()

        fun showDramaADjili(activity: Activity, callback: Callback) {
            if (MySelfInfo.getInstance().init_ad == 1) {
                callback.success(0, "play")
            } else {
                callback.success(1, "free")
            }
        }

        fun goDramaADjili(userId: String, activity: Activity, slotId: String, scene: String, sid: String, callback: Callback) {
            val slot = slots.getOrPut(slotId) { Slot() }
            if (slot.justRewarded) {
                slot.justRewarded = false
                if (slot.ad == null) {
                    load(slot, userId, slotId, scene, sid)
                }
                callback.success(100, "preloaded")
                return
            }
            slot.activity = activity
            slot.callback = callback
            val ad = slot.ad
            if (ad == null) {
                load(slot, userId, slotId, scene, sid)
            } else if (slot.loaded) {
                show(slot)
            } // else a preload is on its way and shows once loaded
        }

        private fun load(slot: Slot, userId: String, slotId: String, scene: String, sid: String) {
            val options: MutableMap<String, Any> = HashMap()
            options["scene"] = scene
            options["sid"] = sid
            val ad = WMRewardAd(WMRewardAdRequest(slotId, userId, options))
            slot.ad = ad
            slot.loaded = false
            ad.setRewardedAdListener(object : WMRewardAdListener {
                override fun onVideoAdLoadSuccess(placementId: String?) {
                    slot.loaded = true
                    slot.loadErrors = 0
                    if (slot.callback != null) {
                        show(slot)
                    }
                }

                override fun onVideoAdLoadError(error: WindMillError, placementId: String?) {
                    slot.ad = null
                    slot.loadErrors++
                    val code = if (slot.loadErrors >= MAX_LOAD_ERRORS) 1 else 4
                    if (code == 1) {
                        slot.loadErrors = 0
                    }
                    finish(slot, code, error.message)
                }

                override fun onVideoAdPlayStart(adInfo: AdInfo) {
                    slot.rewarded = false
                }

                override fun onVideoAdReward(adInfo: AdInfo, rewardInfo: WMRewardInfo) {
                    slot.rewarded = rewardInfo.isReward
                }

                override fun onVideoAdClosed(adInfo: AdInfo) {
                    slot.justRewarded = slot.rewarded
                    finish(slot, if (slot.rewarded) 0 else 2002, adInfo.placementId)
                }
            })
            ad.loadAd()
        }

        private fun show(slot: Slot) {
            val activity = slot.activity
            val ad = slot.ad
            slot.ad = null
            if (activity == null || ad == null || activity.isFinishing) {
                finish(slot, 1, "no activity to show the ad")
                return
            }
            ad.show(activity)
        }

        private fun finish(slot: Slot, code: Int, text: String?) {
            val callback = slot.callback
            slot.callback = null
            slot.activity = null
            callback?.success(code, text)
        }
    }
}
