/*
 * Single-method callback with no arguments, registered for logouts.
 */
package com.ixnevex.fc.android.sdk.core.user

interface OnLogoutListener {
    fun onLogout()
}
