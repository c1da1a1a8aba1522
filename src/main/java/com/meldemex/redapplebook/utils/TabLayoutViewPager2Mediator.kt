/*
 * Builds one custom TextView tab per CateGoryBean, labelled with its tag_name, marks the first tab
 * as selected, and keeps the TabLayout and ViewPager in step. Tabs are built in init. attach must
 * be called afterwards to run the optional param callback and register both listeners. After that,
 * a page change selects its tab, and a tab selection moves the pager without animation when it
 * shows another page.
 */
package com.meldemex.redapplebook.utils

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.meldemex.redapplebook.R
import com.meldemex.redapplebook.newactivity.bean.CateGoryBean

import java.util.LinkedHashMap

/**
 * TabLayout联动ViewPager
 */
class TabLayoutViewPager2Mediator(
    private val context: Context, private val indicator: TabLayout,
    private val pager: ViewPager, private var listtable: ArrayList<CateGoryBean>,
    private val param: ((indicator: TabLayout, pager:ViewPager,listtable:ArrayList<CateGoryBean>) -> Unit)? = null) {

    private val map: MutableMap<MenuItem, Int> = LinkedHashMap()

    init {
        /**
         * 为TabLayout添加tab名称
         */
        var i = 0
        // Read once, so one tab is built per entry present at construction.
        val indexs = listtable.size
        while (i < indexs) {
            val tab = indicator.newTab()

            tab.customView =
                getCustomTabView(R.style.MyTabText)

            indicator.addTab(tab, false)
            val tv = tab.customView as TextView
            tv.text=listtable[i].tag_name
            i++
        }


        //初始化设置（必须放在indicator.addTab的最后部分 否则崩）：默认第一个被选中
        indicator.selectTab(indicator.getTabAt(0))
        // With an empty listtable, getTabAt(0) is null and this line throws. Otherwise tab 0 gets
        // red 19sp text and the selected background, while the other tabs keep the grey look from
        // getCustomTabView.
        if (indicator.getTabAt(0)!!.customView != null) {
            val textView = indicator.getTabAt(0)!!.customView as TextView
            textView.setTextColor(Color.parseColor("#fffd2211"))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,19f)
            textView.setBackgroundResource(R.mipmap.tabxuanzhong)
            textView.gravity = Gravity.CENTER
        }
    }

    fun attach() {
            // Runs before the listeners are added, so pager or tab changes made by the callback do
            // not trigger the syncing code below.
            param?.let { it(indicator, pager,listtable) }
        //监听viewPager滚动 联动TabLayout选中
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                indicator.selectTab(indicator.getTabAt(position))
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        //监听TabLayout的选中回调 联动ViewPager的页面
        indicator.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab!!.position
                // Stops the two listeners from bouncing: a swipe to page 2 selects tab 2, and here
                // currentItem is already 2, so nothing more happens.
                if (pager.currentItem != position) {
                    pager.setCurrentItem(position, false)
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

    }
    /**
     * Returns a TextView with no parent. setTextAppearance runs after setTextColor, so a color in
     * that style would replace the grey.
     */
    private fun getCustomTabView(myTabText: Int): View {//根据实际需求  自由改变布局
        val view = LayoutInflater.from(context).inflate(R.layout.mytextview,null)as TextView
        view.id=R.id.tv
        view.setBackgroundResource(R.mipmap.tabweixuanzhong)
        view.setTextColor(Color.parseColor("#ff8e8f92"))
        view.setPadding(10,0,10,0)
        view.setTextAppearance(context,myTabText)
        view.gravity = Gravity.CENTER
        return view
    }
}
