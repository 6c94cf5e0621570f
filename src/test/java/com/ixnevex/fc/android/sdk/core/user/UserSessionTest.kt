/*
 * Tests that the UserManager singleton and fresh FCUserManager instances read one stored user. A
 * user saved through one is read back by a new FCUserManager, as after a restart, and logout
 * clears it for both. The listener tests show that a login listener added twice fires once, that
 * notifyLogin fires nothing while no user is stored, and that a removed logout listener is not
 * called.
 */
package com.ixnevex.fc.android.sdk.core.user

import android.content.Context
import com.ixnevex.fc.android.sdk.internal.user.FCUserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserSessionTest {
    private val logins = mutableListOf<User>()
    private var logouts = 0
    private val onLogin = object : OnLoginListener {
        override fun onLogin(user: User) {
            logins.add(user)
        }
    }
    private val onLogout = object : OnLogoutListener {
        override fun onLogout() {
            logouts++
        }
    }

    @Test
    fun savedUserOutlivesRestartAndLogoutClearsIt() {
        val manager = UserManager.getInstance()
        manager.addOnLoginListener(onLogin)
        manager.addOnLogoutListener(onLogout)
        // NewsUniModule.saveUser: save, then announce
        manager.saveUser(User().apply { id = "1001"; name = "张三"; token = "token-1001" })
        // single() proves that saveUser itself announced nothing: the listener runs once, on this
        // explicit notify.
        manager.notifyLogin()
        assertEquals("1001", logins.single().id)

        // A new instance has only what was stored. mobile was never set, so it comes back null.
        val restarted = FCUserManager().getUser()!!
        assertEquals("token-1001", restarted.token)
        assertNull(restarted.mobile)

        manager.logout()
        assertEquals(1, logouts)
        assertNull(manager.getUser())
        assertNull(FCUserManager().getUser())
    }

    @Test
    fun listenersAreCountedOnceAndRemovable() {
        val manager = FCUserManager()
        manager.addOnLoginListener(onLogin)
        manager.addOnLoginListener(onLogin)
        manager.addOnLogoutListener(onLogout)
        manager.notifyLogin()
        // No user is stored yet, so notifyLogin calls no listener.
        assertEquals(0, logins.size)
        manager.saveUser(User().apply { id = "7" })
        manager.notifyLogin()
        // onLogin was added twice but fires once.
        assertEquals(1, logins.size)
        manager.removeOnLogoutListener(onLogout)
        manager.logout()
        // The logout listener was removed before logout, so the count stays at zero.
        assertEquals(0, logouts)
    }

    @Test
    fun storedUserWithoutIdIsNoUser() {
        // Writes the stored JSON straight into the "sp_user" preferences under "user", with no id.
        // commit() writes synchronously, so the next read sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_user", Context.MODE_PRIVATE).edit()
            .putString("user", """{"name":"nobody","token":"t"}""").commit()
        assertNull(FCUserManager().getUser())
    }
}
