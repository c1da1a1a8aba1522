/*
 * Tests the main screen's four top tabs and their drama lists against the local server. It covers
 * tab switching, the grids with ad rows, refresh and paging, drama lookups, the selection page's
 * header and the drama detail screen. ListUi holds list helpers: reading texts, idling the looper
 * with the clock moving, bringing a row into sight and scrolling to the end. setUp opens
 * MainActivity and waits for its four tabs. open clicks a tab and waits for a fragment of the
 * wanted type to have a view, and grid waits for an exact adapter count.
 */
package com.meldemex.redapplebook

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.sdk.djx.model.DJXDrama
import com.meldemex.redapplebook.drama.DramaDetailActivity
import com.meldemex.redapplebook.newactivity.MainActivity
import com.meldemex.redapplebook.newactivity.NewTheaterFragment1
import com.meldemex.redapplebook.newactivity.SearchActivity
import com.meldemex.redapplebook.newactivity.activity.ChartsActivity
import com.meldemex.redapplebook.newactivity.fragment.HotDuanJuFragment
import com.meldemex.redapplebook.newactivity.fragment.JingXuanDuanJuFragment
import com.meldemex.redapplebook.newactivity.fragment.XingXuanHaoJuFragment
import com.meldemex.redapplebook.video.utils.DPHolder
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.meldemex.redapplebook.ListUi.bgRes
import com.meldemex.redapplebook.ListUi.clickRow
import com.meldemex.redapplebook.ListUi.row
import com.meldemex.redapplebook.ListUi.scrollToEnd
import com.meldemex.redapplebook.ListUi.settle
import com.meldemex.redapplebook.ListUi.tap
import com.meldemex.redapplebook.ListUi.texts

/** View helpers for list screens, shared by TheaterTest and SearchChartsTest. */
object ListUi {
    /** Texts of all TextViews under [v], depth first. */
    fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /** Idles the main looper with the clock running, so animations and smooth scrolls finish. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    /** The view of row [i], scrolled into sight. */
    fun row(rv: RecyclerView, i: Int): View {
        // scrollToPosition only lays the row out on a later pass, so the wait keeps settling and
        // checking until a holder for that position is bound.
        rv.scrollToPosition(i)
        var holder: RecyclerView.ViewHolder? = null
        TestSupport.waitUntil { settle(); holder = rv.findViewHolderForAdapterPosition(i); holder != null }
        return holder!!.itemView
    }

    fun clickRow(rv: RecyclerView, i: Int) = row(rv, i).performClick()

    /** Scrolls for real from the top to the last row; the scroll ends idle, which is when the screens load more. */
    fun scrollToEnd(rv: RecyclerView) {
        rv.scrollToPosition(0)
        settle()
        // The last index is itemCount - 1. The smooth scroll stops at the end and goes idle, and
        // that idle state is what makes the screens load more.
        rv.smoothScrollToPosition(rv.adapter!!.itemCount - 1)
        settle()
    }

    /** Clicks the view showing [text] (first found). */
    fun tap(root: View, text: String) =
        ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }[0].performClick()

    /**
     * The resource id the view's background drawable was created from, read through Robolectric's
     * drawable shadow.
     */
    fun bgRes(v: View) = shadowOf(v.background).createdFromResId
}

@RunWith(RobolectricTestRunner::class)
class TheaterTest {
    private lateinit var screen: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private lateinit var tabs: RecyclerView

    @Before
    fun setUp() {
        TestSupport.startServer()
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = screen.get()
        // The tab bar top_rv is ready once all four tab views are bound.
        TestSupport.waitUntil { main.findViewById<RecyclerView>(R.id.top_rv)?.childCount == 4 }
        tabs = main.findViewById(R.id.top_rv)
    }

    /**
     * All fragments of type T now held by the activity's fragment manager.
     */
    private inline fun <reified T : Fragment> page(): List<T> = main.supportFragmentManager.fragments.filterIsInstance<T>()

