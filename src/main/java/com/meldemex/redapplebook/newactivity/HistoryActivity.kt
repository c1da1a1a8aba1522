/*
 * Shows the user's reading history from the novel SDK in a paged list with pull-to-refresh,
 * load-more at the list end and a server call that clears the history. Tapping an entry fetches
 * that story by id and opens the SDK reader with a chapter locker, an unlock listener, a reader
 * listener and a banner provider built here. mcurrentState keeps loads apart: refresh and
 * load-more only start from NONE, and both setData callbacks set it back. lockMap is shared by the
 * reader callbacks: onEnter marks chapters locked, the interceptor blocks them, and a successful
 * unlock clears the entry. Unlocks run through a custom reward-ad flow of AdUtilBox, a server
 * ad-slot lookup and jili.
 */
package com.meldemex.redapplebook.newactivity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.nov.api.INovCallback
import com.bytedance.sdk.nov.api.NovRewardAdResult
import com.bytedance.sdk.nov.api.NovSdk
import com.bytedance.sdk.nov.api.iface.INovBannerAdProvider
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor
import com.bytedance.sdk.nov.api.iface.INovReaderListener
import com.bytedance.sdk.nov.api.iface.INovUnlockListener
import com.bytedance.sdk.nov.api.model.NovPage
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.api.params.NovReaderConfig
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams
import com.bytedance.sdk.nov.api.widget.AbsNovBannerView
import com.meldemex.redapplebook.R
import com.meldemex.redapplebook.bean.Const
import com.meldemex.redapplebook.bean.ResponseDataBaseBean
import com.meldemex.redapplebook.netword.RetrofitManager
import com.meldemex.redapplebook.newactivity.adapter.SearchAdapter
import com.meldemex.redapplebook.newactivity.bean.GuangGaoBean
import com.meldemex.redapplebook.util.AdUtilBox
import com.meldemex.redapplebook.util.ToastUtils
import com.meldemex.redapplebook.util.UtilBox
import com.meldemex.redapplebook.utils.CsjAdBannerUtil
import com.meldemex.redapplebook.utils.LocalDataConfigImpl
import com.meldemex.redapplebook.utils.StoryBannerView
import com.meldemex.redapplebook.utils.UIUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Screen state: list holds the loaded stories, page and status drive paging, mcurrentState keeps
 * loads apart, and lockMap and csjAdBannerUtil serve the reader opened from here.
 */
class HistoryActivity : BaseActivity() {

    /**
     * Set in onScrolled to the last visible adapter position and compared with the item count once
     * scrolling stops.
     */
    private var lastVisibleItem = 0
    private var adapter: SearchAdapter? = null

