/*
 * Shows a grid of short dramas loaded page by page from getHotlist, with a header that presents
 * the first entry and a button to play it. onViewCreated binds the views and calls initData, which
 * wires the favorite toggle, the play button, pull-to-refresh and load-more, sets up a
 * three-column grid and starts the first getVideo. Each response goes into mShowItem, is rebuilt
 * with full-width ad slots into mShowItem1, then copied into a new bean1 that is handed to the
 * adapter. mcurrentState and page decide whether a response replaces or appends and which
 * indicator to close. Tapping play, or a grid entry whose player_type is "2", goes through
 * goDetails, which asks DJXSdk for the drama and opens DramaDetailActivity.
 */
package com.meldemex.redapplebook.newactivity.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.meldemex.redapplebook.util.GlideUtil
import com.meldemex.redapplebook.util.ToastUtils
import com.meldemex.redapplebook.util.UtilBox
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers


class JingXuanDuanJuFragment : Fragment() {


    private var adapter: RMPHGridAdapter? = null

    private var tn_recyclerView: RecyclerView? = null
    private var lastVisibleItem = 0
    private var tn_refresh: SmartRefreshLayout? = null
    /**
     * The favorite toggle in initData flips this between 0 and 1 and swaps the icon to match.
     */
    private var scStatus = 0//收藏状态 0没收藏 1 收藏

    //    实体类
    private var videoBean = VideoBean()

    /**
     * Page number sent to getHotlist as a string. Refresh resets it to 3, and load-more raises it
     * one step at a time up to 10.
     */
    private var page = 3

    /**
     * Items from every page since the last refresh or first load, in arrival order; load-more
     * appends to it.
     */
    private var mShowItem = ArrayList<ShortPlayListBean.InfoData>()
    /**
     * Display list built from mShowItem with ad slots inserted; the span lookup indexes it by grid
     * position.
     */
    private var mShowItem1 = ArrayList<ShortPlayListBean.InfoData>()
    /**
     * Tells getVideo's callbacks what started the request. The first load from initData runs while
     * this is still NONE.
     */
    private var mcurrentState: LOADSTATE = LOADSTATE.NONE

    var bean1: VideoBean.VideoItemBean = VideoBean.VideoItemBean()//今日精彩短剧

