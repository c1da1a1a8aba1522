package com.meldemex.redapplebook.bus

/**
 * In-process event bus for SDK events; listeners are called on the thread that sends the event.
 */
class Bus {

    private val listeners = ArrayList<(BusEvent) -> Unit>()

    fun addListener(listener: (BusEvent) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (BusEvent) -> Unit) {
        listeners.remove(listener)
    }

    fun sendEvent(event: BusEvent) {
        ArrayList(listeners).forEach { it(event) }
    }

    companion object {
        private val instance = Bus()

        @JvmStatic
        fun getInstance(): Bus = instance
    }
}
