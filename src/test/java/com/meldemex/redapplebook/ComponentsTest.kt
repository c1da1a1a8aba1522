/*
 * Robolectric tests that mount list adapters, tab mediators and the drama SDK's episode widget
 * inside one bare activity and check what they display and report. ComponentHostActivity provides
 * a FrameLayout for the views under test and records EditDrawAdapter's edits through its
 * SaveEditListener. rows() mounts an adapter and waits until every item is laid out, so later
 * lookups by row index find real views. The last test needs TestSupport's server and a successful
 * DJXHolder.init before it loads the widget.
 */
package com.meldemex.redapplebook

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.google.android.material.tabs.TabLayout
import com.meldemex.redapplebook.newactivity.adapter.EditDrawAdapter
import com.meldemex.redapplebook.newactivity.adapter.GoldRecordsAdapter
import com.meldemex.redapplebook.newactivity.adapter.HistoryAdapter
import com.meldemex.redapplebook.newactivity.bean.CateGoryBean
import com.meldemex.redapplebook.newactivity.bean.GoldLogBean
import com.meldemex.redapplebook.utils.DJXHolder
import com.meldemex.redapplebook.utils.TabLayoutViewPager2Mediator
import com.meldemex.redapplebook.utils.TabLayoutViewPager3Mediator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.TimeZone

/** A plain host screen for the components; it takes EditDrawAdapter's edits. */
class ComponentHostActivity : AppCompatActivity(), EditDrawAdapter.SaveEditListener {
    /**
     * Appended in call order, so a test can assert both the row and the text of each reported
     * edit.
     */
    val edits = mutableListOf<Pair<Int, String>>()
    lateinit var box: FrameLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that AppCompat and Material widgets such as
        // TabLayout can inflate.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // The generated id lets a fragment transaction target this box, as the drama widget test
        // does.
        box = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(box)
    }
    override fun SaveEdit(position: Int, string: String) { edits += position to string }
}

