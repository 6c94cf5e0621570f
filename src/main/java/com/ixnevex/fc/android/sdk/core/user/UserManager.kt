/*
 * A process-wide singleton that implements IUserManager by passing every call straight to one
 * FCUserManager, so the user data and listener lists live in that delegate. Because the
 * constructor is private and the instance is lazy, all callers share that one delegate.
 */
package com.ixnevex.fc.android.sdk.core.user

import com.ixnevex.fc.android.sdk.internal.user.FCUserManager
import kotlin.LazyThreadSafetyMode

class UserManager private constructor() : IUserManager {
    private val delegate = FCUserManager()

    override fun getUser(): User? = delegate.getUser()
    override fun saveUser(user: User) = delegate.saveUser(user)
    override fun logout() = delegate.logout()
    override fun toLogin() = delegate.toLogin()
    override fun notifyLogin() = delegate.notifyLogin()
    override fun addOnLoginListener(listener: OnLoginListener) = delegate.addOnLoginListener(listener)
    override fun removeOnLoginListener(listener: OnLoginListener) = delegate.removeOnLoginListener(listener)
    override fun addOnLogoutListener(listener: OnLogoutListener) = delegate.addOnLogoutListener(listener)
    override fun removeOnLogoutListener(listener: OnLogoutListener) = delegate.removeOnLogoutListener(listener)

    companion object {
        // SYNCHRONIZED makes sure that concurrent first calls to getInstance build only one
        // UserManager.
        private val instance: UserManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserManager()
        }

        @JvmStatic
        fun getInstance(): IUserManager = instance
    }
}
