/*
 * Open base type for everything sent through Bus; subclasses such as DPStartEvent carry the data.
 */
package com.meldemex.redapplebook.bus

open class BusEvent
