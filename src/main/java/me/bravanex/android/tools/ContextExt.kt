/*
 * Finds the activity behind a possibly wrapped context and starts activities by class, with
 * optional extras and launch options.
 */
package me.bravanex.android.tools

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

fun Context.getFragmentActivity(): FragmentActivity? {
    // Tested before ContextWrapper because an activity is also a wrapper; unwrapping ends in null
    // at a context that is neither.
    return when (this) {
        is FragmentActivity -> {
            this
        }
        is ContextWrapper -> {
            baseContext.getFragmentActivity()
        }
        else -> null
    }
}

fun Context.getActivity(): Activity? {
    return when (this) {
        is Activity -> {
            this
        }
        is ContextWrapper -> {
            baseContext.getActivity()
        }
        else -> null
    }
}

inline fun <reified T> Context.startAct(
    options: Bundle? = null,
    noinline putBlock: (Intent.() -> Unit)? = null
) where T : Activity {
    val intent = Intent(this, T::class.java)
    // Runs before launch, so any extras it puts reach the started activity.
    putBlock?.invoke(intent)
    options?.let {
        startActivity(intent, it)
    } ?: startActivity(intent)
}
