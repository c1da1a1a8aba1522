/*
 * Embeds the drama SDK home widget in R.id.fl_theater_container. If the SDK is not yet running
 * when the view is created, it waits on Bus for a successful start event instead.
 */
package com.meldemex.redapplebook.newactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.meldemex.redapplebook.R
import com.meldemex.redapplebook.bus.Bus
import com.meldemex.redapplebook.bus.BusEvent
import com.meldemex.redapplebook.bus.event.DPStartEvent
import com.meldemex.redapplebook.utils.DJXHolder

/**
 * The 剧场 page: the drama SDK's home widget, built once the SDK has started (at once, or when a
 * successful DPStartEvent arrives).
 */
class NewTheaterFragment1 : Fragment() {

    private var widget: IDJXWidget? = null

    /**
     * widget == null stops a second build once the widget exists, and view != null skips events
     * that arrive while the fragment has no view.
     */
    private val listener: (BusEvent) -> Unit = {
        if (it is DPStartEvent && it.isSuccess && widget == null && view != null) {
            init()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_theater1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Bus.getInstance().addListener(listener)
        if (DJXSdk.isStartSuccess()) {
            init()
        }
    }

    private fun init() {
        val homeWidget = DJXHolder.loadDramaHome(null)
        widget = homeWidget
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_theater_container, homeWidget.fragment)
            .commitNowAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Bus.getInstance().removeListener(listener)
        // Cleared so that the next view this fragment creates builds the widget again.
        widget = null
    }
}
