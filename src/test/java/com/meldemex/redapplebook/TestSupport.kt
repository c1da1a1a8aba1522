package com.meldemex.redapplebook

import android.os.Looper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.io.File

/**
 * Starts the server stand-in once per sandbox and points the app's server setting at it. Errors that
 * Rx hands to the thread, each of which ends the app on a phone, fail the next wait.
 */
object TestSupport {
    var server: StubServer? = null
    private val crashes = ArrayList<Throwable>()

    /** No server listens there: every call fails. */
    const val DOWN = "http://127.0.0.1:1/"

    fun startServer(): StubServer {
        crashes.clear()
        RxJavaPlugins.setErrorHandler { crashes += it }
        if (server == null) {
            server = StubServer.start(0, "stubs/data/content.json")
            System.setProperty("redapplebook.server", "http://127.0.0.1:${server!!.port()}/")
        }
        return server!!
    }

    /** Runs [block] with the app's server setting at [url], then sets it back. */
    fun serverAt(url: String, block: () -> Unit) {
        val setting = System.getProperty("redapplebook.server")
        System.setProperty("redapplebook.server", url)
        try {
            block()
        } finally {
            System.setProperty("redapplebook.server", setting)
        }
    }

    /** Runs [block] against a server stand-in of its own that serves the data file text [json]. */
    fun withData(json: String, block: () -> Unit) {
        val data = File.createTempFile("data", ".json").apply { writeText(json); deleteOnExit() }
        val own = StubServer.start(0, data.path)
        try {
            serverAt("http://127.0.0.1:${own.port()}/", block)
        } finally {
            own.stop()
        }
    }

    /** Data with dramas [names] on hot list [list], in that order; drama ids count from 1. */
    fun dramas(list: String, vararg names: String) = names.withIndex().joinToString(",", """{"dramas":[""", "]}") { (i, n) ->
        """{"id":"${i + 1}","third_movie_id":"${i + 1}","display_name":"$n","hot_num":"${99 - i}","hotlists":["$list"]}"""
    }

    /** A user's pull: the spinner shows and the layout's listener runs. */
    fun pull(swipe: SwipeRefreshLayout) {
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Runs the main looper until [condition] holds, waiting for background work such as HTTP calls. */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (crashes.isNotEmpty()) throw AssertionError("the app crashed", crashes[0])
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(10)
        }
    }
}
