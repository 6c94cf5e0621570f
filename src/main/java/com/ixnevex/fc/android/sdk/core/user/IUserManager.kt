/*
 * Contract for reading and saving the user, logging out, starting and signalling login, and
 * registering login and logout listeners.
 */
package com.ixnevex.fc.android.sdk.core.user

interface IUserManager {
    fun getUser(): User?
    fun saveUser(user: User)
    fun logout()
    fun toLogin()
    fun notifyLogin()
    fun addOnLoginListener(listener: OnLoginListener)
    fun removeOnLoginListener(listener: OnLoginListener)
    fun addOnLogoutListener(listener: OnLogoutListener)
    fun removeOnLogoutListener(listener: OnLogoutListener)
}
