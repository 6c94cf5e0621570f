/*
 * Forwards each send call to an FCStatisticsEvent owned by the instance, and exposes shared
 * constants for statistics types, event types and payload keys.
 */
package com.ixnevex.fc.android.sdk.core.statistics

import com.ixnevex.fc.android.sdk.internal.statistics.FCStatisticsEvent

class StatisticsEvent : IStatisticsEvent {
    private val delegate = FCStatisticsEvent()

    override fun send(data: String) {
        delegate.send(data)
    }

    /**
     * The numeric types run from 1 to 3, each event-type string equals its own constant name, and
     * the key values are camelCase names.
     */
    companion object {
        const val TYPE_INIT = 1
        const val TYPE_DESTROY = 2
        const val TYPE_EVENT = 3
        const val EVENT_TYPE_NORMAL = "EVENT_TYPE_NORMAL"
        const val EVENT_TYPE_PAGE_BEGIN = "EVENT_TYPE_PAGE_BEGIN"
        const val EVENT_TYPE_PAGE_END = "EVENT_TYPE_PAGE_END"
        const val EVENT_TYPE_PROFILE = "EVENT_TYPE_PROFILE"
        const val KEY_EVENT_ID = "eventId"
        const val KEY_EVENT_TYPE = "eventType"
        const val KEY_EVENT_DATA = "eventData"
    }
}
