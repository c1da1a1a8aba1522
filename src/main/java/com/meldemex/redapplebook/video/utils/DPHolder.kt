package com.meldemex.redapplebook.video.utils

import android.app.Application
import com.meldemex.redapplebook.bus.Bus
import com.meldemex.redapplebook.bus.event.DPStartEvent
import com.meldemex.redapplebook.utils.DJXHolder

/**
 * Starts the drama SDK and announces each start result on Bus as a DPStartEvent.
 */
object DPHolder {
    fun init(app: Application) {
        DJXHolder.init(app) { isSuccess ->
            Bus.getInstance().sendEvent(DPStartEvent(isSuccess))
        }
    }
}
