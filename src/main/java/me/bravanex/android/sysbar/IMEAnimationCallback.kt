/*
 * Receives the keyboard's current bottom inset during and after an IME animation.
 */
package me.bravanex.android.sysbar

interface IMEAnimationCallback {

    fun onProgress(top: Int)
}
