/*
 * Base fragment whose back handler returns false for every press unless a subclass overrides it.
 * The deprecation points callers to OnBackPressedDispatcher.
 */
package com.ixnevex.fc.android.sdk.internal.base

import androidx.fragment.app.Fragment

import com.ixnevex.fc.android.sdk.core.util.FragmentBackHelper

open class FCFragment : Fragment() , FragmentBackHelper.OnBackHandler{

    @Deprecated(
        message = "use OnBackPressedDispatcher",
        replaceWith = ReplaceWith("false")
    )
    override fun onBackPress(): Boolean {
        return false
    }
}
