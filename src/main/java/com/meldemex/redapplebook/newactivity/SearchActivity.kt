/*
 * Runs a short-play search screen with a saved search history, a query box and a paged list of
 * results. A search can start from the search button, the keyboard's search action, a tap on a
 * history entry or pull-to-refresh. Each one sets neirong and page and calls goSearch, which
 * fetches the results through Retrofit and RxJava. onNext then either replaces the result list or
 * appends to it, depending on mcurrentState. mcurrentState lets only one load run at a time,
 * because refresh and load-more start only from NONE and every response or error sets it back to
 * NONE. Tapping a result asks DJXSdk for that drama and opens DramaDetailActivity. History is
 * stored as a JSON string array under the "sousuo" key.
 */
package com.meldemex.redapplebook.newactivity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meldemex.redapplebook.R
import com.meldemex.redapplebook.bean.ResponseDataBaseBean
import com.meldemex.redapplebook.drama.DramaDetailActivity
import com.meldemex.redapplebook.netword.RetrofitManager
import com.meldemex.redapplebook.newactivity.adapter.SearchAdapter
import com.meldemex.redapplebook.newactivity.adapter.SearchHistoryAdapter
import com.meldemex.redapplebook.newactivity.bean.ShortPlayListBean
import com.meldemex.redapplebook.util.ToastUtils
import com.meldemex.redapplebook.util.UtilBox
import com.meldemex.redapplebook.utils.LocalDataConfigImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The fields below are read and written by the UI listeners and by the Rx observer, and the
 * observer delivers its results on the main thread.
 */
class SearchActivity : BaseActivity() {


    private var adapter: SearchAdapter?=null
    private var imm: InputMethodManager? = null

    /**
     * Holds the position of the last visible row and is refreshed on every scroll. When scrolling
     * stops it is compared with itemCount to tell whether the end of the list has been reached.
     */
    private var lastVisibleItem = 0

    private var ssjladapter: SearchHistoryAdapter?=null
    /**
     * Reused for each tap, and it holds exactly one id when it is passed to requestDrama.
     */
    private var dramaIds = ArrayList<Long>()

    /**
     * This list instance is shared with SearchAdapter: it is changed in place and then handed back
     * through setNewDatas.
     */
    private var list= ArrayList<ShortPlayListBean.InfoData>()

