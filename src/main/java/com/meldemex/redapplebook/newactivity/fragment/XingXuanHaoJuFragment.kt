/*
 * Shows a paged, three-column grid of hot short plays fetched from the app's Retrofit API, with a
 * full-width ad placeholder inserted every 12 items. A pull-to-refresh reloads page 1, and
 * scrolling to the last item asks for the next page. Both paths go through mcurrentState so that a
 * new load starts only from NONE. Each successful response appends to mShowItem and rebuilds
 * mShowItem1 and bean1, which feed the span lookup, the adapter and the click handler. Tapping a
 * third-party item looks the drama up through DJXSdk and opens DramaDetailActivity only if the
 * lookup returns it.
 */
package com.meldemex.redapplebook.newactivity.fragment

import android.content.Context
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


/**
 * 热门剧集
 */
class XingXuanHaoJuFragment : Fragment() {
    private var tn_recyclerView: RecyclerView? = null
    private var tn_refresh: SwipeRefreshLayout? = null
    private var adapter: RMPHGridAdapter? = null
    private var videoBean = VideoBean()
    /**
     * Position of the last visible item, refreshed on every scroll and compared with the item
     * count once scrolling stops.
     */
    private var lastVisibleItem = 0
    /**
     * One-based page number sent to the API as a string. It is raised before a load-more request
     * and lowered again if that request fails.
     */
    private var page = 1
    /**
     * Raw items from every page loaded since the last refresh. mShowItem1 is rebuilt from this
     * list with ads added, and the span lookup indexes into it.
     */
    private var mShowItem = ArrayList<ShortPlayListBean.InfoData>()
    private var mShowItem1 = ArrayList<ShortPlayListBean.InfoData>()
    /**
     * NONE means idle, LOADING means a pull-to-refresh, and MORE means a next-page load. onNext
     * uses it to decide whether old items are kept.
     */
    private var mcurrentState = LOADSTATE.NONE

    private enum class LOADSTATE {
        NONE,
        LOADING,
        MORE
    }