@RunWith(RobolectricTestRunner::class)
class ComponentsTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets a fresh host and
     * an empty edits list.
     */
    private val host = Robolectric.buildActivity(ComponentHostActivity::class.java).setup().get()

    /**
     * Full-size layout params (-1 means MATCH_PARENT) give room for every row. The wait makes
     * getChildAt(row) match adapter positions, provided the list fits on screen.
     */
    private fun rows(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val rv = RecyclerView(host)
        rv.layoutManager = LinearLayoutManager(host)
        rv.adapter = adapter
        host.box.addView(rv, ViewGroup.LayoutParams(-1, -1))
        TestSupport.waitUntil { rv.childCount == adapter.itemCount }
        return rv
    }

    private fun RecyclerView.text(row: Int, id: Int) = getChildAt(row).findViewById<TextView>(id)

    @Test
    fun editDrawReportsNonEmptyEditsToItsContext() {
        // The context passed here is the host, which is how EditDrawAdapter reaches SaveEdit.
        val adapter = EditDrawAdapter(arrayListOf("红", "蓝"), host)
        val rv = rows(adapter)
        // Labels number rows from one, although edits report zero-based positions.
        assertEquals("选项1", rv.text(0, R.id.tv_item_editdraw).text.toString())
        assertEquals("选项2", rv.text(1, R.id.tv_item_editdraw).text.toString())
        val et = rv.getChildAt(1).findViewById<EditText>(R.id.item_editdraw_et)
        assertEquals("蓝", et.text.toString())
        et.setText("绿")
        // Clearing the text adds nothing, and neither did binding "蓝", so only the non-empty edit
        // to "绿" is reported.
        et.setText("")
        assertEquals(listOf(1 to "绿"), host.edits)
        // Rows bound anew, as a scroll binds them, report nothing; an edit then reports once, for its row.
        adapter.setNewDatas(arrayListOf("黄", "紫"))
        // The wait until row 0 shows the new data ensures rebinding has finished before the next
        // edit.
        TestSupport.waitUntil { rv.text(0, R.id.item_editdraw_et).text.toString() == "黄" }
        rv.getChildAt(1).findViewById<EditText>(R.id.item_editdraw_et).setText("白")
        // The list grows by exactly one entry, for row 1.
        assertEquals(listOf(1 to "绿", 1 to "白"), host.edits)
    }

    @Test
    fun goldRecordsShowSignColourTimeAndMemo() {
        // Every log gets the same createtime (in seconds), so only the amounts and memos vary.
        fun log(before: String, after: String, money: String, memo: String) = GoldLogBean.GoldLogInfo().apply {
            this.before = before; this.after = after; this.money = money; createtime = 1700000000; this.memo = memo
        }
        val zone = TimeZone.getDefault()
        // Fixing the default zone to UTC makes the formatted time string the same on every
        // machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            // The first log rises from 10 to 15, a gain; the second falls from 15 to 10, a loss of
            // the same 5.
            val rv = rows(GoldRecordsAdapter(host, arrayListOf(log("10", "15", "5", "签到"), log("15", "10", "5", "提现"))))
            val up = rv.text(0, R.id.tv_wr_je)
            // A gain is prefixed with "+" and coloured #f04142.
            assertEquals("+5", up.text.toString())
            assertEquals(Color.parseColor("#f04142"), up.currentTextColor)
            val down = rv.text(1, R.id.tv_wr_je)
            // A loss shows the bare amount in #FF333333.
            assertEquals("5", down.text.toString())
            assertEquals(Color.parseColor("#FF333333"), down.currentTextColor)
            assertEquals("2023-11-14 22:13:20", rv.text(0, R.id.tv_wr_time).text.toString())
            assertEquals("提现", rv.text(1, R.id.tv_wr_status).text.toString())
        } finally {
            // Restores the original zone so that later tests in the same JVM format times as
            // before.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun historyRowsShowDramaAndReportClicks() {
        val cover = File.createTempFile("cover", ".png")
        // A real 7x5 PNG gives the image loader a file it can decode. Its unusual width lets the
        // later wait tell this image apart from a placeholder.
        cover.outputStream().use { Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val drama = DJXDrama().apply { title = "龙王殿"; total = 80; desc = "归来逆袭"; type = "都市"; coverImage = cover.path }
        // The drama sits at position 1 behind a filler row, so the click check proves the listener
        // receives the adapter position rather than 0.
        val adapter = HistoryAdapter(host, listOf(DJXDrama().apply { title = "其他" }, drama))
        var clicked = -1
        adapter.onItemClickListener = object : HistoryAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) { clicked = position }
        }
        val rv = rows(adapter)
        // The episode count is the total followed by "集全".
        assertEquals("80集全", rv.text(1, R.id.tv_historyjishu).text.toString())
        assertEquals("龙王殿", rv.text(1, R.id.tv_historyname).text.toString())
        assertEquals("归来逆袭", rv.text(1, R.id.tv_historyjj).text.toString())
        assertEquals("都市", rv.text(1, R.id.tv_historytitle).text.toString())
        val iv = rv.getChildAt(1).findViewById<ImageView>(R.id.iv_history)
        // Images load asynchronously, so the test waits until the decoded bitmap replaces whatever
        // was shown first.
        TestSupport.waitUntil { (iv.drawable as? BitmapDrawable)?.bitmap?.width == 7 }
        rv.getChildAt(1).performClick()
        assertEquals(1, clicked)
    }

    @Test
    fun tabMediatorsLinkTabsAndPager() {
        // The two mediators are run through the same checks and differ only in the colour of the
        // selected tab.
        linkTabs("#fffd2211") { t, p, l -> TabLayoutViewPager2Mediator(host, t, p, l).attach() }
        linkTabs("#ffffffff") { t, p, l -> TabLayoutViewPager3Mediator(host, t, p, l).attach() }
    }

    private fun linkTabs(selectedColour: String, attach: (TabLayout, ViewPager, ArrayList<CateGoryBean>) -> Unit) {
        val titles = listOf("推荐", "都市", "古装")
        val tabs = TabLayout(host)
        val pager = ViewPager(host)
        // A minimal adapter with three empty TextView pages, enough for the mediator to count
        // pages and switch between them.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = titles.size
            override fun isViewFromObject(view: View, o: Any) = view === o
            override fun instantiateItem(c: ViewGroup, i: Int) = TextView(host).also { c.addView(it) }
            override fun destroyItem(c: ViewGroup, i: Int, o: Any) = c.removeView(o as View)
        }
        // The box is cleared because linkTabs runs twice in one test.
        host.box.removeAllViews()
        host.box.addView(LinearLayout(host).apply { orientation = LinearLayout.VERTICAL; addView(tabs); addView(pager, -1, 300) })
        // Tab titles come from each CateGoryBean's tag_name.
        attach(tabs, pager, ArrayList(titles.map { n -> CateGoryBean().apply { tag_name = n } }))
        // Each mediator gives every tab a TextView as its custom view, and the colours are read
        // from that view.
        fun tab(i: Int) = tabs.getTabAt(i)!!.customView as TextView
        assertEquals(titles, (0..2).map { tab(it).text.toString() })
        assertEquals(0, tabs.selectedTabPosition)
        assertEquals(Color.parseColor(selectedColour), tab(0).currentTextColor)
        assertEquals(Color.parseColor("#ff8e8f92"), tab(1).currentTextColor)
        // Selecting a tab moves the pager, and moving the pager selects the tab, so the two stay
        // linked in both directions.
        tabs.getTabAt(2)!!.select()
        assertEquals(2, pager.currentItem)
        pager.currentItem = 1
        assertEquals(1, tabs.selectedTabPosition)
    }

    @Test
    fun dramaDrawWidgetShowsAnEpisodeAfterSdkStart() {
        // The SDK start below depends on this server.
        TestSupport.startServer()
        var started: Boolean? = null
        DJXHolder.init(host.application) { started = it }
        // init reports through its callback, so the test waits for a true result before loading
        // the widget.
        TestSupport.waitUntil { started == true }
        val pages = mutableListOf<Any?>()
        val plays = mutableListOf<Any?>()
        // Records the "index" value of each played episode and the "title" value of each page
        // change.
        val widget = DJXHolder.loadDramaDraw(object : IDJXDramaListener {
            override fun onDJXVideoPlay(map: Map<String, Any>?) { plays += map?.get("index") }
        }, object : IDJXDrawListener {
            override fun onDJXPageChange(position: Int, map: Map<String, Any>?) { pages += map?.get("title") }
        }, null)
        // commitNow creates the fragment's view immediately, so requireView can be called next.
        host.supportFragmentManager.beginTransaction().add(host.box.id, widget.fragment).commitNow()
        // The lambda collects all texts again on each call, because the visible labels change as
        // episodes play.
        val texts = { views(widget.fragment.requireView()).mapNotNull { (it as? TextView)?.text?.toString() } }
        TestSupport.waitUntil { "第1集 / 共80集" in texts() }
        assertTrue("龙王殿" in texts())
        assertEquals(listOf<Any?>("龙王殿"), pages)
        // five episodes are free; each unlock after that grants LOCK_SET (2) more
        repeat(5) { views(widget.fragment.requireView()).first { it is TextView && it.text.toString() == "下一集" }.performClick() }
        // Five taps from episode 1 reach episode 6.
        assertTrue("第6集 / 共80集" in texts())
        // Five free episodes plus one unlock of 2 make episodes 1 to 7 watchable.
        assertTrue("可看：第1-7集" in texts())
        // The plays list holds the first episode plus one play for each of the five taps.
        assertEquals(listOf<Any?>(1, 2, 3, 4, 5, 6), plays)
    }

    /**
     * Returns v followed by all of its descendants, depth first.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
