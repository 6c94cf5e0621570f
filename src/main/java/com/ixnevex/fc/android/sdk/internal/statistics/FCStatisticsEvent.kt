/*
 * Statistics event sink whose worker-thread send accepts each payload and does nothing with it.
 */
package com.ixnevex.fc.android.sdk.internal.statistics

import androidx.annotation.WorkerThread

import com.ixnevex.fc.android.sdk.core.statistics.IStatisticsEvent

class FCStatisticsEvent : IStatisticsEvent {

    @WorkerThread
    override fun send(data: String) {

    }

}
