/*
 * Robolectric tests of SearchActivity and ChartsActivity against TestSupport's server. Search
 * history is kept as a JSON string array under "sousuo" in LocalDataConfigImpl. search() stores
 * that array before the activity starts, and history() reads it back. The ListUi helpers find,
 * scroll and click rows. assertOpensDetail checks that a tap started DramaDetailActivity with the
 * expected SDK drama in its static outerDrama.
 */
package com.meldemex.redapplebook

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.meldemex.redapplebook.ListUi.bgRes
import com.meldemex.redapplebook.ListUi.clickRow
import com.meldemex.redapplebook.ListUi.row
import com.meldemex.redapplebook.ListUi.scrollToEnd
import com.meldemex.redapplebook.drama.DramaDetailActivity
import com.meldemex.redapplebook.newactivity.SearchActivity
import com.meldemex.redapplebook.newactivity.activity.ChartsActivity
import com.meldemex.redapplebook.utils.LocalDataConfigImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchChartsTest {

    @Before
    fun setUp() {
        // A fresh server for each test, because every screen here loads its data from it.
        TestSupport.startServer()
    }

    /**
     * Decodes the stored array, so call it only after something has been stored.
     */
    private fun history(): List<String> =
        Gson().fromJson(LocalDataConfigImpl.getLocalDataConfigImpl().getString("sousuo", ""), Array<String>::class.java).toList()

    private fun search(saved: List<String>?): SearchActivity {
        // The history is stored before the activity is built, because the activity shows it as
        // soon as it is set up. Passing null stores nothing.
        saved?.let { LocalDataConfigImpl.getLocalDataConfigImpl().setString("sousuo", Gson().toJson(it)) }
        return Robolectric.buildActivity(SearchActivity::class.java).setup().get()
    }

    private fun name(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** Asserts the next started activity is the detail of SDK drama [id]. */
    private fun assertOpensDetail(from: android.app.Activity, id: Long) {
        // The activity is started asynchronously, so the test waits for it. peek leaves the start
        // queued so the next line can consume it.
        TestSupport.waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        assertEquals(DramaDetailActivity::class.java.name, shadowOf(from).nextStartedActivity.component!!.className)
        assertEquals(id, DramaDetailActivity.outerDrama!!.id)
    }

    @Test
    fun searchShowsNoHistoryFirstToastsEmptyAndListsBothMatches() {
        val a = search(null)
        // With no stored history, the history panel starts hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.rl_sousuojilu).visibility)
        a.findViewById<View>(R.id.btn_search_sousuo).performClick()
        // Empty input shows a toast instead of running a search.
        assertEquals("请输入想搜索的内容", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.et_search_neirong).setText("重生")
        a.findViewById<View>(R.id.btn_search_sousuo).performClick()
        val rv = a.findViewById<RecyclerView>(R.id.rv_search)
        TestSupport.waitUntil { rv.adapter!!.itemCount == 2 }
        // Both results appear in the order the server sent them.
        assertEquals(listOf("重生之千金归来", "十八岁的夏天"), (0..1).map { name(row(rv, it), R.id.tv_search_name) })
        assertEquals(listOf("重生"), history())

        val swipe = a.findViewById<SwipeRefreshLayout>(R.id.tn_refresh)
        // The server is unreachable during this pull, so the refresh fails.
        TestSupport.serverAt(TestSupport.DOWN) { TestSupport.pull(swipe) }
        TestSupport.waitUntil { !swipe.isRefreshing } // a failed refresh stops its spinner
    }

    @Test
    fun historyRulesOfSearchButtonAndKeyboard() {
        // Ten stored terms, t0 to t9.
        val ten = (0..9).map { "t$it" }
        val a = search(ten)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.rl_sousuojilu).visibility)
        assertEquals(10, a.findViewById<RecyclerView>(R.id.rv_sousuojilu).adapter!!.itemCount)
        val box = a.findViewById<EditText>(R.id.et_search_neirong)
        box.setText("都市")
        a.findViewById<View>(R.id.btn_search_sousuo).performClick()
        // Worked example: [t0…t9] plus "都市" becomes [t1…t9, 都市].
        assertEquals(ten.drop(1) + "都市", history()) // button: oldest (first) dropped, new term appended
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(ten.drop(1) + "都市", history()) // keyboard: a known term changes nothing
        box.setText("重生")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Worked example: [t1…t9, 都市] becomes [重生, t1…t9]; 都市, the last entry, is dropped.
        assertEquals(listOf("重生") + ten.drop(1), history()) // keyboard: new term first, last dropped
        // The test waits for the loading dialog to close so the search finishes before the test
        // ends.
        TestSupport.waitUntil { a.mDialog?.isShowing == false }
    }

    @Test
    fun historyRowSearchesPagesAtEndAndResultsOpenDetail() {
        val a = search(listOf("都市"))
        val hist = a.findViewById<RecyclerView>(R.id.rv_sousuojilu)
        TestSupport.waitUntil { hist.childCount == 1 }
        // Tapping a history row searches that term and hides the history panel.
        hist.getChildAt(0).performClick()
        val rv = a.findViewById<RecyclerView>(R.id.rv_search)
        // The first page holds 10 rows.
        TestSupport.waitUntil { rv.adapter!!.itemCount == 10 }
        assertEquals(View.GONE, a.findViewById<View>(R.id.rl_sousuojilu).visibility)
        scrollToEnd(rv)
        // Scrolling to the end requests page 2, bringing the total to 12.
        TestSupport.waitUntil { rv.adapter!!.itemCount == 12 } // page 2 holds the last 2

        clickRow(rv, 0)
        assertOpensDetail(a, 1001)

        // A new term, by button or keyboard, starts again at page 1 and replaces the rows.
        val box = a.findViewById<EditText>(R.id.et_search_neirong)
        box.setText("重生")
        a.findViewById<View>(R.id.btn_search_sousuo).performClick()
        // The count drops to 2, not 14, so the new results replaced the old rows rather than being
        // appended.
        TestSupport.waitUntil { rv.adapter!!.itemCount == 2 }
        box.setText("消失")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestSupport.waitUntil { rv.adapter!!.itemCount == 1 }
        clickRow(rv, 0) // a drama the drama SDK does not know
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "该剧已下架" }
    }

    @Test
    fun chartsOpenOnType4WithMedalsAndEachTabLoadsItsTypeAndUnderline() {
        // The charts screen opens on the first tab, which loads chart type 4.
        val a = Robolectric.buildActivity(ChartsActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_bangdan)
        TestSupport.waitUntil { rv.adapter!!.itemCount == 5 }
        // Ranks 1 to 3 each show a medal image.
        assertEquals(listOf(R.mipmap.firstnum, R.mipmap.secondnum, R.mipmap.thirdnum),
            (0..2).map { bgRes(row(rv, it).findViewById<ImageView>(R.id.iv_chartsnum)) })
        // Medal rows hide the rank text.
        assertEquals(View.GONE, row(rv, 2).findViewById<View>(R.id.tv_chartsnum).visibility)
        val row4 = row(rv, 3)
        // From rank 4 on, the medal image is INVISIBLE, so it keeps its space, and the rank number
        // is shown as text.
        assertEquals(View.INVISIBLE, row4.findViewById<View>(R.id.iv_chartsnum).visibility)
        assertEquals("4", row4.findViewById<TextView>(R.id.tv_chartsnum).text.toString())

        // lines, tabs and firsts share the same index for each tab.
        val lines = listOf(R.id.paihangbangline, R.id.koubeibangline, R.id.resoubangline, R.id.xinjubangline)
        val tabs = listOf(R.id.ll_paihangbang, R.id.ll_koubeibang, R.id.ll_resoubang, R.id.ll_xinjubang)
        // type 4, 5, 7, 6: first drama and size of each chart
        val firsts = listOf("龙王殿" to 5, "长安小厨娘" to 4, "总裁的契约新娘" to 4, "凤鸣九天" to 5)
        // Tab 0 is clicked last because it is already selected at start, so only a return to it
        // shows that it reloads.
        for (i in listOf(1, 2, 3, 0)) {
            a.findViewById<View>(tabs[i]).performClick()
            // The test waits for both the row count and the first title, since two charts have the
            // same count.
            TestSupport.waitUntil { rv.adapter!!.itemCount == firsts[i].second && name(row(rv, 0), R.id.tv_chartsname) == firsts[i].first }
            // Only the tapped tab's underline is visible.
            assertEquals(lines.map { if (it == lines[i]) View.VISIBLE else View.INVISIBLE }, lines.map { a.findViewById<View>(it).visibility })
        }
    }

    @Test
    fun chartTapOpensDetailAndUnknownDramaToasts() {
        val a = Robolectric.buildActivity(ChartsActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_bangdan)
        TestSupport.waitUntil { rv.adapter!!.itemCount == 5 }
        // Row 3 holds a drama unknown to the drama SDK, so the tap shows a toast and starts no
        // activity.
        clickRow(rv, 3) // drama 12
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "该剧已下架" }
        assertNull(shadowOf(a).nextStartedActivity)
        // Row 1 holds a drama the SDK knows, so the tap opens its detail screen.
        clickRow(rv, 1)
        assertOpensDetail(a, 1003)
    }
}
