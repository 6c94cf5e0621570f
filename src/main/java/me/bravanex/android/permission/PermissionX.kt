package me.bravanex.android.permission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 权限申请入口：PermissionX.with(activity).permissions(...).request { allGranted, granted, denied -> }
 */
object PermissionX {

    @JvmStatic
    fun with(activity: FragmentActivity): PermissionBuilder = PermissionBuilder(activity)

    /**
     * 对话框与系统申请都基于 fragment 所在的 activity，fragment 须已 attach。
     */
    @JvmStatic
    fun with(fragment: Fragment): PermissionBuilder = PermissionBuilder(fragment.requireActivity())
}
