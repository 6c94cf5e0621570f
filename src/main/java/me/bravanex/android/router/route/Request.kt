/*
 * Holds a route target Uri, launch settings (flags, action, options) and two optional callbacks.
 * They are set through chained setters that each return the same Request. The start overloads hand
 * the request to a RouteLauncher together with a context and a lifecycle, and the launcher reads
 * the settings through the internal getters. A Context that resolves to a FragmentActivity goes
 * through the activity overload, so that activity's lifecycle is used. setRedirect replaces the
 * Uri only while canRedirect is true.
 */
package me.bravanex.android.router.route

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import me.bravanex.android.router.base.DataExtras
import me.bravanex.android.router.utils.Logger
import me.bravanex.android.router.utils.getFragmentActivity

/**
 * 请求，[start] 开始路由
 *
 * @see Result
 */
class Request(uri: Uri) : DataExtras<Request>() {

    /**
     * The private setter means the Uri changes only through setRedirect.
     */
    var uri: Uri = uri
        private set

    private var options: ActivityOptionsCompat? = null

    private var flags: Int = 0

    private var action: String? = null

    private var routeCallback: RouteCallback? = null

    private var activityResultCallback: ActivityResultCallback<ActivityResult>? = null

    // 是否能被重定向
    @JvmField
    internal var canRedirect = true

    internal fun getOptions() = options

    internal fun getFlags() = flags

    internal fun getAction() = action

    internal fun getRouteCallback() = routeCallback

    internal fun getActivityResultCallback() = activityResultCallback

    /**
     * A null string sets Uri.EMPTY rather than keeping the old Uri. When redirection is disabled,
     * the call only logs and the current Uri stays.
     */
    fun setRedirect(uri: String?): Request {
        if (canRedirect) {
            this.uri = if (uri == null) Uri.EMPTY else Uri.parse(uri)
        } else {
            Logger.e("can not redirect")
        }
        return this
    }

    fun addFlags(flags: Int): Request {
        // Bits are OR-ed into the current value, so 0x1 then 0x4 gives 0x5; setFlags overwrites
        // all bits instead.
        this.flags = this.flags or flags
        return this
    }

    fun setFlags(flags: Int): Request {
        this.flags = flags
        return this
    }

    fun setAction(action: String): Request {
        this.action = action
        return this
    }

    fun setOptions(options: ActivityOptionsCompat): Request {
        this.options = options
        return this
    }

    fun setRouteCallback(callback: RouteCallback): Request {
        this.routeCallback = callback
        return this
    }

    fun setActivityResultCallback(callback: ActivityResultCallback<ActivityResult>): Request {
        this.activityResultCallback = callback
        return this
    }

    fun start(activity: FragmentActivity) {
        RouteLauncher(this, activity, activity.lifecycle).launch()
    }

    fun start(fragment: Fragment) {
        // requireActivity throws if the fragment is not attached. The fragment's own lifecycle is
        // passed, not the activity's.
        RouteLauncher(this, fragment.requireActivity(), fragment.lifecycle).launch()
    }

    /**
     * 基于 [Context] 启动路由，[context] 为 [FragmentActivity] 时按 [start] (activity) 启动
     * @param context
     * @param lifecycle 生命周期跟随，可为空
     */
    @JvmOverloads
    fun start(context: Context, lifecycle: Lifecycle? = null) {
        val activity = getFragmentActivity(context)
        if (activity != null) {
            start(activity)
            return
        }
        // Reached only when no FragmentActivity is found, so the lifecycle here may be null.
        RouteLauncher(this, context, lifecycle).launch()
    }
}
