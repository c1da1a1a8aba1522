/*
 * Robolectric tests for three kinds of helper: AES encryption with Base64, countdown timers that
 * drive TextView labels, and runtime permission requests. The timer and permission tests each
 * build a host activity. Timer ticks run only when the test idles or advances the shadowed main
 * looper's clock, so each assertion sees the labels at a known elapsed time. The permission test
 * relies on Robolectric denying permissions until the shadow application grants them.
 */
package com.meldemex.redapplebook

import android.Manifest
import android.os.Looper
import android.widget.TextView
import com.meldemex.redapplebook.newactivity.util.AesUtil
import com.meldemex.redapplebook.newactivity.util.CountDownTimerUtils1
import com.meldemex.redapplebook.newactivity.util.PermissionUtils
import com.meldemex.redapplebook.utils.CountDownTimerJixu
import com.meldemex.redapplebook.utils.CountDownTimerUtilsJieSuo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {

    @Test
    fun aesRoundTripsAndBase64() {
        val data = "剧场 token=42".toByteArray()
        val iv = "0123456789abcdef".toByteArray()
        // The same checks run with a 16-byte key (AES-128) and a 32-byte key (AES-256), and the IV
        // is one 16-byte AES block, as CBC needs.
        for (key in listOf("k".repeat(16), "k".repeat(32)).map { it.toByteArray() }) {
            val sealed = AesUtil.encodeByCBC(key, iv, data)
            assertFalse(sealed.contentEquals(data))
            assertArrayEquals(data, AesUtil.decodeByCBC(key, iv, sealed))
            assertArrayEquals(data, AesUtil.decodeByECB(key, AesUtil.encodeByECB(key, data)))
        }
        // cbcEncode takes strings and returns Base64. The next line shows that it encrypts under
        // the fixed 32-byte key written there, with its first argument used as the CBC IV.
        val b64 = AesUtil.cbcEncode("0123456789abcdef", "剧场 token=42")
        val opened = AesUtil.decodeByCBC("YOUR_AES_KEY_PLACEHOLDER_32BYTES".toByteArray(), iv, Base64.getDecoder().decode(b64))
        assertArrayEquals(data, opened)
        assertEquals("剧场 token=42", AesUtil.decodeString(AesUtil.toBase64("剧场 token=42")))
    }

    @Test
    fun countdownsTickThenShowFinalText() {
        val host = Robolectric.buildActivity(ComponentHostActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        val download = TextView(host)
        val more = TextView(host)
        val unlock = TextView(host)
        val done = mutableListOf<String>()
        // One object implements both timer callback interfaces, so either timer can record its
        // name in done when it finishes, while going is ignored.
        fun callback(name: String) = object : CountDownTimerJixu.Callback, CountDownTimerUtilsJieSuo.Callback {
            override fun success() { done += name }
            override fun going() {}
        }
        CountDownTimerUtils1(download, 3000, 1000).start()
        CountDownTimerJixu(more, 5000, 1000, callback("jixu")).start()
        CountDownTimerUtilsJieSuo(unlock, 2000, 1000, callback("jiesuo")).start()
        // idle runs only the messages the timers posted on start, so each label shows its first
        // tick: its full length in whole seconds.
        looper.idle()
        assertEquals("3秒后可重新下载", download.text.toString())
        assertFalse(download.isClickable)
        assertEquals("5秒后可上滑继续观看", more.text.toString())
        assertEquals("2秒后进入广告", unlock.text.toString())
        // By 2500 ms the 3000 ms timer's latest tick reads 1 second left. The 2000 ms timer has
        // finished, so its success has run, yet its label keeps the last tick's text.
        looper.idleFor(Duration.ofMillis(2500))
        assertEquals("1秒后可重新下载", download.text.toString())
        assertEquals("1秒后进入广告", unlock.text.toString())
        assertEquals(listOf("jiesuo"), done)
        // By 7500 ms every timer is done: the download label shows its final text and is clickable
        // again, and done lists the finishes in time order.
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals("下载", download.text.toString())
        assertTrue(download.isClickable)
        assertEquals("上滑继续观看", more.text.toString())
        assertEquals("1秒后进入广告", unlock.text.toString())
        assertEquals(listOf("jiesuo", "jixu"), done)
    }

    @Test
    fun permissionsRequestedOnlyWhenMissing() {
        val host = Robolectric.buildActivity(ComponentHostActivity::class.java).setup().get()
        val shadow = shadowOf(host)
        // With nothing granted this returns false and sends one request carrying code 7 and both
        // storage permissions.
        assertFalse(PermissionUtils.requestStoragePermission(host, 7))
        assertEquals(7, shadow.lastRequestedPermission.requestCode)
        assertEquals(setOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            shadow.lastRequestedPermission.requestedPermissions.toSet())
        assertFalse(PermissionUtils.requestCameraPermission(host, 8))
        assertEquals(listOf(Manifest.permission.CAMERA), shadow.lastRequestedPermission.requestedPermissions.toList())
        shadowOf(host.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // Once the permissions are granted, both calls return true without a new request, so the
        // last request is still the camera one with code 8.
        assertTrue(PermissionUtils.requestStoragePermission(host, 9))
        assertTrue(PermissionUtils.requestCameraPermission(host, 9))
        assertEquals(8, shadow.lastRequestedPermission.requestCode)
    }
}
