/*
 * Exercises the story home tab, locked chapters in the reader, the reading history screen and the
 * login the drama SDK asks for, all against the local server. setUp runs App.initValue with no
 * user and waits for both the ad init and the drama SDK. Every activity built through open is kept
 * in opened, so tearDown destroys it. read sets the server's history directly over HTTP, while
 * find and names read the visible view tree. Waits go through TestSupport.waitUntil, which idles
 * the main looper and fails on any Rx error.
 */
package com.meldemex.redapplebook

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.nov.api.NovReaderActivity
import com.bytedance.sdk.nov.api.NovSdk
import com.meldemex.redapplebook.model.MySelfInfo
import com.meldemex.redapplebook.newactivity.HistoryActivity
import com.meldemex.redapplebook.newactivity.MainActivity
import com.meldemex.redapplebook.util.AppUtils
import com.meldemex.redapplebook.utils.LocalDataConfigImpl
import com.meldemex.redapplebook.video.utils.DPHolder
import com.meldemex.redapplebook.views.LoginDialog
import com.windmill.sdk.banner.WMBannerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StoryTest {
    private lateinit var app: App
    /**
     * Controllers of every activity built through open, in build order. Tests take earlier entries
     * by index, for example the story home that was built just before its reader.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        TestSupport.startServer()
        app = RuntimeEnvironment.getApplication() as App
        // Set to -1 so the wait below only ends after initValue sets it back to 1.
        MySelfInfo.getInstance().init_ad = -1
        MySelfInfo.getInstance().uid = null // no user yet (a process singleton)
        app.initValue()
        TestSupport.waitUntil { MySelfInfo.getInstance().init_ad == 1 && DJXSdk.isStartSuccess() }
    }

    // Destroyed without stop: App.DemoLife would count a stop as going to the background.
    @After
    fun tearDown() = opened.forEach { it.destroy() }

    @Test
    fun storyHomeShowsWidgetOnceDramaSdkStarted() {
        val now = storyHome()
        // The drama SDK is already started after setUp, so the container holds its widget at once.
        assertEquals(1, now.childCount)
        TestSupport.waitUntil { find(now, "月下书生") != null }

        // The drama SDK not started yet: the view waits for DPStartEvent.
        DJXSdk::class.java.getDeclaredField("started").apply { isAccessible = true }.setBoolean(null, false)
        val later = storyHome()
        // With the started flag cleared, the container stays empty until DPHolder.init starts the
        // SDK again.
        assertEquals(0, later.childCount)
        DPHolder.init(app)
        TestSupport.waitUntil { find(later, "月下书生") != null }
    }

    @Test
    fun lockedPageUnlocksThroughOneRewardAdOrAtOnceWithoutAds() {
        val root = lockedStoryHomeReader()
        assertTrue(find(root, "月下书生")!!.text.contains("本章需解锁后阅读"))
        TestSupport.serverAt(TestSupport.DOWN) { find(root, "解锁本章")!!.performClick() }
        TestSupport.waitUntil { unlockEnded("MyStoryHomeFragment") } // no ad slot: the page stays locked
        assertTrue(find(root, "月下书生")!!.text.contains("本章需解锁后阅读"))

        find(root, "解锁本章")!!.performClick()
        TestSupport.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The reward ad shows as an AlertDialog; its positive button grants the reward and unlocks
        // the chapter.
        val ad = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("广告", shadowOf(ad).message)
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.waitUntil { find(root, "解锁本章") == null }
        settle()
        // The reader then shows the next chapter at the first of its two pages.
        assertTrue(find(root, "月下书生")!!.text.contains("第2章\n\n第1/2页"))
        assertSame(ad, ShadowAlertDialog.getLatestAlertDialog()) // no second ad after the reward

        // With init_ad at 0, ads are off. Two page turns reach the next locked chapter, and one
        // tap unlocks it at once with no dialog.
        MySelfInfo.getInstance().init_ad = 0
        repeat(2) { find(root, "下一页")!!.performClick() }
        find(root, "解锁本章")!!.performClick()
        assertNull(find(root, "解锁本章"))
        assertTrue(find(root, "月下书生")!!.text.contains("第3章\n\n第1/2页"))
        assertSame(ad, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun leavingStoryHomeWhileAdSlotLoadsIsQuiet() {
        val root = lockedStoryHomeReader()
        // The story home's controller is the entry built just before the reader's.
        val home = opened[opened.size - 2]
        find(root, "解锁本章")!!.performClick()
        opened.remove(home)
        home.destroy() // before the ad slot is in
        // The sleep lets the ad slot request finish off the main looper. settle then runs its
        // callbacks after the home is destroyed, and any Rx error they raise fails the wait.
        Thread.sleep(500)
        settle()
    }

    @Test
    fun historyListsNewestFirstRefreshesAndReopensReaderWithBanner() {
        // Story 2 is read, then story 1, so story 1 is newest and listed first.
        read(2, 1)
        val history = open(HistoryActivity::class.java)
        TestSupport.waitUntil { names(history) == listOf("月下书生", "雪山来信") }

        read(2, 1, 3)
        // A pull after the server history changed reloads the list with story 3 on top, and the
        // spinner must stop.
        TestSupport.pull(history.findViewById(R.id.history_refresh))
        TestSupport.waitUntil { names(history) == listOf("长街旧梦", "月下书生", "雪山来信") }
        assertFalse(history.findViewById<SwipeRefreshLayout>(R.id.history_refresh).isRefreshing)

        // Rows run newest first (3, 1, 2), so row 2 is story 2, whose chapter opens locked.
        val reader = readerFromHistory(history, 2)
        assertTrue(find(reader.window.decorView, "雪山来信")!!.text.contains("本章需解锁后阅读"))
        val banner = reader.findViewById<FrameLayout>(R.id.fl_banner_container)
        TestSupport.waitUntil { banner.childCount == 1 }
        val ad = banner.getChildAt(0) as WMBannerView
        opened.removeAt(opened.size - 1).destroy() // the reader exits
        // Once the reader is destroyed, its banner view reports not ready.
        assertFalse(ad.isReady)

        // Row 0 is story 3, the newest.
        val locked = readerFromHistory(history, 0)
        TestSupport.serverAt(TestSupport.DOWN) { find(locked.window.decorView, "解锁本章")!!.performClick() }
        TestSupport.waitUntil { unlockEnded("ReaderConfigFragment") } // no ad slot: the reader stops waiting
    }

    @Test
    fun backInReaderOffersShelfOnlyForStoryNotOnShelf() {
        read(4)
        val history = open(HistoryActivity::class.java)
        TestSupport.waitUntil { names(history) == listOf("机关城") }
        // Story 4 is read but not on the shelf, so the back press in the reader asks first.
        assertFalse(NovSdk.isOnShelf(4))

        val reader = readerFromHistory(history, 0)
        reader.onBackPressed()
        val ask = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("要加入书架吗", shadowOf(ask).title)
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.waitUntil { reader.isFinishing }
        assertTrue(NovSdk.isOnShelf(4))

        // Once the story is on the shelf, back finishes the reader at once, and the latest dialog
        // is still the earlier one, so no second question was shown.
        val again = readerFromHistory(history, 0)
        again.onBackPressed()
        assertTrue(again.isFinishing)
        assertSame(ask, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun clearHistoryGoesThroughServerAndSkipsEmptyList() {
        read(1)
        val history = open(HistoryActivity::class.java)
        TestSupport.waitUntil { names(history) == listOf("月下书生") }
        // allText clears the history through the server, which toasts on success and empties the
        // list.
        history.findViewById<View>(R.id.allText).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "清除成功" }
        assertEquals(emptyList<String>(), names(history))

        val reopened = open(HistoryActivity::class.java)
        settle()
        assertEquals(emptyList<String>(), names(reopened))
        // On an empty list the clear button opens no dialog (mDialog stays null) and shows no
        // toast.
        val toasts = ShadowToast.shownToastCount()
        reopened.findViewById<View>(R.id.allText).performClick()
        settle()
        assertNull(reopened.mDialog)
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun historyErrorEndsRefreshSoALaterRefreshLoads() {
        read(2)
        val history = open(HistoryActivity::class.java)
        TestSupport.waitUntil { names(history) == listOf("雪山来信") }
        val swipe = history.findViewById<SwipeRefreshLayout>(R.id.history_refresh)
        // A failed pull must still end the spinner and set the load state back to NONE, so a later
        // pull can load again.
        TestSupport.serverAt(TestSupport.DOWN) { TestSupport.pull(swipe) }
        TestSupport.waitUntil { !swipe.isRefreshing }
        assertEquals(HistoryActivity.LOADSTATE.NONE, history.mcurrentState)
        read(2, 1)
        TestSupport.pull(swipe)
        TestSupport.waitUntil { names(history) == listOf("月下书生", "雪山来信") }
    }

    @Test
    fun loginAskedByDramaSdkShowsOverTopRunningActivityAndReportsTrue() {
        assertFalse(AppUtils.isLogin())
        val main = open(MainActivity::class.java)
        val root = main.window.decorView
        // Waits for a visible text containing the given marker, then clicks the first match in
        // depth-first order.
        TestSupport.waitUntil { find(root, "集\n", contains = true) != null }
        find(root, "集\n", contains = true)!!.performClick()
        // A screen on its way in (created, not yet running) must not get the dialog.
        opened += Robolectric.buildActivity(HistoryActivity::class.java).create()
        // The SDK's login request shows a LoginDialog whose base context is main, the running
        // activity, not the HistoryActivity that was only created.
        find(root, "追剧")!!.performClick()

        val login = ShadowDialog.getLatestDialog() as LoginDialog
        assertSame(main, (login.context as ContextWrapper).baseContext)
        login.findViewById<EditText>(R.id.et_login_name).setText("13800000000")
        // Logging in closes the dialog, turns the button text to its followed state, marks the
        // user logged in and stores a non-empty useruuid.
        login.findViewById<View>(R.id.btn_login).performClick()
        assertFalse(login.isShowing)
        assertTrue(find(root, "已追剧") != null)
        assertTrue(AppUtils.isLogin())
        assertTrue(LocalDataConfigImpl.getLocalDataConfigImpl().getString("useruuid", "")!!.isNotEmpty())
    }

    /**
     * With a null intent, buildActivity uses a default one; setup runs the activity from create
     * through resume.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        val c = Robolectric.buildActivity(cls, intent).setup()
        opened += c
        return c.get()
    }

    /** The story tab of the main screen; returns the widget container. */
    private fun storyHome(): ViewGroup {
        // Clicking tv_main_story switches to the story tab, whose fragment provides fl_sccontainer
        // only after looper work, hence the wait.
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.tv_main_story).performClick()
        TestSupport.waitUntil { main.findViewById<View>(R.id.fl_sccontainer) != null }
        return main.findViewById(R.id.fl_sccontainer)
    }

    /** Makes the server's reading history exactly these story ids, the last one newest. */
    private fun read(vararg ids: Int) {
        // api/delhistory empties the server's list first, so no reads from an earlier test remain.
        server("api/delhistory")
        ids.forEach { server("stub/history/add?id=$it") }
    }

    /**
     * A blocking HTTP GET on the test thread against the current server setting.
     */
    private fun server(path: String) = URL(System.getProperty("redapplebook.server") + path).readText()

    /** The story home's reader of 月下书生 at its first locked page. */
    private fun lockedStoryHomeReader(): View {
        val home = storyHome()
        TestSupport.waitUntil { find(home, "月下书生") != null }
        // Clears earlier start requests, so the next started activity is the reader opened by this
        // click.
        shadowOf(app).clearNextStartedActivities()
        find(home, "月下书生")!!.performClick()
        val root = open(NovReaderActivity::class.java, shadowOf(app).nextStartedActivity).window.decorView
        // Two page turns bring the reader to the first locked page.
        repeat(2) { find(root, "下一页")!!.performClick() }
        return root
    }

    /** The unlock listener logged under [tag] heard of an unlock that ended unverified. */
    private fun unlockEnded(tag: String) = ShadowLog.getLogsForTag(tag).any { it.msg.startsWith("onUnlockEnd isSuccess=false") }

    private fun readerFromHistory(history: HistoryActivity, row: Int): NovReaderActivity {
        shadowOf(app).clearNextStartedActivities()
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // used must be on screen.
        rv(history).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // Waits, because the reader start need not happen within the click itself.
        TestSupport.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return open(NovReaderActivity::class.java, shadowOf(app).nextStartedActivity)
    }

    private fun rv(a: Activity) = a.findViewById<RecyclerView>(R.id.rv_history)

    private fun names(a: Activity): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // a layout frame
        val rv = rv(a)
        // Names come from the laid-out child views, so only rows on screen count, in display
        // order.
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_search_name).text.toString() }
    }

    private fun settle() {
        // The sleep gives background threads time to post their results; waitUntil with an
        // always-true condition then runs one looper pass and checks for Rx errors.
        Thread.sleep(300)
        TestSupport.waitUntil { true }
    }

    /**
     * A view that is not shown hides its subtree. Texts match by prefix by default, or by
     * substring when contains is set, and the first match in depth-first order wins.
     */
    private fun find(v: View, text: String, contains: Boolean = false): TextView? = when {
        !v.isShown -> null
        v is TextView && (if (contains) v.text.contains(text) else v.text.startsWith(text)) -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text, contains) }.firstOrNull()
        else -> null
    }
}
