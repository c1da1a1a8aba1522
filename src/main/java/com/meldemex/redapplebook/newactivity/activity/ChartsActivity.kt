/*
 * Shows a ranked list of short dramas from a hot-list request, with four tabs that each reload the
 * list under their own chart number. initView sets up a transparent status bar and the layout.
 * initData binds the RecyclerView to a ChartsAdapter and loads the first chart. setListener wires
 * the tabs, back button and row taps, and dereferences adapter with !!, so it relies on initData
 * having run first. A tapped row's id is looked up through DJXSdk, and the first drama found is
 * handed to DramaDetailActivity.
 */
package com.meldemex.redapplebook.newactivity.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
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
import com.meldemex.redapplebook.drama.DramaDetailActivity
import com.meldemex.redapplebook.netword.RetrofitManager
import com.meldemex.redapplebook.newactivity.BaseActivity
import com.meldemex.redapplebook.newactivity.adapter.ChartsAdapter
import com.meldemex.redapplebook.newactivity.bean.ShortPlayListBean
import com.meldemex.redapplebook.util.ToastUtils
import com.meldemex.redapplebook.util.UtilBox

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_charts.*

class ChartsActivity : BaseActivity() {

    // Rows on screen; onNext swaps in the response list, and row taps index into this same list,
    // so it must match what the adapter shows.
    private var list = arrayListOf<ShortPlayListBean.InfoData>()
    private var adapter: ChartsAdapter? = null

    // chart type sent to the hot list request
    private var chartType: Int = 4
    // Latest hot-list subscription, kept so a newer request or onDestroy can cancel it.
    private var disposable: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {
        // From API 21 on, content is laid out under a transparent status bar with light-status-bar
        // icons; older versions keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.activity_charts)

    }

    // The first load uses chartType's starting value of 4, the same number the first tab sends.
    override fun initData() {
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        rv_bangdan.layoutManager = layoutManager
        adapter = ChartsAdapter(mContext, list)
        rv_bangdan.adapter = adapter
        getVideo()
    }

    // One-element id list reused for each requestDrama call.
    private var listone = arrayListOf<Long>()

    private fun getVideo() {
        // The chart type is sent as a string. Each tab sets it before calling here.
        RetrofitManager.getInstance().apiService.getHotlist("" + chartType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<ShortPlayListBean>> {
                // A tab tapped before the last chart answered drops that answer, so the rows always
                // belong to the tab that is underlined.
                override fun onSubscribe(d: Disposable) {
                    disposable?.dispose()
                    disposable = d
                }

                override fun onComplete() {
                }

                override fun onNext(t: ResponseDataBaseBean<ShortPlayListBean>) {
                    // A code of 1 counts as success; any other code shows msg in a toast and
                    // reports it, leaving the old rows in place.
                    if (t.code == 1) {
                        list = t.data.data
                        adapter!!.setNewDatas(list)
                    } else {
                        ToastUtils.showToastLong(this@ChartsActivity, t.msg)
                        UtilBox.postRecordError(this@ChartsActivity, t.msg)

                    }
                }

                override fun onError(e: Throwable) {
                    // Failures are only reported, not shown, and the previous chart stays on
                    // screen; a null message is sent as the text "null".
                    UtilBox.postRecordError(this@ChartsActivity, e.message.toString())

                }
            })
    }

    private fun initView() {
    }

    // Each tab sets its chart number (4, 5, 7 or 6), reloads, and makes only its own underline
    // visible.
    override fun setListener() {
        ll_paihangbang.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chartType = 4
                getVideo()
                paihangbangline.visibility = View.VISIBLE
                koubeibangline.visibility = View.INVISIBLE
                resoubangline.visibility = View.INVISIBLE
                xinjubangline.visibility = View.INVISIBLE
            }
        })
        ll_koubeibang.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chartType = 5
                getVideo()
                paihangbangline.visibility = View.INVISIBLE
                koubeibangline.visibility = View.VISIBLE
                resoubangline.visibility = View.INVISIBLE
                xinjubangline.visibility = View.INVISIBLE
            }
        })
        ll_resoubang.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chartType = 7
                getVideo()
                paihangbangline.visibility = View.INVISIBLE
                koubeibangline.visibility = View.INVISIBLE
                resoubangline.visibility = View.VISIBLE
                xinjubangline.visibility = View.INVISIBLE
            }
        })
        ll_xinjubang.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chartType = 6
                getVideo()
                paihangbangline.visibility = View.INVISIBLE
                koubeibangline.visibility = View.INVISIBLE
                resoubangline.visibility = View.INVISIBLE
                xinjubangline.visibility = View.VISIBLE
            }
        })
        paihangbangback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // position comes from the adapter and indexes list, so a tap opens the row as last loaded
        // by onNext.
        adapter!!.setOnItemClickListener1(object : ChartsAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                goDetails(list.get(position).third_movie_id.toLong(),list.get(position).id)
            }

        })
    }

    // Looks up one drama by its numeric id and, if found, opens its detail screen carrying the
    // row's own id.
    private fun goDetails(videoid: Long,id: String) {
        // Clearing first means the request always carries exactly the tapped id, never ids from
        // earlier taps.
        if (listone.size > 0) {
            listone.clear()
        }
        listone.add(videoid)
        DJXSdk.service().requestDrama(listone, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(list: List<DJXDrama>?, djxOthers: DJXOthers?) {
                // A null or empty result opens nothing and shows a fixed notice instead.
                if (list != null && list.size != 0) {
                    val intent = Intent(this@ChartsActivity, DramaDetailActivity::class.java)
                    // The drama object and entry source go through static fields on
                    // DramaDetailActivity rather than the intent, so they are set before
                    // startActivity.
                    DramaDetailActivity.outerDrama = list[0]
                    DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
                    intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON)
                    intent.putExtra("key_drama_hide_like_button", true)
                    intent.putExtra("key_drama_hide_favor_button", true)
                    intent.putExtra("key_drama_hide_reward_dialog", false)
                    intent.putExtra("id", id)
                    intent.putExtra("key_drama_hide_back", false)
                    startActivity(intent)
                } else {
                    ToastUtils.showToastLong(this@ChartsActivity,  "该剧已下架")
                }
            }

            // A failed lookup opens nothing and shows the SDK's message.
            override fun onError(djxError: DJXError) {
                ToastUtils.showToastLong(this@ChartsActivity, djxError.msg)
            }
        })
    }

    // Cancels any request still running so its callbacks no longer reach this activity after it is
    // destroyed.
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