    /**
     * NONE means idle. LOADING means the response replaces the list. MORE means the response is
     * appended to it.
     */
    private var mcurrentState = LOADSTATE.NONE
    private enum class LOADSTATE {
        NONE, LOADING, MORE
    }
    /**
     * One-based page number, sent to the server as a string.
     */
    private var page=1
    /**
     * The term sent with every request, load-more pages included. It changes only when a new
     * search starts, so paging keeps using the last submitted term even after the box is edited.
     */
    private var neirong=""
    /**
     * Becomes false after a successful response with an empty page, which blocks load-more until a
     * later response contains items.
     */
    private var status=true
    /**
     * Holds only the latest subscription, because each goSearch overwrites it.
     */
    private var disposable: Disposable? = null
    override fun initView(savedInstanceState: Bundle?) {
        // Lays the content out under a transparent status bar and asks for dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.activity_search)
    }
    /**
     * Replaced by the parsed list when history exists, and the history click listener reads this
     * field, so it sees the current list.
     */
    private var listHistory= ArrayList<String>()
    override fun initData() {
        var layoutManager=LinearLayoutManager(mContext)
        layoutManager.orientation=RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_sousuojilu).layoutManager=layoutManager
        ssjladapter=SearchHistoryAdapter(mContext,listHistory)
        findViewById<RecyclerView>(R.id.rv_sousuojilu).adapter=ssjladapter
        // A history tap searches for the stored term without saving it to history again and
        // without changing the text box.
        ssjladapter!!.setOnItemClickListener1(object : SearchHistoryAdapter.OnItemClickListener{
            override fun onItemClick(v: View?, position: Int) {
                neirong=listHistory.get(position)
                findViewById<LinearLayout>(R.id.rl_sousuojilu).visibility = View.GONE
                mcurrentState = LOADSTATE.LOADING
                page = 1
                goSearch()
                imm!!.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_search_neirong).windowToken, 0)
            }
        })
        // When nothing has been stored, the call returns the default and the history panel stays
        // hidden.
        var sousuo=LocalDataConfigImpl.getLocalDataConfigImpl().getString("sousuo","")
        if(sousuo==""){
            findViewById<LinearLayout>(R.id.rl_sousuojilu).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.rl_sousuojilu).visibility = View.VISIBLE
            // The anonymous TypeToken subclass keeps the ArrayList<String> generic type, which
            // Gson needs to parse.
            listHistory= Gson().fromJson(sousuo, object : TypeToken<ArrayList<String>>() {}.type)
            ssjladapter!!.setNewDatas(listHistory)

        }
        // imm is set here, after the history listener was registered. It is only used inside that
        // listener when a tap happens, and by then it is set.
        imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        var linearLayoutManager=LinearLayoutManager(mContext)
        linearLayoutManager.orientation=RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_search).layoutManager=linearLayoutManager
        adapter=SearchAdapter(mContext,list)
        findViewById<RecyclerView>(R.id.rv_search).adapter=adapter
        // third_movie_id is converted to Long for the SDK lookup, and the server record id is
        // passed through to the detail screen.
        adapter!!.setOnItemClickListener1(object : SearchAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                goDetails(list.get(position).third_movie_id.toLong(),list.get(position).id)
            }
        })
        findViewById<SwipeRefreshLayout>(R.id.tn_refresh).setColorSchemeColors(mContext.resources.getColor(R.color.chart_color))
        findViewById<SwipeRefreshLayout>(R.id.tn_refresh).setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // This guard ignores a refresh while another load is still in flight.
                if (mcurrentState == LOADSTATE.NONE) {
                    mcurrentState = LOADSTATE.LOADING
                    page = 1
                    // An empty box resets the state to NONE so that later refreshes and scrolls
                    // are not blocked, and shows a prompt toast.
                    if (findViewById<EditText>(R.id.et_search_neirong).text.toString() == "") {
                        mcurrentState = LOADSTATE.NONE
                        ToastUtils.showToastLong(mContext, "请输入想搜索的内容")
                        return
                    }
                    neirong = findViewById<EditText>(R.id.et_search_neirong).text.toString()
                    goSearch()
                }
            }

        })
        // Load-more is triggered only when scrolling stops with the last row visible.
        findViewById<RecyclerView>(R.id.rv_search).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Example: with 20 items and the last visible index at 19, 19 + 1 == 20
                    // triggers the next page.
                    if ((lastVisibleItem + 1) == adapter!!.itemCount) {
                        getLoadMoare()
                    }
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
            }
        })


        findViewById<EditText>(R.id.et_search_neirong).requestFocus();

    }
    private fun getLoadMoare() {

        // page is advanced before the request, so the request asks for the next page. A load still
        // in flight is left to finish first.
        if (mcurrentState != LOADSTATE.NONE) return
        // status is false when the previous page came back empty. In that case no request is made
        // and a "no more data" toast is shown.
        if (status){
             mcurrentState = LOADSTATE.MORE
             page++
        goSearch()
        }else{
            ToastUtils.showToastLong(mContext, "没有更多数据")
            return
        }

    }

    private fun goDetails(dramaId:Long,id:String) {//跳转详情

        // Clearing and then adding means only the tapped drama is requested.
        if(dramaIds.size>0){
            dramaIds.clear()
        }
        dramaIds.add(dramaId)
        DJXSdk.service().requestDrama(dramaIds, object :IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(djxDramas: List<DJXDrama>?, extra: DJXOthers?) {
                // A null or empty result shows a toast saying the drama has been taken down, and
                // no screen is opened.
                if (djxDramas == null || djxDramas.size == 0) {
                    ToastUtils.showToastLong(mContext, "该剧已下架")
                    return
                }
                val intent = Intent(mContext, DramaDetailActivity::class.java)
                // The drama object and the entry source are passed through static fields on
                // DramaDetailActivity rather than through the intent, so they must be set before
                // startActivity.
                DramaDetailActivity.outerDrama = djxDramas[0]
                DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
                // These extras choose the common ad-unlock mode, hide the like and favorite
                // buttons, and keep the reward dialog and the back button shown.
                intent.putExtra(
                    "key_drama_ad_mode",
                    DJXDramaUnlockAdMode.MODE_COMMON
                );
                intent.putExtra(
                    "key_drama_hide_like_button",
                    true
                );
                intent.putExtra(
                    "key_drama_hide_favor_button",
                    true
                );
                intent.putExtra(
                    "key_drama_hide_reward_dialog",
                    false
                );
                intent.putExtra("id",id)
                intent.putExtra(
                    "key_drama_hide_back",
                    false
                );
                startActivity(intent);
            }
            // On error, no screen opens and the SDK's message is shown.
            override fun onError(error: DJXError) {
                ToastUtils.showToastLong(mContext, error.msg)
            }
        })
    }
    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener {
            finish()
        }
        // The search button saves the term to history and then starts a first-page search. Unlike
        // the keyboard path, it does not hide the keyboard.
        findViewById<TextView>(R.id.btn_search_sousuo).setOnClickListener {
            if (findViewById<EditText>(R.id.et_search_neirong).text.toString() == "") {
                mcurrentState = LOADSTATE.NONE
                ToastUtils.showToastLong(mContext, "请输入想搜索的内容")
                return@setOnClickListener
            }
            neirong = findViewById<EditText>(R.id.et_search_neirong).text.toString()
            var list= ArrayList<String>()
            // History that is stored is parsed back into a list, and the new term is merged into
            // it before the list is written back as JSON.
            var sousuo=LocalDataConfigImpl.getLocalDataConfigImpl().getString("sousuo","")
            if(sousuo==""){
                list.add(neirong)
            }else{
                list= Gson().fromJson(sousuo, object : TypeToken<ArrayList<String>>() {}.type)
                // History is capped at 10 entries. At 10, the oldest entry (the first) is dropped and
                // the new term is appended at the end, so the size stays 10. This path does not check
                // for duplicates.
                if(list.size>=10){
                    list.removeAt(0)
                }
                    list.add(neirong)

            }
            var historyjson=Gson().toJson(list)
            LocalDataConfigImpl.getLocalDataConfigImpl().setString("sousuo",historyjson);
            findViewById<LinearLayout>(R.id.rl_sousuojilu).visibility = View.GONE
            mcurrentState = LOADSTATE.LOADING
            page = 1
            goSearch()

        }

        // The keyboard path triggers on the IME search action or on an Enter key event. An event
        // can be null for IME actions, hence the null check.
        findViewById<EditText>(R.id.et_search_neirong).setOnEditorActionListener(   TextView.OnEditorActionListener { v, actionId, event ->
            //判断是否是“搜索”键
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                if (findViewById<EditText>(R.id.et_search_neirong).text.toString() == "") {
                    mcurrentState = LOADSTATE.NONE
                    ToastUtils.showToastLong(mContext, "请输入想搜索的内容")
                    // Returning false leaves the action unconsumed.
                    return@OnEditorActionListener false
                }
                neirong = findViewById<EditText>(R.id.et_search_neirong).text.toString()
                var list= ArrayList<String>()
                var sousuo=LocalDataConfigImpl.getLocalDataConfigImpl().getString("sousuo","")
                if(sousuo==""){
                    list.add(neirong)
                }else{
                    list= Gson().fromJson(sousuo, object : TypeToken<ArrayList<String>>() {}.type)
                    // On this path, a term already in history leaves the list and its order
                    // unchanged. A new term is inserted at the front. Example: with 10 entries,
                    // the entry at index 9 is removed and the new term goes to index 0, so the
                    // size stays 10.
                    if(list.contains(neirong)){
                    }else{
                        if(list.size>=10){
                            list.removeAt(list.size-1)
                            list.add(0,neirong)
                        }else{
                            list.add(0,neirong)
                        }
                    }

                }
                var historyjson=Gson().toJson(list)
                LocalDataConfigImpl.getLocalDataConfigImpl().setString("sousuo",historyjson);
                findViewById<LinearLayout>(R.id.rl_sousuojilu).visibility = View.GONE
                mcurrentState = LOADSTATE.LOADING
                page = 1
                goSearch()

                //隐藏键盘
                imm!!.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_search_neirong).windowToken, 0)
                // Returning true consumes the action after the search has started and the keyboard
                // has been hidden.
                return@OnEditorActionListener true
            }
            false
        })
    }

    /**
     * Shows the loading view, requests page `page` for the term neirong, and lets the observer
     * below end the loading and reset the state.
     */
    private fun goSearch() {
        showLoading()
        RetrofitManager.getInstance().apiService.getSearch(neirong,
            page.toString())
            .subscribeOn(Schedulers.io()) // 订阅在io执行，代表请求网络在子线程
            .observeOn(AndroidSchedulers.mainThread()) // 监听在主线程，代码在主线程执行
            .subscribe(object : io.reactivex.Observer<ResponseDataBaseBean<ShortPlayListBean>> {
                // Kept so onDestroy can dispose of the request.
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(beans: ResponseDataBaseBean<ShortPlayListBean>) {
                    dismissLoading()
                    if (beans.code==1){
                        // Example: if page 3 comes back empty, status becomes false and page stays
                        // at 3, so the next scroll to the end only shows the toast.
                        status = beans.data.data.size!=0
                        if (mcurrentState != LOADSTATE.MORE) {
                            if (beans.data.data.size == 0) {

                            }
                        }
                        // A refresh or a new search sets LOADING and resets page to 1, so its
                        // results replace the list. A load-more sets MORE, and its results are
                        // appended.
                        if (mcurrentState == LOADSTATE.LOADING) {
                            list.clear()
                        }
                        // Stops the pull-to-refresh spinner if this request came from a refresh.
                        if (findViewById<SwipeRefreshLayout>(R.id.tn_refresh).isRefreshing) {
                            findViewById<SwipeRefreshLayout>(R.id.tn_refresh).isRefreshing=false
                        }
                        list.addAll(beans.data.data)
                        // The same list instance is handed back after being changed in place.
                        adapter!!.setNewDatas(list)
                    }else{
                        findViewById<SwipeRefreshLayout>(R.id.tn_refresh).isRefreshing=false
                        ToastUtils.showToastLong(this@SearchActivity,beans.msg)
                        UtilBox.postRecordError(this@SearchActivity,beans.msg)
                    }
                    // Runs after both branches, so the next refresh or load-more can start.
                    mcurrentState = LOADSTATE.NONE
                }
                // A network or parsing failure shows no toast. It resets the state, stops the
                // spinner and loading view, and reports the message.
                override fun onError(e: Throwable) {
                    mcurrentState = LOADSTATE.NONE
                    findViewById<SwipeRefreshLayout>(R.id.tn_refresh).isRefreshing=false
                    dismissLoading()
                    UtilBox.postRecordError(this@SearchActivity,e.message.toString())
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Disposing of the latest subscription stops its observer from touching views after the screen
     * is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