    var bean2: VideoBean.VideoItemBean = VideoBean.VideoItemBean()
    /**
     * Only the latest request is held here, because each onSubscribe overwrites it.
     */
    private var disposable: Disposable? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_jingxuanduanju, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tn_recyclerView = view.findViewById<RecyclerView>(R.id.tn_jrjxrecyclerView)
        tn_refresh = view.findViewById<SmartRefreshLayout>(R.id.tn_jrjxrefresh)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the pending response, whose onNext calls requireView, from arriving after the view
        // is gone.
        disposable?.dispose()
    }

    private fun initData() {

        requireView().findViewById<ImageView>(R.id.jrjx_shoucang).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // This state lives only in scStatus and in the icon's background.
                if(scStatus == 0){
                    scStatus = 1
                    requireView().findViewById<ImageView>(R.id.jrjx_shoucang).setBackgroundResource(R.mipmap.jingxuanshoucang)
                }else{
                    scStatus = 0
                    requireView().findViewById<ImageView>(R.id.jrjx_shoucang).setBackgroundResource(R.mipmap.jingxuanweishoucang)
                }
            }

        })

        requireView().findViewById<ImageView>(R.id.jrjx_lijibofang).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // This plays the first entry of the current list, the same one shown in the
                // header. Before a page has loaded there is nothing to play.
                if (bean1.bztj.isEmpty()) return
                // Index 0 is never an ad slot, because ads are placed only at nonzero multiples of
                // 12.
                goDetails(
                    bean1.bztj[0].third_movie_id.toLong(),
                    bean1.bztj[0].id
                )
            }

        })


        tn_refresh!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //刷新
                if (mcurrentState === LOADSTATE.NONE) {
                    mcurrentState = LOADSTATE.LOADING
                    page = 3
                    getVideo()
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //上拉加载更多
                getLoadMoare()
            }
        })
        val manager = GridLayoutManager(activity, 3);
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Ad slots fill all 3 columns and other entries take one. This relies on
                // bean1.bztj holding mShowItem1 in the same order.
                if (mShowItem1[position].isgg) {
                    return 3;
                }
                return 1;
            }
        })

        tn_recyclerView!!.setLayoutManager(manager)
        // The adapter starts on the empty initial list; every successful load swaps in a new bean1
        // through setNewData.
        adapter = RMPHGridAdapter(activity!!, bean1.bztj)
        tn_recyclerView!!.setAdapter(adapter)
        tn_recyclerView!!.setNestedScrollingEnabled(false)
        // The response is delivered later on the main thread, so the click listener below is in
        // place before any data arrives.
        getVideo()

        adapter!!.onItemClickListener = object : RMPHGridAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                //视频

                if (bean1.bztj[position].player_type.equals("2")) {
                    // position indexes the same list the grid shows, so ad slots shift the indexes
                    // of the items after them.
                    goDetails(
                        bean1.bztj[position].third_movie_id.toLong(),
                        bean1.bztj[position].id
                    )
                }
            }
        }
    }

    private fun goDetails(third_movie_id: Long, shortid: String) {
        // The shared list is emptied first, so each request carries exactly one id.
        if (list.size > 0) {
            list.clear()
        }
        list.add(third_movie_id)
        DJXSdk.service().requestDrama(list, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) {
                // The SDK callback can arrive after the fragment has left its activity.
                if (activity == null) return
                if (data != null && data.size != 0) {
                    val intent = Intent(activity, DramaDetailActivity::class.java)
                    // The drama reaches the detail screen through a static field on
                    // DramaDetailActivity, set before startActivity, and not through the intent.
                    DramaDetailActivity.outerDrama = data[0]
                    DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
                    intent.putExtra(
                        "key_drama_ad_mode",
                        DJXDramaUnlockAdMode.MODE_COMMON
                    )

                    // 是否隐藏点赞按钮
                    intent.putExtra("key_drama_hide_like_button", true)
                    intent.putExtra("key_drama_hide_favor_button", true)
                    // 是否隐藏打赏按钮
                    intent.putExtra("key_drama_hide_reward_dialog", false)
                    intent.putExtra("id", shortid)
                    intent.putExtra("key_drama_hide_back", false)
                    activity!!.startActivity(intent)
                } else {
                    // An empty or null result means the SDK returned no drama for this id.
                    ToastUtils.showToastLong(activity, "该剧已下架")
                }
            }

            override fun onError(error: DJXError) {
                if (activity != null) ToastUtils.showToastLong(activity, error.msg)
            }
        })
    }

    //    上拉加载更多
    private fun getLoadMoare() {
        // Starting from 3, seven load-mores reach page 10. After that each further pull only shows
        // the toast.
        if (page == 10) {
            ToastUtils.showToastLong(activity, "没有更多数据了")
            tn_refresh!!.finishLoadMore()
            return
        }
        // The state is set to MORE so that onNext appends and closes only the load-more indicator.
        mcurrentState = LOADSTATE.MORE
        page++
        getVideo()
    }

    private var list= ArrayList<Long>()
    private fun getVideo() {
        // The network call runs on the io scheduler, and all callbacks run on the main thread,
        // where they touch the views.
        RetrofitManager.getInstance().apiService.getHotlist("" + page).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<ShortPlayListBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }
                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    // The failed page is asked again by the next load-more.
                    if (mcurrentState === LOADSTATE.MORE) page--
                    tn_refresh!!.finishRefresh()
                    tn_refresh!!.finishLoadMore()
                    mcurrentState = LOADSTATE.NONE
                    UtilBox.postRecordError(activity, e.message.toString())
                }

                override fun onNext(value: ResponseDataBaseBean<ShortPlayListBean>) {
                    if (value.code == 1) {

                        // A refresh or the first load replaces the list, while MORE keeps the
                        // earlier pages.
                        if (mcurrentState !== LOADSTATE.MORE) {
                            mShowItem.clear()
                        }


                        // An empty page returns before the grid and the header are updated.
                        if (value.data.data.size == 0) {
                            tn_refresh!!.finishRefresh()
                            tn_refresh!!.finishLoadMore()
                            mcurrentState = LOADSTATE.NONE
                            return
                        }
//                        针对上次数据
                        if (mcurrentState === LOADSTATE.LOADING) {
                            mShowItem.clear()
                            videoBean=VideoBean()
                            // A refresh also starts a new VideoBean, so earlier beans are not
                            // kept.
                            tn_refresh!!.finishRefresh()
                        }

                        if (mcurrentState === LOADSTATE.MORE) {
                            tn_refresh!!.finishLoadMore()
                        }

                        // The display list is rebuilt from all accumulated items, so ads are
                        // recomputed over the whole list. For example, two pages of 20 give 40
                        // items with ads before items 12, 24 and 36, for 43 entries.
                        mShowItem1.clear()
                        mShowItem.addAll(value.data.data)
                        // 每12项插入一个广告位，插入后下一轮回退一位补上被占位的数据
                        var isGg = false
                        var i = 0
                        // When the item count is an exact multiple of 12, such as 12 or 24, the
                        // loop stops before that ad, so no ad ends the list.
                        while (i < mShowItem.size || isGg) {
                            // An ad slot goes before every 12th item. The index is stepped back
                            // once after an ad, so the item whose index fell on a multiple of 12
                            // is still added. For example, 30 items give items 0-11, an ad, items
                            // 12-23, an ad, then items 24-29, for 32 entries. An ad at the very end
                            // is still followed by the item it displaced.
                            if (i % 12 == 0 && i != 0) {

                                val item = ShortPlayListBean.InfoData()
                                item.isgg = true
                                mShowItem1.add(item)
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

                        for (j in 0..mShowItem1.size - 1) {
                            Log.e("查看list", "index:     " + j + "     " + mShowItem1[j].isgg)
                        }

                        //                        精彩短剧
                        bean1 = VideoBean.VideoItemBean()
                        // bean1.bztj gets the same order as mShowItem1, which keeps the span
                        // lookup, the click handler and the header in step.
                        for (i in 0  until mShowItem1.size) {
                            bean1.bztj.add(mShowItem1[i])
                        }
                        bean1.type = 0
                        videoBean.getList().add(bean1)
                        adapter!!.setNewData(bean1)



                        // The header always shows the first display entry, which is a real item
                        // and never an ad.
                        GlideUtil.loadImgCenterInside(context,
                            requireView().findViewById<ImageView>(R.id.iv_jrjxtopdj), bean1.bztj[0].thumb_image)
                        requireView().findViewById<TextView>(R.id.jrjx_title).text= bean1.bztj[0].display_name
                        requireView().findViewById<TextView>(R.id.jrjx_content).text= bean1.bztj[0].intro


                        // The state returns to NONE here, so the next pull-to-refresh is accepted.
                        mcurrentState = LOADSTATE.NONE
                    } else {
                        // As in onError, a failed load-more gives back its page number so the next
                        // pull asks for it again.
                        if (mcurrentState === LOADSTATE.MORE) page--
                        tn_refresh!!.finishRefresh()
                        tn_refresh!!.finishLoadMore()
                        mcurrentState = LOADSTATE.NONE
                        ToastUtils.showToastLong(activity, value.msg)
                        UtilBox.postRecordError(activity, value.msg)
                    }
                }
            })
    }

    //    加载状态
    private enum class LOADSTATE {
        /**
         * NONE is idle, LOADING is a pull-to-refresh in flight, and MORE is a load-more in flight.
         */
        NONE, LOADING, MORE
    }
}
