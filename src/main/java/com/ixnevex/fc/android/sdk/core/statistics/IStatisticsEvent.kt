/*
 * Contract for sending one statistics payload given as a string.
 */
package com.ixnevex.fc.android.sdk.core.statistics

interface IStatisticsEvent {
    fun send(data: String)
}
