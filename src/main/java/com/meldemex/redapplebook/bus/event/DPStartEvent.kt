package com.meldemex.redapplebook.bus.event

import com.meldemex.redapplebook.bus.BusEvent

/**
 * Sent when the drama SDK start finishes.
 */
class DPStartEvent(val isSuccess: Boolean) : BusEvent()
