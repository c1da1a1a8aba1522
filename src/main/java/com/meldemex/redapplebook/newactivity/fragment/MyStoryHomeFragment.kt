/*
 * Hosts a story-home widget from NovSdk inside this fragment and links the SDK's custom reward-ad
 * unlock flow to the app's own ad helpers. The widget is built only after the DJX SDK has started:
 * either at once in onViewCreated, or later when the bus delivers a successful DPStartEvent.
 * Lifecycle and visibility calls on this fragment are passed on to the widget's inner fragment.
 * When the SDK asks for a custom ad, control goes through AdUtilBox.showDramaADjili, then possibly
 * a backend ad-slot request and jili, and each path reports its outcome through the SDK's
 * CustomAdCallback.
 */
package com.meldemex.redapplebook.newactivity.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.nov.api.NovRewardAdResult
import com.bytedance.sdk.nov.api.NovSdk
import com.bytedance.sdk.nov.api.iface.INovUnlockListener
import com.bytedance.sdk.nov.api.model.NovPage
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.api.params.NovReaderConfig
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams
import com.meldemex.redapplebook.R
import com.meldemex.redapplebook.bean.Const
import com.meldemex.redapplebook.bean.ResponseDataBaseBean
import com.meldemex.redapplebook.bus.Bus
import com.meldemex.redapplebook.bus.BusEvent
import com.meldemex.redapplebook.bus.event.DPStartEvent
import com.meldemex.redapplebook.netword.RetrofitManager
import com.meldemex.redapplebook.newactivity.bean.GuangGaoBean
import com.meldemex.redapplebook.util.AdUtilBox
import com.meldemex.redapplebook.util.UtilBox
import com.meldemex.redapplebook.utils.LocalDataConfigImpl
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MyStoryHomeFragment : Fragment() {

    /**
     * Stays null until init creates the widget; every forwarding method uses safe calls, so calls
     * made before then do nothing.
     */
    private var novWidget: IDJXWidget? = null
    /**
     * Holds the subscription of the latest ad-slot request so onDestroy can dispose it; each new
     * request overwrites the previous one.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.story_frag_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the start check so that a start event arriving after the view exists
        // still builds the widget; onDestroyView removes it.
        Bus.getInstance().addListener(listener)
        if (DJXSdk.isStartSuccess()) {
            init()
        }
    }

    private fun init() {
        // MODE_CUSTOM makes the SDK call onShowCustomAd instead of playing its own reward ad, so
        // the listener below decides whether a page unlocks.
        var mConfig = NovReaderConfig().apply {
            setRewardAdMode(NovReaderConfig.NovRewardAdMode.MODE_CUSTOM)
            setUnlockListener(createUnlockListener())
        }

        //创建home组件参数
        val homeParams = NovWidgetHomeParams(mConfig)

        // factory() may return null; in that case novWidget stays null and nothing is attached.
        novWidget = NovSdk.factory()?.createStoryHome(homeParams)
        // Copies the current visibility hint to the new inner fragment, because setUserVisibleHint
        // calls made before init had no widget to reach.
        novWidget?.fragment?.setUserVisibleHint(userVisibleHint)

        if (novWidget != null) {
            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fl_sccontainer, novWidget!!.fragment)
            // Commits synchronously and allows state loss, so the child is attached right away
            // even when init runs from a bus event after state was saved.
            fragmentTransaction.commitNowAllowingStateLoss()
        }
    }

    /**
     * Only a DPStartEvent with isSuccess true builds the widget; other events and failed starts
     * are ignored.
     */
    private val listener: (BusEvent) -> Unit = {
        if (it is DPStartEvent) {
            if (it.isSuccess) {
                init()
            }
        }
    }

    private fun createUnlockListener(): INovUnlockListener {
        return object : INovUnlockListener {
            override fun onUnlockStart(
                storyInfo: NovStory,
                pageInfo: NovPage
            ) {
                Log.d(
                    TAG,
                    "onUnlockStart story=" + storyInfo + ", page=" + pageInfo
                )
            }

            override fun onUnlockEnd(
                isSuccess: Boolean,
                status: INovUnlockListener.UnlockErrorStatus?,
                storyInfo: NovStory?,
                pageInfo: NovPage?
            ) {
                Log.d(
                    TAG,
                    "onUnlockEnd isSuccess=" + isSuccess + " status=" + status + " story=" + storyInfo + ", page=" +
                            pageInfo
                )
            }

            /**
             * Routes on the helper's result code: 0 fetches an ad slot from the backend, 1 unlocks
             * the page at once, and any other value leaves the callback without a report.
             */
            override fun onShowCustomAd(callback: INovUnlockListener.CustomAdCallback) {
                AdUtilBox.showDramaADjili(activity!!, object : AdUtilBox.Companion.Callback {
                    override fun success(suc: Int, msg: String?) {
                        if (suc == 0) {

                            RetrofitManager
                                .getInstance()
                                .apiService
                                .getguanggaowei("9", Const.GuanggaoweiC)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object :
                                    Observer<ResponseDataBaseBean<GuangGaoBean>> {
                                    override fun onComplete() {

                                    }

                                    override fun onSubscribe(d: Disposable) {
                                        disposable = d
                                    }

                                    override fun onNext(response: ResponseDataBaseBean<GuangGaoBean>) {
                                        // Only code 1 counts as success; its guanggaoweiid is
                                        // passed on to goGuanggao together with the SDK callback.
                                        if (response.code == 1) {
                                            goGuanggao(
                                                response.data.guanggaoweiid, callback
                                            )
                                        } else {
                                            // Any other response code still unlocks the page: a
                                            // show is reported, the reward is verified, and the
                                            // server message is recorded as an error.
                                            callback.onShow("") //上报对接方广告播出事件
                                            val result =
                                                NovRewardAdResult(true)
                                            callback.onRewardVerify(result)
                                            UtilBox.postRecordError(activity!!, response.msg)
                                        }
                                    }

                                    // On a request error the page stays locked: the callback
                                    // gets an unverified reward, and the error is recorded.
                                    override fun onError(e: Throwable) {
                                        callback.onRewardVerify(NovRewardAdResult(false))
                                        UtilBox.postRecordError(
                                            activity!!,
                                            e.message.toString()
                                        )
                                    }
                                })

                        } else if (suc == 1) {
                            // Result 1 unlocks without contacting the backend: a show is reported
                            // and the reward is verified.
                            callback.onShow("") //上报对接方广告播出事件
                            val result = NovRewardAdResult(true)
                            callback.onRewardVerify(result)
                        }
                    }
                })
            }
        }
    }


    /**
     * Reads the stored useruuid, with an empty string as the default, and starts jili with type
     * "jiesuo" and an empty sid.
     */
    internal fun goGuanggao(guanggaoweiid: String, callback: INovUnlockListener.CustomAdCallback) {
        val useruuid =
            LocalDataConfigImpl.getLocalDataConfigImpl().getString("useruuid", "")!!
        jili(useruuid, activity!!, guanggaoweiid, "jiesuo", "", callback)
    }

    /**
     * Runs AdUtilBox.goDramaADjili and, for some result codes, calls itself again with the same
     * arguments. Code 0 verifies the reward and starts again, code 4 starts again without
     * reporting, code 2002 starts again and then reports an unverified reward, and codes 1, 100 or
     * any other value end the chain.
     */
    private fun jili(
        userid: String,
        activity: Activity,
        guanggaoweiid: String,
        type: String,
        sid: String,
        callback: INovUnlockListener.CustomAdCallback
    ) {

        AdUtilBox.goDramaADjili(
            userid,
            activity,
            guanggaoweiid,
            type,
            sid,
            object : AdUtilBox.Companion.Callback {
                override fun success(suc: Int, msg: String?) {
                    if (suc == 0) {
                        callback.onShow("") //上报对接方广告播出事件
                        val result = NovRewardAdResult(true)
                        callback.onRewardVerify(result)
                        jili(userid, activity, guanggaoweiid, type, sid, callback)
                    } else if (suc == 1) {

                    } else if (suc == 4) {
                        jili(userid, activity, guanggaoweiid, type, sid, callback)
                    } else if (suc == 100) {

                    } else if (suc == 2002) {
                        // The repeat call is made before this result is reported, so the next ad
                        // request is already under way when the unverified reward reaches the SDK.
                        jili(userid, activity, guanggaoweiid, type, sid, callback)
                        callback.onShow("") //上报对接方广告播出事件
                        val result = NovRewardAdResult(false)
                        callback.onRewardVerify(result)
                    }
                }
            })
    }

    /**
     * The inner fragment does not get these lifecycle and visibility calls on its own here, so
     * onResume, onPause, onHiddenChanged and setUserVisibleHint each pass theirs on.
     */
    override fun onResume() {
        super.onResume()
        novWidget?.fragment?.onResume()
    }

    override fun onPause() {
        super.onPause()
        novWidget?.fragment?.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        novWidget?.fragment?.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        novWidget?.fragment?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with addListener in onViewCreated, so a recreated view registers again without
        // adding a second listener.
        Bus.getInstance().removeListener(listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // An ad slot still on its way would otherwise reach a fragment without an activity.
        disposable?.dispose()
    }

    /**
     * Does nothing until init has created the widget.
     */
    fun scrollToTop() {
        novWidget?.scrollToTop()
    }


    companion object {
        private const val TAG = "MyStoryHomeFragment"
    }

}
