package me.bravanex.android.router.route

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityOptionsCompat

/**
 * Property forms of [Request]'s internal getters and of [RouteHolder]'s instance, as
 * [RouteLauncher] reads them.
 */
internal val Request.options: ActivityOptionsCompat?
    get() = getOptions()

internal val Request.flags: Int
    get() = getFlags()

internal val Request.action: String?
    get() = getAction()

internal val Request.routeCallback: RouteCallback?
    get() = getRouteCallback()

internal val Request.activityResultCallback: ActivityResultCallback<ActivityResult>?
    get() = getActivityResultCallback()

internal fun RouteHolder.Companion.getInstance(): RouteHolder = instance
