/*
 * Checks the app's start-up paths under Robolectric: consent on a first launch, init run straight
 * from the App on later launches, server error codes shown as toasts, and the splash shown again
 * after a long stay in the background. setUp resets the static SDK and MySelfInfo state, so
 * initRan only turns true through the current test's own init. Each test drives the splash or the
 * App, then polls with TestSupport.waitUntil while HTTP calls to the local server finish.
 */
package com.meldemex.redapplebook

import android.app.AlertDialog
import android.app.Instrumentation
import android.content.DialogInterface
import android.provider.Settings
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.JsonParser
import com.meldemex.redapplebook.model.MySelfInfo
import com.meldemex.redapplebook.newactivity.MainActivity
import com.meldemex.redapplebook.newactivity.SplashActivity
import com.meldemex.redapplebook.util.SharedPreferencesUtils
import com.meldemex.redapplebook.utils.CsjAdBannerUtil
import com.meldemex.redapplebook.utils.LocalDataConfigImpl
import com.umeng.commonsdk.UMConfigure
import com.windmill.sdk.WindMillAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() {
        TestSupport.startServer()
        // SDK state is static and outlives a test: clear it so only this test's initValue can set it.
        WindMillAd::class.java.getDeclaredField("appId").apply { isAccessible = true }.set(WindMillAd.sharedAds(), null)
        UMConfigure.isInit = false
        MySelfInfo.getInstance().init_ad = 0
    }

    private val host get() = RuntimeEnvironment.getApplication()
    /**
     * Reads the firstLaunch preference with a default of true, so a fresh install counts as a
     * first launch until consent is given.
     */
    private fun firstLaunch() = SharedPreferencesUtils(host).getParam("firstLaunch", true) as Boolean
    private fun proxyFlag() = LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("abcdefg", false)
    /**
     * True only when all three init effects are seen: WindMillAd started, UMConfigure initialised
     * and init_ad set to 1. setUp cleared each of them.
     */
    private fun initRan() = WindMillAd.sharedAds().isStarted && UMConfigure.isInit && MySelfInfo.getInstance().init_ad == 1

    /**
     * Builds the splash, clicks the given button of the latest AlertDialog (the consent dialog)
     * and waits until the splash finishes, which it does for either button.
     */
    private fun consent(button: Int): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
        TestSupport.waitUntil { splash.isFinishing }
        return splash
    }

    /**
     * A later launch: Robolectric creates the App before any test code runs, so the preference is
     * written first and then a new App is made and started as the host does (newApplication attaches
     * it to the app's context). onCreate is not run twice on the same App: it registers on EventBus.
     */
    private fun launchAgain() = (Instrumentation.newApplication(App::class.java, host.baseContext) as App).onCreate()

    @Test
    fun firstLaunchAsksConsentThenRunsInitAndOpensMainScreen() {
        // Declining finishes the splash without starting another screen and leaves firstLaunch
        // true, so the next launch asks again.
        val declined = consent(DialogInterface.BUTTON_NEGATIVE)
        assertNull(shadowOf(declined).nextStartedActivity)
        assertTrue(firstLaunch())

        val splash = consent(DialogInterface.BUTTON_POSITIVE)
        assertFalse(firstLaunch())
        // firstLaunch is already false here; init is only awaited after that.
        TestSupport.waitUntil { initRan() }
        assertEquals("stub-umeng-appkey", UMConfigure.sAppkey)
        // No HTTP proxy is set in this test, so the flag under abcdefg stays false; the
        // later-launch test sets one and expects true.
        assertFalse(proxyFlag())
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The main screen is built from the splash's own intent and counts as up once
        // tv_main_juchang can be found.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        TestSupport.waitUntil { main.findViewById<TextView>(R.id.tv_main_juchang) != null }
        assertFalse(main.isFinishing)
    }

    @Test
    fun laterLaunchRunsInitFromOnCreateWithoutConsent() {
        SharedPreferencesUtils(host).setParam("firstLaunch", false)
        // A proxy in the global settings is what makes proxyFlag true after launchAgain.
        Settings.Global.putString(host.contentResolver, Settings.Global.HTTP_PROXY, "127.0.0.1:3128")
        launchAgain()
        assertTrue(proxyFlag())
        TestSupport.waitUntil { initRan() }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A null latest dialog shows that no consent dialog appeared, because firstLaunch is
        // false.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /** Non-1 codes (no system config, unknown ad slot) from a server whose data has neither. */
    @Test
    fun serverErrorCodesAreToastedAndRecorded() = TestSupport.withData("{}") {
        // Reads the count of recorded error codes from the data field of the JSON that stub/errors
        // returns. It uses the current redapplebook.server setting, which withData points at its
        // own server.
        fun errors() = JsonParser.parseString(URL(System.getProperty("redapplebook.server") + "stub/errors").readText())
            .asJsonObject["data"].asInt
        SharedPreferencesUtils(host).setParam("firstLaunch", false)
        launchAgain()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "系统配置不存在" && errors() >= 1 }
        // With no system config on the server, init does not complete.
        assertFalse(initRan())

        // The count after the config error, so the wait below needs a new error from the banner
        // load.
        val recorded = errors()
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        CsjAdBannerUtil().load(FrameLayout(activity), activity)
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "广告位不存在" && errors() > recorded }
    }

    @Test
    fun returnAfterThirtySecondsInBackgroundReopensSplash() {
        App.activityCount = 0 // activities of earlier tests in this JVM were never stopped
        App.isForeground = true
        val local = LocalDataConfigImpl.getLocalDataConfigImpl()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // One trip to the background. Stopping must store backtime, which is then moved ms into
        // the past. The result is the activity the app started on return, or null.
        fun awayFor(ms: Long): android.content.Intent? {
            screen.pause().stop()
            assertTrue(local.getLong("backtime", 0) > 0)
            local.setLong("backtime", System.currentTimeMillis() - ms) // what onActivityStopped stored, moved back
            screen.restart().resume()
            return shadowOf(host).nextStartedActivity
        }
        // Ten seconds away starts nothing.
        assertNull(awayFor(10_000))
        screen.pause().stop() // away again later: the gap counts from this time, not the first
        assertTrue(System.currentTimeMillis() - local.getLong("backtime", 0) < 5_000)
        screen.restart().resume()
        // 31 seconds passes the thirty-second limit, so the app starts SplashActivity with
        // huanxing set to 1.
        val intent = awayFor(31_000)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("huanxing", 0))

        // Opened with that intent, the splash shows no consent dialog and finishes by itself
        // within 1.5 seconds of looper time, starting no further screen.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertFalse(splash.isFinishing)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