    private var newlist: ArrayList<Long> = ArrayList()
    /**
     * One-based page passed to getStoryHistory; refresh resets it to 1 and load-more increments it
     * before each request.
     */
    private var page = 1
    /**
     * Set from the size of each loaded page; after an empty page, load-more only shows a toast
     * until a later load returns data.
     */
    private var status = true
    override fun initView(savedInstanceState: Bundle?) {
        // Lets content draw under a transparent status bar with dark icons; these window flags are
        // only set on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = getWindow().getDecorView()
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            decorView.systemUiVisibility = option
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            getWindow().statusBarColor = Color.TRANSPARENT
        }
        // The layout must be set before the findViewById calls below and in initData and
        // setListener.
        setContentView(R.layout.activity_history)
        findViewById<TextView>(R.id.tvTitle).text = "观看记录"
        // The shared title bar's right-hand text is made visible here, and setListener wires it to
        // clear the history.
        findViewById<LinearLayout>(R.id.allText).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvText).text = "清空历史记录"
    }


    override fun initData() {
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_history).layoutManager = layoutManager
        // The adapter gets this same list instance, and setNewDatas later receives that instance
        // again.
        adapter = SearchAdapter(mContext, list)
        findViewById<RecyclerView>(R.id.rv_history).adapter = adapter
        // The first load starts while mcurrentState is NONE, so it only appends to the empty list,
        // and a refresh or load-more is not blocked while it runs.
        setData()
        adapter!!.setOnItemClickListener1(object : SearchAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // The position indexes list directly, so adapter positions must match the order of
                // list.
                goDetails(list[position].id.toString())
            }

        })
        findViewById<SwipeRefreshLayout>(R.id.history_refresh).setColorSchemeColors(
            mContext.resources.getColor(
                R.color.chart_color
            )
        )
        findViewById<SwipeRefreshLayout>(R.id.history_refresh).setOnRefreshListener {
            // A refresh during another load is ignored; the spinner is then stopped by that load's
            // callback, since onSuccess and onError both clear it.
            if (mcurrentState == LOADSTATE.NONE) {
                mcurrentState = LOADSTATE.LOADING
                // LOADING makes onSuccess empty the list before appending the fresh first page.
                page = 1
                setData()
            }
        }
        findViewById<RecyclerView>(R.id.rv_history).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // For example, with 20 items and last visible position 19, 19 + 1 == 20 and
                // load-more starts once scrolling settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter!!.getItemCount()) {
                    getLoadMoare()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            }
        })

    }

    private fun getLoadMoare() {
        // A page still on its way is left to arrive first.
        if (mcurrentState != LOADSTATE.NONE) return
        // status is false only after a page came back empty.
        if (status) {
            mcurrentState = LOADSTATE.MORE
            page++
            setData()
        } else {
            ToastUtils.showToastLong(mContext, "没有更多数据")

        }


    }

    /**
     * Requests just this one id (page 1, size 20) and opens the first story returned; errors are
     * only logged.
     */
    private fun goDetails(id: String) {
        NovSdk.service()?.requestStoryByIds(
            listOf(id.toInt()), 1, 20, object : INovCallback<List<NovStory>> {
                override fun onSuccess(data: List<NovStory>, others: DJXOthers?) {
                    openReader(data.first())
                }

                override fun onError(error: DJXError) {
                    Log.e(
                        "TAG----通过id获取书籍详情",
                        "requestStoryByIds error code=${error.code}, msg=${error.msg}"
                    )
                }
            }
        )

    }


    private fun createLockerInterceptor(): INovLockerInterceptor {
        return object : INovLockerInterceptor {
            override fun onInterceptPage(page: NovPage): Boolean {
                // Only page 0 of a chapter whose entry is true is intercepted; chapters with no
                // entry or an entry of false pass through.
                return lockMap[page.chapterId] == true && page.pageIndex == 0
            }

        }
    }

    // chapter id -> whether the chapter is still locked
    private val lockMap = mutableMapOf<String, Boolean>()


    /**
     * A successful unlock sets the chapter's entry to false, so the interceptor stops blocking it
     * and onChapterSelected no longer counts it as locked.
     */
    private fun createUnlockListener(): INovUnlockListener? {
        return object : INovUnlockListener {
            override fun onUnlockStart(storyInfo: NovStory, pageInfo: NovPage) {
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
                    "onUnlockEnd isSuccess=" + isSuccess + " status=" + status + " story=" + storyInfo + ", page=" + pageInfo
                )
                if (isSuccess && pageInfo != null) {
                    lockMap[pageInfo.chapterId] = false
                }
            }

            /**
             * Shows an ad through AdUtilBox; type 0 fetches an ad slot from the server and hands
             * it to goGuanggao, type 1 grants the unlock at once, and other types reach neither
             * callback method here.
             */
            override fun onShowCustomAd(callback: INovUnlockListener.CustomAdCallback) {
                AdUtilBox.showDramaADjili(this@HistoryActivity, object : AdUtilBox.Companion.Callback {
                    override fun success(type: Int, num: String?) {
                        // Any dialog still on screen is dismissed and cleared before the result is
                        // handled.
                        if (mDialog != null) {
                            if (mDialog?.isShowing()!!) {
                                mDialog?.dismiss()
                                mDialog = null
                            }
                        }
                        if (type == 0 ) {
                            RetrofitManager.getInstance().apiService.getguanggaowei("9", Const.GuanggaoweiC)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean?>?> {
                                    override fun onSubscribe(d: Disposable) {}
                                    override fun onNext(responseBean: ResponseDataBaseBean<GuangGaoBean?>) {
                                        // With code 1 the returned slot id goes on to goGuanggao;
                                        // any other code grants the unlock anyway and records the
                                        // server message.
                                        if (responseBean.code == 1) {
                                            goGuanggao(responseBean.data?.guanggaoweiid!!,callback)
                                         } else {
                                            if (mDialog != null) {
                                                if (mDialog?.isShowing()!!) {
                                                    mDialog?.dismiss()
                                                    mDialog = null
                                                }
                                            }
                                            // onShow is called before onRewardVerify, in the same
                                            // order as the type 1 branch below.
                                            callback.onShow("")
                                            val result = NovRewardAdResult(true)
                                            callback.onRewardVerify(result)
                                            UtilBox.postRecordError(
                                                this@HistoryActivity,
                                                responseBean.msg
                                            )

                                        }
                                    }

                                    override fun onError(e: Throwable) {
                                        if (mDialog != null) {
                                            if (mDialog?.isShowing()!!) {
                                                mDialog?.dismiss()
                                                mDialog = null
                                            }
                                        }
                                        // The reader stops waiting; the page stays locked.
                                        callback.onRewardVerify(NovRewardAdResult(false))
                                        UtilBox.postRecordError(
                                            this@HistoryActivity,
                                            e.message.toString()
                                        )
                                    }

                                    override fun onComplete() {}
                                })
                        }else if(type == 1) {
                            callback.onShow("")
                            val result = NovRewardAdResult(true)
                            callback.onRewardVerify(result)
                        }
                    }
                })
            }
        }
    }
    /**
     * The user id comes from local config under "useruuid", or an empty string when it is absent;
     * the scene is "jiesuo" and the sid is empty.
     */
    fun goGuanggao(guanggaoweiid:String ,callback: INovUnlockListener.CustomAdCallback) {
        val id =LocalDataConfigImpl.getLocalDataConfigImpl().getString("useruuid", "")
        jili(id,this,guanggaoweiid,"jiesuo", "", callback)
    }
    /**
     * Shows a reward ad through AdUtilBox.goDramaADjili and reports to the reader through
     * rvcallback: type 0 grants the unlock, types 4 and 2002 retry, and types 1 and 100 do
     * nothing.
     */
    private fun jili(
        id: String,
        context: Activity,
        guanggaoweiid: String,
        changjing: String,

        sid: String,
        rvcallback: INovUnlockListener.CustomAdCallback
    ) {
        AdUtilBox.goDramaADjili(
            id,
            context,
            guanggaoweiid,
            changjing,
            sid,
            object : AdUtilBox.Companion.Callback {
                override fun success(type: Int, num: String?) {
                    if (type == 0) {
                        rvcallback.onShow("")
                        val result = NovRewardAdResult(true)
                        rvcallback.onRewardVerify(result)

                        // After granting, another goDramaADjili call starts with the same
                        // arguments and reports to the same rvcallback.
                        jili(id, context, guanggaoweiid, changjing, sid, rvcallback)
                     } else if (type == 1) {

                    } else if (type == 4) {
                        jili(id, context, guanggaoweiid, changjing, sid, rvcallback)
                     } else if (type == 100) {

                    } else if (type == 2002) {
                        // The retry is issued before the failed result is reported to the reader.
                        jili(id, context, guanggaoweiid, changjing, sid, rvcallback)
                        rvcallback.onShow("")
                        val result = NovRewardAdResult(false)
                        rvcallback.onRewardVerify(result)
                     }


                }
            })


    }


    private fun createReaderListener(): INovReaderListener? {
        return object : INovReaderListener {
            /**
             * Never assigned, so isDelegateBackPressed below returns false.
             */
            private var isDelegateBackPressed = false
            override fun onEnter(map: Map<String, Any>) {
                Log.d(TAG, "onEnter map=" + map)

                // Marks chapter ids "1" to "total" as locked; for total 3, keys "1", "2" and "3"
                // become true. These string keys only match page.chapterId where chapter ids take
                // this decimal form.
                val storyInfo: NovStory = map["storyInfo"] as NovStory
                for (index in 1 until (storyInfo.total + 1)) {
                    lockMap[index.toString()] = true
                 }
            }

            override fun onExit(map: Map<String, Any>) {
                Log.d(TAG, "onExit map=" + map)
                // Releases the banner loaded in createReaderBanner.
                csjAdBannerUtil.destroy()
            }

            override fun onPageSelected(map: Map<String, Any>) {
                Log.d(TAG, "onPageSelected map=" + map)
            }

            override fun onChapterSelected(map: Map<String, Any>): Pair<Boolean, String>? {
                Log.d(TAG, "onChapterSelected map=" + map)
                val chapterId = map["chapterId"] as String
                // first chapter that is still locked
                val unLock = lockMap.entries.firstOrNull { it.value }?.key
                if (unLock == null) {
                    return null
                }
                // Returns whether the selected chapter is locked, plus the first locked chapter;
                // for example, with "1" and "2" unlocked and "3" locked, selecting "5" gives
                // (true, "3").
                return Pair<Boolean, String>(lockMap[chapterId] == true, unLock)
            }

            override fun onBookEnd(map: Map<String, Any>) {
                Log.d(TAG, "onBookEnd map=" + map)
            }

            override fun isDelegateBackPressed(): Boolean {
                return isDelegateBackPressed
            }

            override fun onBackPressed(
                context: Activity,
                story: NovStory,
                callback: INovReaderListener.INovBackCallback
            ) {
                // The shelf prompt appears only for stories that are not favorites; both buttons
                // end with onFinished, and confirming calls onShelf first.
                if (!story.isFavorite) {
                    val ad = AlertDialog.Builder(context)
                    ad.setTitle("要加入书架吗")
                    ad.setMessage("加入书架，方便下次查看哦。")
                    ad.setPositiveButton(
                        "确认"
                    ) { dialog, which ->
                        dialog.dismiss()
                        callback.onShelf()
                        callback.onFinished()
                    }
                    ad.setNegativeButton(
                        "取消"
                    ) { dialog, which ->
                        dialog.dismiss()
                        callback.onFinished()
                    }
                    ad.show()
                } else {
                    callback.onFinished()
                }


            }
        }
    }

    /**
     * MODE_CUSTOM sends unlocks to onShowCustomAd; each open builds new listener objects, but all
     * of them share lockMap and csjAdBannerUtil.
     */
    private fun openReader(story: NovStory) {
        val novReaderConfig = NovReaderConfig()
        novReaderConfig.setRewardCodeId("YOUR_REWARD_CODE_ID")
        novReaderConfig.setRewardAdMode(NovReaderConfig.NovRewardAdMode.MODE_CUSTOM)
        novReaderConfig.setUnlockListener(createUnlockListener())
        novReaderConfig.setReaderListener(createReaderListener())
        novReaderConfig.setLockerInterceptor(createLockerInterceptor())
        novReaderConfig.setBannerViewAdProvider(object : INovBannerAdProvider{
                override fun getView(): AbsNovBannerView {
                    return createReaderBanner()
                }

            })
        val params = NovWidgetReaderParams(story, novReaderConfig)
        NovSdk.factory()?.openReader(params)
    }
    /**
     * The banner fills its parent in layout params, while setRealMeasureHeight reports 50dp.
     */
    private fun createReaderBanner(): AbsNovBannerView {
        val bannerView = StoryBannerView(this@HistoryActivity)
        bannerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val inflate: View =
            View.inflate(this@HistoryActivity, R.layout.story_view_reader_banner, null)
        bannerView.addView(inflate)
        val adView: FrameLayout = inflate.findViewById(R.id.fl_banner_container)
        // The ad loads into the inflated container and stays until onExit destroys it.
        csjAdBannerUtil.load(adView, this@HistoryActivity)
        bannerView.setRealMeasureHeight(UIUtil.dp2px(50f))
        return bannerView
    }
    /**
     * Loads 20 stories for the current page. onSuccess updates status, empties the list on a
     * refresh, stops the spinner, appends, pushes the list to the adapter and sets the state back
     * to NONE; onError only stops the spinner and resets the state, keeping the list and page.
     */
    private fun setData() {
        NovSdk.service()!!.getStoryHistory(page, 20, object : INovCallback<List<NovStory>> {
            override fun onSuccess(data: List<NovStory>, others: DJXOthers?) {
                status = (data?.size != 0)  //有数据
                if (mcurrentState != LOADSTATE.MORE) {
                    if (data.size != 0) {
                    }
                }
                if (mcurrentState == LOADSTATE.LOADING) {
                    // A refresh replaces the list instead of appending to it.
                    list.clear() //刷新清空数据
                }
                if (findViewById<SwipeRefreshLayout>(R.id.history_refresh).isRefreshing()) {
                    findViewById<SwipeRefreshLayout>(R.id.history_refresh).setRefreshing(false)
                }
                list.addAll(data)
                // The adapter receives the same list instance it was built with.
                adapter!!.setNewDatas(list)
                mcurrentState = LOADSTATE.NONE
            }

            override fun onError(error: DJXError) {
                findViewById<SwipeRefreshLayout>(R.id.history_refresh).isRefreshing = false
                mcurrentState = LOADSTATE.NONE
            }
        });
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener {
            finish()
        }
        // Does nothing when the list is empty; otherwise asks the server to delete the history and
        // clears the local list only when the response code is 1.
        findViewById<LinearLayout>(R.id.allText).setOnClickListener {
            if (list.size == 0) {
                return@setOnClickListener
            }
            showLoading()
            RetrofitManager.getInstance().apiService.delHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<String?>?> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(responseBean: ResponseDataBaseBean<String?>) {
                        dismissLoading()
                        if (responseBean.code == 1) {
                            ToastUtils.showToastLong(mContext, "清除成功")
                            list.clear()
                            adapter!!.setNewDatas(list)
                        } else {
                            // On a failed clear the list stays, and the message is both shown and
                            // recorded.
                            ToastUtils.showToastLong(this@HistoryActivity, responseBean.msg)
                            UtilBox.postRecordError(this@HistoryActivity, responseBean.msg)
                        }
                        mcurrentState = LOADSTATE.NONE
                    }

                    override fun onError(e: Throwable) {
                        mcurrentState = LOADSTATE.NONE
                        dismissLoading()
                        UtilBox.postRecordError(this@HistoryActivity, e.message.toString())
                    }

                    override fun onComplete() {}
                })

        }
    }

    /**
     * NONE means idle, LOADING means a refresh whose result replaces the list, and MORE means a
     * next page being appended.
     */
    enum class LOADSTATE {
        NONE, LOADING, MORE;
    }

    /**
     * Backing data for the adapter and the source of the id for a tapped item.
     */
    var list = ArrayList<NovStory>()
    // The reader's banner, released when the reader exits.
    private val csjAdBannerUtil = CsjAdBannerUtil()
    /**
     * Set to LOADING by refresh and to MORE by load-more, and back to NONE by the load and clear
     * callbacks.
     */
    var mcurrentState = LOADSTATE.NONE
    companion object {
        /**
         * Tag for every log line here, including the reader callbacks.
         */
        private const val TAG = "ReaderConfigFragment"

        /**
         * JvmStatic lets Java callers use HistoryActivity.startActivity(context); the intent
         * carries no extras.
         */
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, HistoryActivity::class.java)
            context.startActivity(intent)
        }
    }
}