    /**
     * Holds the list the adapter currently shows. It is replaced by a new object on each
     * successful load, so the click handler always reads the latest list.
     */
    var bean1 = VideoBean.VideoItemBean()
    var bean2 = VideoBean.VideoItemBean()
    /**
     * Only the most recent subscription is kept, because each getVideo call overwrites it.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_hotduanju, container, false)
        tn_recyclerView = view.findViewById(R.id.tn_hotrecyclerView)
        tn_refresh = view.findViewById(R.id.tn_hotrefresh)
        initData()
        return view
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops delivery of a pending response once the views that onNext touches are gone.
        disposable?.dispose()
    }

    private fun initData() {
        tn_refresh!!.setColorSchemeColors(activity!!.resources.getColor(R.color.chart_color))
        tn_refresh!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh gesture during a running load starts nothing. The spinner is left for
                // that load's handlers to clear.
                if (mcurrentState == LOADSTATE.NONE) {
                    mcurrentState = LOADSTATE.LOADING
                    page = 1
                    getVideo()
                }
            }
        })

        val manager = GridLayoutManager(activity, 3)
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Ad placeholders take all 3 spans and fill a row; normal items take 1 span, so
                // three fit per row.
                return if (mShowItem1[position].getIsgg()!!) {
                    3
                } else {
                    1
                }

            }
        })

        tn_recyclerView!!.layoutManager = manager
        // Built with the still-empty list of the first bean1; setNewData later hands it each
        // rebuilt bean.
        adapter = RMPHGridAdapter(activity!!, bean1.getBztj())
        tn_recyclerView!!.adapter = adapter
        // The first load runs with the state at NONE, so onNext clears mShowItem before adding, as
        // it does for a refresh.
        getVideo()

        //列表点击
        adapter!!.setOnItemClickListener(object : RMPHGridAdapter.OnItemClickListener {
            // Only items whose player_type is "2" react to a tap. Their third_movie_id is parsed
            // to a Long for the SDK lookup, and the app's own id is passed along.
            override fun onItemClick(v: View?, position: Int) {
                //播放视频
                if (bean1.getBztj()[position].player_type == "2") {
                    //可以播放第三方视频
                    goDetails(bean1.getBztj()[position].third_movie_id.toLong(), bean1.getBztj()[position].getId())
                }
            }
        })
        //加载更多
        tn_recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // With 21 entries, the last visible position must be 20, so that 20 + 1 equals the
                // count, before a load-more starts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter!!.getItemCount()) {
                    getLoadMoare()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = manager.findLastVisibleItemPosition()
            }
        })
    }

    private val list: ArrayList<Long> = ArrayList<Long>() //待查询的短剧id
    private fun goDetails(id: Long, itemid: String) {
        // The same list object is reused for every lookup and always holds just the one id being
        // queried.
        if (list.size > 0) list.clear()
        list.add(id)
        //查询该短剧是否下架
        DJXSdk.service().requestDrama(list, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(data: List<DJXDrama>?, dataOthers: DJXOthers?) {
                // The callback can arrive after the fragment has left its activity, so it returns
                // without doing anything.
                if (activity == null) return
                if (data == null || data.size == 0) {
                    ToastUtils.showToastLong(activity, "该剧已下架")
                    return
                }
                val intent = Intent(activity, DramaDetailActivity::class.java)
                // The drama found is passed to the detail screen through static fields on
                // DramaDetailActivity, not through the intent.
                DramaDetailActivity.outerDrama = data[0]
                DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
                intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON)
                intent.putExtra("key_drama_hide_like_button", true)
                intent.putExtra("key_drama_hide_favor_button", true)
                intent.putExtra("key_drama_hide_reward_dialog", false)
                intent.putExtra("id", itemid)
                intent.putExtra("key_drama_hide_back", false)
                activity!!.startActivity(intent)
            }

            override fun onError(error: DJXError) {
                if (activity != null) ToastUtils.showToastLong(activity, error.msg)
            }
        })
    }

    private fun getLoadMoare() {
        // Paging stops at page 10. Reaching that page shows a toast instead of a request. A load
        // still in flight is left to finish first.
        if (page == 10) {
            // Because page is raised before each request, pages 1 through 10 are fetched, and the
            // toast appears on the scroll after page 10 has loaded.
            ToastUtils.showToastLong(activity, "没有更多数据了")
        } else if (mcurrentState == LOADSTATE.NONE) {
            mcurrentState = LOADSTATE.MORE
            page++
            getVideo()
        }
    }

    private fun getVideo() {
        RetrofitManager.getInstance().getApiService().getHotlist("" + page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseDataBaseBean<ShortPlayListBean>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(t: ResponseDataBaseBean<ShortPlayListBean>) {
                        // A code of 1 marks success; any other code takes the failure branch
                        // below.
                        if (t!!.getCode() == 1) {
                            if (mcurrentState != LOADSTATE.MORE) {
                                mShowItem!!.clear()
                            }

                            // An empty page ends the load and keeps the items already shown. When
                            // loading more, page stays at the raised value.
                            if (t!!.getData().getData()!!.size == 0) {
                                tn_refresh!!.isRefreshing = false
                                mcurrentState = LOADSTATE.NONE
                                return
                            }

                            // A refresh also starts a new videoBean, which otherwise gains one
                            // VideoItemBean on each successful load.
                            if (mcurrentState == LOADSTATE.LOADING) {
                                mShowItem!!.clear()
                                videoBean = VideoBean()
                            }

                            if (tn_refresh!!.isRefreshing) tn_refresh!!.isRefreshing = false
                            // The display list is rebuilt from every accumulated item, not just
                            // the new page, so ad positions are counted over the whole list.
                            mShowItem1.clear()
                            for (i in t.data.getData().indices) {
                                mShowItem.add(t.data.data[i])
                            }
                            //添加广告：每12条插入一条广告占位，被占位的那条紧随其后补上
                            val jishu = 12
                            var isGg = false
                            var i = 0
                            // Example with 20 items: items 0–11 are copied, item 12 hits the check
                            // and an ad placeholder goes in its slot, then the flag steps i back
                            // so item 12 follows the ad, giving 21 entries with the ad at position
                            // 12.
                            // An ad at the very end is still followed by the item it displaced.
                            while (i < mShowItem.size || isGg) {
                                // Because i steps back after each ad, ads land at display
                                // positions 12, 25, 38 and so on: each one follows 12 items.
                                if (i % jishu == 0 && i != 0) {
                                    val data = ShortPlayListBean.InfoData()
                                    data.setIsgg(true)
                                    mShowItem1.add(data)
                                    isGg = true
                                } else {
                                    if (isGg) {
                                        i--
                                        isGg = false
                                    }
                                    mShowItem1.add(mShowItem[i])
                                }
                                i++
                            }

                            for (i in mShowItem1.indices) {
                                Log.e("查看list", "index:     " + i + "     " + mShowItem1.get(i).getIsgg())
                            }
                            // A new bean is built so that the adapter and the click handler
                            // receive a list matching mShowItem1 position for position.
                            bean1 = VideoBean.VideoItemBean()
                            for (i in mShowItem1.indices) {
                                bean1.getBztj().add(mShowItem1[i])
                            }
                            bean1.setType(0)
                            videoBean.getList()!!.add(bean1)

                            // The adapter receives the whole rebuilt list, not only the items of
                            // the new page.
                            adapter!!.setNewData(bean1)
                            // Lets a later pull-to-refresh start again.
                            mcurrentState = LOADSTATE.NONE
                        } else {
                            // The failed page is asked again by the next load-more.
                            if (mcurrentState == LOADSTATE.MORE) page--
                            tn_refresh!!.isRefreshing = false
                            mcurrentState = LOADSTATE.NONE
                            ToastUtils.showToastLong(activity!!, t!!.getMsg())
                            UtilBox.postRecordError(activity, t.getMsg())
                        }
                    }

                    override fun onError(e: Throwable) {
                        // A network or parse error rolls back page and resets the state like a
                        // failed code, but only records the error and shows no toast.
                        if (mcurrentState == LOADSTATE.MORE) page--
                        tn_refresh!!.isRefreshing = false
                        mcurrentState = LOADSTATE.NONE
                        UtilBox.postRecordError(activity as Context, e.message.toString())
                    }

                    override fun onComplete() {}
                })
    }
}
