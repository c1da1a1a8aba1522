/*
 * Shows a three-column grid of hot short dramas fetched page by page from the server and opens a
 * chosen drama through the DJX SDK. initData wires pull-to-refresh and scroll-end paging to
 * getVideo. All three share page and mcurrentState, so a trigger only starts a request while the
 * state is NONE. Each successful response is merged into mShowItem, rebuilt with full-width ad
 * slots into mShowItem1, copied into a fresh bean1 and handed to the adapter. Item clicks read
 * bean1, so they index the data last given to the adapter.
 */
package com.meldemex.redapplebook.newactivity.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.meldemex.redapplebook.R
import com.meldemex.redapplebook.bean.ResponseDataBaseBean
import com.meldemex.redapplebook.bean.VideoBean
import com.meldemex.redapplebook.drama.DramaDetailActivity
import com.meldemex.redapplebook.netword.RetrofitManager
import com.meldemex.redapplebook.newactivity.adapter.RMPHGridAdapter
import com.meldemex.redapplebook.newactivity.bean.ShortPlayListBean
import com.meldemex.redapplebook.util.ToastUtils
import com.meldemex.redapplebook.util.UtilBox

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HotDuanJuFragment : Fragment() {


    private var tn_recyclerView: RecyclerView? = null
    private var tn_refresh: SwipeRefreshLayout? = null

    private var adapter: RMPHGridAdapter? = null
    /**
     * Last visible adapter position, refreshed on each scroll event and compared with itemCount
     * once scrolling stops.
     */
    private var lastVisibleItem = 0
    /**
     * Collects each bean1 built by a successful load and is replaced with an empty VideoBean on a
     * refresh.
     */
    private var videoBean: VideoBean = VideoBean()

    /**
     * One-based page number sent to getHotlist as a string. Refresh resets it to 1, load-more
     * raises it, and a failed load-more lowers it again.
     */
    private var page = 1


    /**
     * Raw items from every page loaded since the last clear. Load-more appends to it, while any
     * other load clears it first.
     */
    private var mShowItem: ArrayList<ShortPlayListBean.InfoData> = arrayListOf() //屏幕展示的数据集合
    /**
     * Rebuilt from mShowItem with ad placeholders on each success. The span lookup indexes it by
     * adapter position, so it must match the list handed to the adapter.
     */
    private var mShowItem1: ArrayList<ShortPlayListBean.InfoData> = arrayListOf() //屏幕展示的数据集合

    /**
     * Keeps requests from overlapping: triggers start a load only while NONE, and every onNext and
     * onError path sets it back to NONE.
     */
    private var mcurrentState: LOADSTATE = LOADSTATE.NONE
    /**
     * The bean last given to the adapter. It is replaced by a new object on each successful load
     * and read by the click listener.
     */
    var bean1: VideoBean.VideoItemBean = VideoBean.VideoItemBean()
    var bean2: VideoBean.VideoItemBean = VideoBean.VideoItemBean()
    /**
     * Reused as a one-element id list for requestDrama.
     */
    private var list: ArrayList<Long> = arrayListOf()
    /**
     * Subscription of the most recent getVideo call, disposed in onDestroyView so its callbacks
     * stop once the view is gone.
     */
    private var disposable: Disposable? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 初始化视图
        var view = inflater.inflate(R.layout.fragment_hotduanju, container, false)
        // Both views must be found before initData runs, because it dereferences them with !!.
        tn_recyclerView = view.findViewById(R.id.tn_hotrecyclerView)
        tn_refresh = view.findViewById(R.id.tn_hotrefresh)

        // 初始化数据
        initData()

        return view
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }


    /**
     * NONE is idle, LOADING is a pull-to-refresh in progress, and MORE is a next-page load whose
     * items are appended.
     */
    private enum class LOADSTATE { NONE, LOADING, MORE }


    private fun initData() {
        tn_refresh!!.setColorSchemeColors(
            activity!!.resources.getColor(
                R.color.chart_color
            )
        )
        // A refresh is ignored while another load runs. Otherwise it restarts from page 1, and
        // LOADING makes onNext drop the old items.
        tn_refresh!!.setOnRefreshListener {
            if (mcurrentState == LOADSTATE.NONE) {
                mcurrentState = LOADSTATE.LOADING
                page = 1
                getVideo()
            }
        }


        var manager = GridLayoutManager(activity, 3)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 广告位横跨三列
                return if (mShowItem1[position].isgg) {
                    3
                } else {
                    1
                }

            }
        }
        tn_recyclerView!!.layoutManager = manager
        // The adapter starts with the empty list of the initial bean1, and getVideo later swaps in
        // a new bean through setNewData.
        adapter = RMPHGridAdapter(activity!!, bean1.bztj)
        tn_recyclerView!!.adapter = adapter
        // The first load runs in state NONE, so its result replaces items rather than appending to
        // them.
        getVideo()


        adapter!!.setOnItemClickListener(object : RMPHGridAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {


                // Only entries whose player_type is "2" open a detail page, and their
                // third_movie_id must then parse as a Long, or toLong throws.
                if (bean1!!.bztj[position].player_type == "2") {
                    goDetails(
                        bean1!!.bztj[position].third_movie_id.toLong(),
                        bean1!!.bztj[position].id
                    )
                }

            }

        })


        tn_recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = manager.findLastVisibleItemPosition()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)


                // More data is fetched only after scrolling stops with the
                // final row visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter!!.itemCount) {
                    getLoadMoare()
                }

            }
        })


    }

    /**
     * Looks up one drama by its third-party id and, if the SDK returns it, opens
     * DramaDetailActivity. The item's own id is passed on as an extra.
     */
    private fun goDetails(dramaId: Long, id: String) {

        if (list.size > 0) {
            list.clear()
        }
        list.add(dramaId)

        DJXSdk.service().requestDrama(list, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(
                djxDramas: List<DJXDrama>?,
                others: DJXOthers?
            ) {
                // The callback can arrive after the fragment has detached, when activity is null.
                if (activity == null) return
                // A null or empty result is reported to the user as the drama having been taken
                // down.
                if (djxDramas == null || djxDramas.size == 0) {
                    ToastUtils.showToastLong(activity, "该剧已下架")
                    return
                }

                val intent = Intent(activity, DramaDetailActivity::class.java)
                // The drama and entry source reach DramaDetailActivity through static fields, so
                // they must be set before startActivity.
                DramaDetailActivity.outerDrama = djxDramas[0]
                DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
                //MODE_COMMON普通解锁 ， MODE_REWARDLOCK激励视频解锁
                intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON)

                intent.putExtra("key_drama_hide_like_button", true) // 隐藏点赞
                intent.putExtra("key_drama_hide_favor_button", true) // 隐藏收藏
                intent.putExtra("key_drama_hide_reward_dialog", false) // 隐藏打赏

                intent.putExtra("id", id)
                intent.putExtra("key_drama_hide_back", false)
                activity!!.startActivity(intent)
            }

            override fun onError(error: DJXError) {
                if (activity != null) ToastUtils.showToastLong(activity, error.msg)
            }
        })
    }


    private fun getLoadMoare() {
        // Paging stops at page 10. A load still in flight is left to finish first.
        if (page == 10) {
            ToastUtils.showToastLong(activity, "没有更多数据了")
        } else if (mcurrentState == LOADSTATE.NONE) {
            // Setting MORE before the request keeps the existing items and lets a failure roll
            // page back.
            mcurrentState = LOADSTATE.MORE
            page++
            getVideo()
        }

    }




    /**
     * Requests the current page on the IO scheduler and handles the result on the main thread, so
     * the callbacks can touch the views directly.
     */
    private fun getVideo() {
        RetrofitManager.getInstance().getApiService().getHotlist("" + page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<ShortPlayListBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }
                override fun onNext(t: ResponseDataBaseBean<ShortPlayListBean>) {
                    // Code 1 marks success. Any other code is shown as a toast and reported
                    // through UtilBox.
                    if (t.code == 1) {
                        if (mcurrentState != LOADSTATE.MORE) {
                            mShowItem.clear()
                        }
                        // An empty page ends loading without calling the adapter, so the grid
                        // keeps showing what it had.
                        if (t.data.data.size == 0) {
                            tn_refresh!!.isRefreshing = false
                            mcurrentState = LOADSTATE.NONE
                            return
                        }
                        if (mcurrentState == LOADSTATE.LOADING) {
                            mShowItem.clear()
                            videoBean = VideoBean()
                        }

                        //关闭刷新
                        if (tn_refresh!!.isRefreshing) {
                            tn_refresh!!.isRefreshing = false
                        }
                        // The list is rebuilt from all accumulated items, not just the new page,
                        // so ad slots stay every 12 raw items across pages.
                        mShowItem1.clear()
                        mShowItem.addAll(t.data.data)

                        var isagg = false

                        // 每12项插入一个广告位，插入后回退一格以补上被占位的数据
                        var i = 0
                        // Example with 24 items: at i=12 an ad is added. At i=13 the index steps
                        // back to 12 and item 12 is added. The result is items 0–11, one ad, then
                        // items 12–23, for 25 entries.
                        // An ad at the very end is still followed by the item it displaced.
                        while (i < mShowItem.size || isagg) {

                            // i counts raw items, so an ad goes before raw items 12, 24, 36 and so
                            // on.
                            if (i % 12 == 0 && i != 0) {
                                var item = ShortPlayListBean.InfoData()
                                item.isgg = true
                                mShowItem1.add(item)

                                isagg = true
                            } else {
                                if (isagg) {
                                    isagg = false
                                    i--
                                }
                                mShowItem1.add(mShowItem[i])

                            }
                            i++
                        }

                        // Logs each display index and whether that entry is an ad slot.
                        for (i in 0 until mShowItem1.size) {
                            Log.e("查看list", "index:     " + i + "     " + mShowItem1[i].isgg)
                        }


                        // A fresh bean is filled instead of changing the one the adapter holds,
                        // and is then handed over by setNewData.
                        bean1 = VideoBean.VideoItemBean()

                        for (i in 0 until mShowItem1.size) {
                            bean1!!.bztj.add(mShowItem1[i])
                        }
                        bean1!!.type = 0
                        videoBean!!.list.add(bean1)
                        adapter!!.setNewData(bean1)

                        mcurrentState = LOADSTATE.NONE


                    } else {
                        // The failed page is asked again by the next load-more.
                        if (mcurrentState == LOADSTATE.MORE) page--
                        tn_refresh!!.isRefreshing = false
                        mcurrentState = LOADSTATE.NONE
                        ToastUtils.showToastLong(activity, t.msg)
                        UtilBox.postRecordError(activity, t.msg)
                    }
                }

                // Network and parse failures get the same rollback as a code other than 1, but
                // show no toast.
                override fun onError(e: Throwable) {
                    if (mcurrentState == LOADSTATE.MORE) page--
                    tn_refresh!!.isRefreshing = false
                    mcurrentState = LOADSTATE.NONE
                    UtilBox.postRecordError(activity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }



}
