/*
 * Robolectric tests of four dialogs built on ComponentHostActivity. Each dialog is already showing
 * when its constructor returns. Listener callbacks are appended to calls, so each test checks both
 * which buttons report back and in what order. The back dialog fills its three suggestions from
 * TestSupport's server, which setUp starts before the activity is built.
 */
package com.meldemex.redapplebook

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.meldemex.redapplebook.newactivity.bean.ShortPlayListBean
import com.meldemex.redapplebook.newactivity.util.DialogBack
import com.meldemex.redapplebook.newactivity.util.DialogDJRedPack
import com.meldemex.redapplebook.newactivity.util.DialogErWeiMaName
import com.meldemex.redapplebook.newactivity.util.DialogFengKong
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private lateinit var host: ComponentHostActivity
    /**
     * A fresh list for each test, because JUnit creates a new instance per test method.
     */
    private val calls = mutableListOf<String>()

    @Before
    fun setUp() {
        TestSupport.startServer()
        host = Robolectric.buildActivity(ComponentHostActivity::class.java).setup().get()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun backDialogShowsThreeHotDramasAndReportsChoices() {
        var picked: ArrayList<ShortPlayListBean.InfoData>? = null
        var index = -1
        val listener = object : DialogBack.setOnDialogClickListener {
            override fun onfinishClick(view: View) { calls += "finish" }
            override fun onGoDetail(view: View, infoDataList: ArrayList<ShortPlayListBean.InfoData>, type: Int) {
                picked = infoDataList; index = type
            }
            override fun ondissClick(view: View) {}
        }
        // The constructor shows the dialog at once; the empty string argument is passed as given.
        var dialog = DialogBack(host, "", listener)
        val v = dialog.contentView
        assertTrue(dialog.isShowing)
        // The suggestions load asynchronously, so the test waits until the third slot is filled.
        TestSupport.waitUntil { v.text(R.id.tvbacktuijianthree).isNotEmpty() }
        // hot list "2", highest hot_num first
        assertEquals("闪婚老公是首富", v.text(R.id.tvbacktuijianone))
        // A drama's genre tags are shown joined by a single space.
        assertEquals("甜宠 都市", v.text(R.id.tvbacktuijiangoosone))
        assertEquals("战神归来", v.text(R.id.tvbacktuijiantwo))
        assertEquals("离婚后她惊艳全城", v.text(R.id.tvbacktuijianthree))
        assertEquals("都市 女强", v.text(R.id.tvbacktuijiangoosthree))

        // This button calls onfinishClick but leaves the dialog open.
        v.findViewById<View>(R.id.tv_back_jctc).performClick()
        assertEquals(listOf("finish"), calls)
        assertTrue(dialog.isShowing)
        // The middle suggestion closes the dialog and passes the whole loaded list with index 1.
        v.findViewById<View>(R.id.centertuijian).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(1, index)
        assertEquals("战神归来", picked!![index].display_name)

        dialog = DialogBack(host, "", listener)
        // This button closes the dialog without calling the listener, which is why calls is
        // unchanged.
        dialog.contentView.findViewById<View>(R.id.tv_back_jxgk).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("finish"), calls)

        // withData serves only two dramas for the length of the block.
        TestSupport.withData(TestSupport.dramas("2", "甲", "乙")) { // fewer than three
            val two = DialogBack(host, "", listener).contentView
            TestSupport.waitUntil { two.text(R.id.tvbacktuijiantwo) == "乙" }
            // With only two dramas loaded, the third slot keeps empty text.
            assertEquals("", two.text(R.id.tvbacktuijianthree))
        }
    }

    @Test
    fun redPackClaimAndClose() {
        val dialog = DialogDJRedPack(host, "", object : DialogDJRedPack.setOnDialogClickListener {
            override fun onfinishClick(v: View) { calls += "finish" }
            override fun onGGClick(v: View) { calls += "claim" }
        })
        // Claiming calls onGGClick and leaves the dialog showing.
        dialog.contentView.findViewById<View>(R.id.btn_djrp_lingqu).performClick()
        assertTrue(dialog.isShowing)
        // Closing calls onfinishClick and dismisses the dialog, after the claim.
        dialog.contentView.findViewById<View>(R.id.btn_djrp_close).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("claim", "finish"), calls)
    }

    @Test
    fun qrCodeDialogShowsBitmapAndCode() {
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        val dialog = DialogErWeiMaName(host, "AB12", bitmap, object : DialogErWeiMaName.setOnDialogClickListener {})
        val v = dialog.contentView
        // assertSame checks that the image view shows the very bitmap instance that was passed in.
        assertSame(bitmap, (v.findViewById<ImageView>(R.id.pw_erweima).drawable as BitmapDrawable).bitmap)
        // The code is shown after the prefix "推广码：".
        assertEquals("推广码：AB12", v.text(R.id.btn_tgm))
        v.findViewById<View>(R.id.pw_ewmclose).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun riskDialogButtonReportsBack() {
        val dialog = DialogFengKong(host, "", object : DialogFengKong.setOnDialogClickListener {
            override fun onfinishClick(view: View) { calls += "finish" }
        })
        // Only the callback is checked here; whether the dialog stays open is not.
        dialog.contentView.findViewById<View>(R.id.fk_tv_btn).performClick()
        assertEquals(listOf("finish"), calls)
    }
}