    private inline fun <reified T : Fragment> open(tab: Int): T {
        tabs.getChildAt(tab).performClick()
        TestSupport.waitUntil { page<T>().firstOrNull()?.view != null }
        // single fails if switching added a second fragment of that type, so it also checks that
        // tabs reuse their pages.
        return page<T>().single()
    }

    /** A scroll that settles where the list stands, as a repeated fling at its end does. */
    private fun idleAtEnd(rv: RecyclerView) = RecyclerView::class.java.getDeclaredMethod("dispatchOnScrollStateChanged", Int::class.java)
        .apply { isAccessible = true }.invoke(rv, RecyclerView.SCROLL_STATE_IDLE)

    /**
     * Waits until the adapter holds exactly rows items, ad rows included.
     */
    private fun grid(f: Fragment, id: Int, rows: Int): RecyclerView {
        val rv = f.requireView().findViewById<RecyclerView>(id)
        TestSupport.waitUntil { rv.adapter!!.itemCount == rows }
        return rv
    }

    @Test
    fun tabsSwitchPagesAndButtonsOpenSearchAndCharts() {
        // The first text of each tab view is its title.
        assertEquals(listOf("剧场", "精选", "热播", "果选"), (0 until 4).map { texts(tabs.getChildAt(it))[0] })
        val theater = page<NewTheaterFragment1>().single()
        val hot = open<HotDuanJuFragment>(2)
        assertTrue(theater.isHidden)
        val jx = open<JingXuanDuanJuFragment>(1)
        assertTrue(hot.isHidden && !jx.isHidden)
        // Reopening the hot tab returns the same fragment instance, shown again while the
        // selection page is hidden.
        assertTrue(open<HotDuanJuFragment>(2) === hot)
        assertTrue(!hot.isHidden && jx.isHidden)
        open<XingXuanHaoJuFragment>(3)
        tabs.getChildAt(0).performClick()
        TestSupport.waitUntil { !theater.isHidden }
        // Back on the theater tab, no second theater fragment was added.
        assertEquals(1, page<NewTheaterFragment1>().size)

        main.findViewById<View>(R.id.btn_duanjusousuonew).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.btn_paihangbang).performClick()
        assertEquals(ChartsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theaterPageShowsDramaHomeOnceSdkStarts() {
        // Starting the drama SDK lets the theater page fill fl_theater_container with the drama
        // home.
        DPHolder.init(RuntimeEnvironment.getApplication())
        val theater = page<NewTheaterFragment1>().single()
        TestSupport.waitUntil {
            theater.view?.findViewById<ViewGroup>(R.id.fl_theater_container)?.let { texts(it) }
                .orEmpty().any { it.startsWith("龙王殿") }
        }
    }

    @Test
    fun hotGridAdRowRefreshAndPagingToPage10() {
        // Page 1 gives 15 items: 14 dramas, with one ad row after the 12th.
        val rv = grid(open<HotDuanJuFragment>(2), R.id.tn_hotrecyclerView, 15)
        assertNotNull(row(rv, 12).findViewById<View>(R.id.fl_rmph_ad)) // ad row after 12 dramas, full width
        // The ad row spans all 3 columns of the grid.
        assertEquals(3, (rv.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(12))
        assertEquals("镇国公主", texts(row(rv, 13))[0])

        scrollToEnd(rv)
        TestSupport.waitUntil { rv.adapter!!.itemCount == 19 } // page 2 appended: 18 dramas + 1 ad
        rv.scrollToPosition(18)
        settle()
        val refresh = main.findViewById<SwipeRefreshLayout>(R.id.tn_hotrefresh)
        TestSupport.pull(refresh)
        idleAtEnd(rv) // the end reached again while the refresh is on its way asks no page over it
        // The refresh goes back to page 1, so the count falls back to 15.
        TestSupport.waitUntil { rv.adapter!!.itemCount == 15 && !refresh.isRefreshing }

        var count = 15
        // Nine more scrolls to the end load pages 2 to 10, each raising the count.
        repeat(9) {
            scrollToEnd(rv)
            TestSupport.waitUntil { rv.adapter!!.itemCount > count }
            count = rv.adapter!!.itemCount
        }
        // 64 dramas with an ad after each 12 give 5 ad rows, after 12, 24, 36, 48 and 60.
        assertEquals(64 + 5, count) // pages 1-10 once each, an ad row after every 12
        // Past page 10, a scroll to the end loads nothing and shows a toast instead.
        scrollToEnd(rv)
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast())
        assertEquals(count, rv.adapter!!.itemCount)
    }

    /** 热播 and 果选 alike: 13 dramas on page 1 and none after. */
    @Test
    fun gridsKeepItemAfterLastAdAndRecoverFromEmptyOrFailedLoads() {
        // TestSupport.dramas puts d0 to d12 on hot list "1" with ids 1 to 13. Both grids run the
        // same steps against that data.
        TestSupport.withData(TestSupport.dramas("1", *Array(13) { "d$it" })) {
            for (opener in listOf<() -> Fragment>({ open<HotDuanJuFragment>(2) }, { open<XingXuanHaoJuFragment>(3) })) {
                val f = opener()
                // 13 dramas plus one ad row make 14 items.
                val rv = grid(f, R.id.tn_hotrecyclerView, 14)
                assertEquals("d12", texts(row(rv, 13))[0]) // 12 dramas, the ad, then the 13th
                val swipe = f.requireView().findViewById<SwipeRefreshLayout>(R.id.tn_hotrefresh)
                // After an empty page 2, a normal refresh, a refresh that fails with the server
                // down and one more refresh, the grid must end idle with its 14 items again.
                scrollToEnd(rv) // page 2 is empty
                TestSupport.pull(swipe)
                TestSupport.waitUntil { !swipe.isRefreshing }
                TestSupport.serverAt(TestSupport.DOWN) { TestSupport.pull(swipe) }
                TestSupport.waitUntil { !swipe.isRefreshing }
                TestSupport.pull(swipe)
                TestSupport.waitUntil { !swipe.isRefreshing && rv.adapter!!.itemCount == 14 }
            }
        }
    }

    @Test
    fun xingXuanTapOpensKnownDramaAndToastsUnknown() {
        val rv = grid(open<XingXuanHaoJuFragment>(3), R.id.tn_hotrecyclerView, 15)
        // Row 11 is drama 12, the last one before the ad row. The SDK has no content for it, so a
        // toast shows and no screen starts.
        clickRow(rv, 11) // drama 12: the SDK has no content for it
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "该剧已下架" }
        assertNull(shadowOf(main).nextStartedActivity)

        // Row 0 is drama 1, whose SDK drama has id 1001; the detail screen opens on it.
        clickRow(rv, 0)
        TestSupport.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val detail = Robolectric.buildActivity(DramaDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals(1001L, DramaDetailActivity.outerDrama!!.id)
        TestSupport.waitUntil { "龙王殿" in texts(detail.window.decorView) }
    }

    @Test
    fun jingXuanHeaderFavouritePlayAndRefreshLoadMore() {
        val jx = open<JingXuanDuanJuFragment>(1)
        val rv = grid(jx, R.id.tn_jrjxrecyclerView, 15)
        assertEquals("万古仙尊", jx.requireView().findViewById<TextView>(R.id.jrjx_title).text.toString())
        assertEquals("仙尊陨落后转世为凡人少年。", jx.requireView().findViewById<TextView>(R.id.jrjx_content).text.toString())

        val fav = jx.requireView().findViewById<ImageView>(R.id.jrjx_shoucang)
        // Each click swaps the favourite icon's background between the two mipmaps.
        assertEquals(R.mipmap.jingxuanweishoucang, bgRes(fav))
        fav.performClick()
        assertEquals(R.mipmap.jingxuanshoucang, bgRes(fav))
        fav.performClick()
        assertEquals(R.mipmap.jingxuanweishoucang, bgRes(fav))

        jx.requireView().findViewById<View>(R.id.jrjx_lijibofang).performClick()
        TestSupport.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(DramaDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Play opens DramaDetailActivity on the header's drama, id 1015.
        assertEquals(1015L, DramaDetailActivity.outerDrama!!.id)

        val refresh = jx.requireView().findViewById<SmartRefreshLayout>(R.id.tn_jrjxrefresh)
        refresh.autoLoadMore()
        settle()
        TestSupport.waitUntil { rv.adapter!!.itemCount == 20 } // page 4 (5 dramas) appended
        // A refresh after load more brings the list back to its first 15 items, with the same
        // header.
        refresh.autoRefresh()
        settle()
        TestSupport.waitUntil { rv.adapter!!.itemCount == 15 }
        assertEquals("万古仙尊", jx.requireView().findViewById<TextView>(R.id.jrjx_title).text.toString())
    }

    @Test
    fun jingXuanPlayBeforeLoadDoesNothingAndRefreshRecoversFromFailure() {
        lateinit var jx: JingXuanDuanJuFragment
        lateinit var refresh: SmartRefreshLayout
        TestSupport.serverAt(TestSupport.DOWN) {
            // With the server down nothing loads. The play button has no drama and starts nothing,
            // and the failed refresh must still return the layout to RefreshState.None.
            jx = open(1)
            jx.requireView().findViewById<View>(R.id.jrjx_lijibofang).performClick()
            refresh = jx.requireView().findViewById(R.id.tn_jrjxrefresh)
            refresh.autoRefresh()
            TestSupport.waitUntil { settle(); refresh.state == RefreshState.None }
        }
        // The play click started no activity.
        assertNull(shadowOf(main).nextStartedActivity)
        refresh.autoRefresh()
        settle()
        // With the server back, a refresh loads 15 items.
        grid(jx, R.id.tn_jrjxrecyclerView, 15)
        TestSupport.withData("{}") { // page 4 is empty
            refresh.autoLoadMore()
            // An empty page must still end load more and return the state to None.
            TestSupport.waitUntil { settle(); refresh.state == RefreshState.None }
        }
    }

    @Test
    fun leavingWhileJingXuanLoadsIsQuiet() {
        val jx = open<JingXuanDuanJuFragment>(1)
        // The row click starts a drama lookup in the background.
        clickRow(grid(jx, R.id.tn_jrjxrecyclerView, 15), 0) // the drama is looked up
        val refresh = jx.requireView().findViewById<SmartRefreshLayout>(R.id.tn_jrjxrefresh)
        (com.scwang.smart.refresh.layout.SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener")
            .apply { isAccessible = true }.get(refresh) as OnRefreshListener).onRefresh(refresh)
        // The screen is destroyed while the lookup and the refresh are still running. The sleep
        // and idle pass then deliver their results, and any Rx error fails the wait.
        screen.destroy() // before the drama and the page are in
        Thread.sleep(500)
        TestSupport.waitUntil { true }
    }

    @Test
    fun dramaDetailShowsDramaAndUnlocksPastFreeEpisodes() {
        // The detail screen reads its drama from the static outerDrama. Passing
        // key_drama_hide_reward_dialog as false lets the unlock prompt show.
        DramaDetailActivity.outerDrama = DJXDrama().apply { id = 1001; title = "龙王殿"; total = 80 }
        val intent = Intent(main, DramaDetailActivity::class.java).putExtra("key_drama_hide_reward_dialog", false)
        val detail = Robolectric.buildActivity(DramaDetailActivity::class.java, intent).setup().get()
        val root = detail.window.decorView
        TestSupport.waitUntil { "龙王殿" in texts(root) }
        // Episodes 1 to 5 are free.
        assertTrue("可看：第1-5集" in texts(root))
        repeat(5) { tap(root, "下一集") } // episode 5 is the last free one; the 5th tap asks the unlock
        // After the unlock, episode 6 plays, episodes 1 to 7 can be watched and 2 episodes count
        // as unlocked.
        assertTrue(texts(root).containsAll(listOf("第6集 / 共80集", "可看：第1-7集", "已解锁2集")))
    }
}
