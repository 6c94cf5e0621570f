package me.bravanex.android.router.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity

/**
 * The argument form of [Context.getFragmentActivity].
 */
internal fun getFragmentActivity(context: Context): FragmentActivity? = context.getFragmentActivity()
