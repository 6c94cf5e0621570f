package me.bravanex.android.activitylauncher

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger

private val nextKey = AtomicInteger()

/**
 * Starts [intent] and hands its result to [callback], without overriding onActivityResult.
 */
fun launchActivityForResult(
    activity: FragmentActivity,
    intent: Intent,
    options: ActivityOptionsCompat?,
    callback: (ActivityResult) -> Unit
) = launch(activity, ActivityResultContracts.StartActivityForResult(), intent, options, callback)

/**
 * Asks the system for [permissions]; [callback] gets each permission with whether it was granted.
 */
internal fun requestPermissionsForResult(
    activity: FragmentActivity,
    permissions: Array<String>,
    callback: (Map<String, Boolean>) -> Unit
) = launch(activity, ActivityResultContracts.RequestMultiplePermissions(), permissions, null, callback)

/**
 * Registers a one-shot launcher under a fresh key; it unregisters itself when the result arrives.
 * Registering without a lifecycle is allowed at any time, so this works after onCreate too.
 */
private fun <I, O> launch(
    activity: FragmentActivity,
    contract: ActivityResultContract<I, O>,
    input: I,
    options: ActivityOptionsCompat?,
    callback: (O) -> Unit
) {
    var launcher: ActivityResultLauncher<I>? = null
    launcher = activity.activityResultRegistry.register(
        "activity_launcher_rq#" + nextKey.getAndIncrement(), contract
    ) { result ->
        launcher?.unregister()
        callback(result)
    }
    launcher.launch(input, options)
}
