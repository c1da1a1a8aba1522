/*
 * Fills the TabLayout with one custom TextView tab per CateGoryBean showing its tag_name, gives
 * the first tab white text on the phbtab background, and links tab and page selection with the
 * ViewPager. Tabs are built in init at construction. attach, called afterwards, runs the optional
 * param callback and then adds a page listener that selects the matching tab and a tab listener
 * that moves the pager without animation.
 */
package com.meldemex.redapplebook.utils

import android.content.Context
import android.graphics.Color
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
class TabLayoutViewPager3Mediator(
    private val context: Context, private val indicator: TabLayout,
    private val pager: ViewPager, private var listtable: ArrayList<CateGoryBean>,
    private val param: ((indicator: TabLayout, pager:ViewPager,listtable:ArrayList<CateGoryBean>) -> Unit)? = null) {

    private val map: MutableMap<MenuItem, Int> = LinkedHashMap()

    init {
        /**
         * 为TabLayout添加tab名称
         */
        var i = 0
        // Taken once before the loop, so entries added to listtable later get no tab.
        val indexs = listtable.size
        while (i < indexs) {
            val tab = indicator.newTab()

            tab.customView =
                getCustomTabView(R.style.MyTabText)

            // false keeps each new tab unselected; tab 0 is selected explicitly once all tabs
            // exist.
            indicator.addTab(tab, false)
            val tv = tab.customView as TextView
            tv.text=listtable[i].tag_name
            i++
        }


        //初始化设置（必须放在indicator.addTab的最后部分 否则崩）：默认第一个被选中
        indicator.selectTab(indicator.getTabAt(0))
        // Throws if listtable is empty, since getTabAt(0) is then null. The text size is left to
        // the MyTabText style here.
        if (indicator.getTabAt(0)!!.customView != null) {
            val textView = indicator.getTabAt(0)!!.customView as TextView
            textView.setTextColor(Color.parseColor("#ffffffff"))
            textView.setBackgroundResource(R.mipmap.phbtab)
            textView.gravity = Gravity.CENTER
        }
    }

    fun attach() {
            // The callback sees the pager before any listener is attached, so what it changes is
            // not echoed to the tabs.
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
                // Skips pages the pager already shows, which is the case whenever onPageSelected
                // triggered this selection.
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
     * Inflated without a parent and cast to TextView, so mytextview must have a TextView root. The
     * style is applied last, after the color.
     */
    private fun getCustomTabView(myTabText: Int): View {//根据实际需求  自由改变布局
        val view = LayoutInflater.from(context).inflate(R.layout.mytextview,null)as TextView
        view.id=R.id.tv
        view.setBackgroundResource(R.mipmap.phbtabun)
        view.setTextColor(Color.parseColor("#ff8e8f92"))
        view.setPadding(10,0,10,0)
        view.setTextAppearance(context,myTabText)
        view.gravity = Gravity.CENTER
        return view
    }
}
