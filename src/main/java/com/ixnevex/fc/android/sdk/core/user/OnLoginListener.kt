/*
 * Single-method callback that is handed a non-null User.
 */
package com.ixnevex.fc.android.sdk.core.user

interface OnLoginListener {
    fun onLogin(user: User)
}
