package com.miletro.common.ui

/**
 * One event from a view model to its screen. A null message from Java arrives as "".
 */
class ViewEvent(val type: EventType, msg: String?) {
    val msg: String = msg ?: ""

    enum class EventType {
        SHOW_LOADING,
        DISMISS_LOADING,
        SHOW_TOAST_MSG,
        SHOW_NET_ERROR
    }
}
