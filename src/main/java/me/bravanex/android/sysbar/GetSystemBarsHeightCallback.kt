/*
 * Receives system bar heights as a pair, status bar top first and navigation bar bottom second.
 */
package me.bravanex.android.sysbar

interface GetSystemBarsHeightCallback {

    fun onResult(result: Pair<Int, Int>)
}
