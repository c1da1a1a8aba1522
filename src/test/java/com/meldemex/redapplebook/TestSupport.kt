package com.meldemex.redapplebook

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** Starts the server stand-in once per sandbox and points the app's server setting at it. */
object TestSupport {
    var server: StubServer? = null

    fun startServer(): StubServer {
        if (server == null) {
            server = StubServer.start(0, "stubs/data/content.json")
            System.setProperty("redapplebook.server", "http://127.0.0.1:${server!!.port()}/")
        }
        return server!!
    }

    /** Runs the main looper until [condition] holds, waiting for background work such as HTTP calls. */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(10)
        }
    }
}
