/*
 * Keeps the current user in memory and in a shared-preferences file, and tracks login and logout
 * listeners without holding them strongly. getUser loads the stored JSON lazily, saveUser writes
 * both copies, and logout notifies listeners before wiping both. notifyLogin only reports the user
 * already in memory, so it fires nothing until getUser or saveUser has filled that field. toLogin
 * hands sign-in off to an activity found through an implicit intent.
 */
package com.ixnevex.fc.android.sdk.internal.user

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.collection.ArraySet

import com.google.gson.Gson
import com.ixnevex.fc.android.sdk.core.FcSdk
import com.ixnevex.fc.android.sdk.core.user.IUserManager
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener
import com.ixnevex.fc.android.sdk.core.user.OnLogoutListener
import com.ixnevex.fc.android.sdk.core.user.User

import java.lang.ref.WeakReference

/**
 * 用户模块, 默认实现, 不提供用户登陆/登出能力, 只提供本地用户缓存
 */
class FCUserManager : IUserManager {

    /**
     * Listeners are wrapped in WeakReference, so a listener collected without being removed just
     * stops being called while its empty reference stays in the set.
     */
    private val loginCallback = ArraySet<WeakReference<OnLoginListener>>()
    private val logoutCallback = ArraySet<WeakReference<OnLogoutListener>>()

    override fun addOnLoginListener(listener: OnLoginListener) {
        // The duplicate check compares referents, since two WeakReference wrappers of the same
        // listener are distinct set entries.
        for (item in loginCallback) {
            if (item?.get() == listener) {
                return
            }
        }
        loginCallback.add(WeakReference(listener))
    }

    override fun removeOnLoginListener(listener: OnLoginListener) {
        for (item in loginCallback) {
            if (item?.get() == listener) {
                item.clear()
                loginCallback.remove(item)
                break
            }
        }
    }

    override fun addOnLogoutListener(listener: OnLogoutListener) {
        for (item in logoutCallback) {
            if (item?.get() == listener) {
                return
            }
        }
        logoutCallback.add(WeakReference(listener))
    }

    override fun removeOnLogoutListener(listener: OnLogoutListener) {
        for (item in logoutCallback) {
            if (item?.get() == listener) {
                item.clear()
                logoutCallback.remove(item)
                break
            }
        }
    }

    private var user: User? = null
    private val gson by lazy { Gson() }
    @Synchronized
    override fun getUser(): User? {
        // Without an SDK context this returns null, even if a user was cached earlier.
        val context = FcSdk.getInstance().context ?: return null
        if (user == null) {
            try {
                @Suppress("DEPRECATION")
                val sp = context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS or Context.MODE_PRIVATE)
                val userString = sp.getString(KEY_USER, null)
                if (userString != null) {
                    val currentUser = gson.fromJson(userString, User::class.java)
                    // A stored user with no id is ignored, so the field stays null and the next
                    // call reads the preferences again.
                    if (currentUser?.id != null) user = currentUser
                }
            } catch (e: Exception) {
            }
        }
        return user
    }

    @Synchronized
    override fun saveUser(user: User) {
        // The in-memory copy is set first, so getUser returns it even when there is no context or
        // the write fails.
        this.user = user
        val context = FcSdk.getInstance().context ?: return
        try {
            val userString = gson.toJson(user)
            @Suppress("DEPRECATION")
            context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS or Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_USER, userString)
                .commit()
        } catch (e: Exception) {
        }
    }

    @Synchronized
    override fun logout() {
        // Listeners run before the user is cleared, so they can still read the outgoing user
        // through getUser on this thread.
        for (item in logoutCallback) {
            item?.get()?.onLogout()
        }
        user = null
        val context = FcSdk.getInstance().context ?: return
        try {
            @Suppress("DEPRECATION")
            context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS or Context.MODE_PRIVATE).edit().clear().commit()
        } catch (e: Exception) {
        }
    }

    override fun notifyLogin() {
        val u = user ?: return
        for (item in loginCallback) {
            item?.get()?.onLogin(u)
        }
    }

    override fun toLogin() {
        val context = FcSdk.getInstance().context ?: return
        try {
            // The action is the app's package name plus ".usercenter.login"; if no activity
            // declares it, the exception is caught and printed.
            val intent = Intent("${context.packageName}.usercenter.login")
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val SP_NAME = "sp_user"
        private const val KEY_USER = "user"
    }
}
