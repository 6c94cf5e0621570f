package me.bravanex.android.permission

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import me.bravanex.android.activitylauncher.launchActivityForResult
import me.bravanex.android.activitylauncher.requestPermissionsForResult
import me.bravanex.android.permission.dialog.PermissionDialog
import me.bravanex.android.permission.strategy.ReasonStrategy
import me.bravanex.android.permission.strategy.ToSettingsStrategy

/**
 * 一次权限申请：
 * 1. 已全部授予时直接回调 true；
 * 2. [ReasonStrategy.BeforeRequest] 时先弹说明框，拒绝则回调 false；在 askInterval 内说明框已弹过则不再打扰，直接回调 false；
 * 3. 系统申请后，[ReasonStrategy.AfterRequest] 时对仍可再问的权限弹一次说明框，同意则再申请一次；
 * 4. 有被永久拒绝（系统不再弹框）的权限且 [ToSettingsStrategy.ALLOW] 时，弹框引导去设置页，返回后按当时的授权结果回调。
 */
class PermissionBuilder internal constructor(private val activity: FragmentActivity) {

    private val permissions = LinkedHashSet<String>()
    private var reasonStrategy = ReasonStrategy.NotExplain
    private val toSettingsStrategy = ToSettingsStrategy.ALLOW
    private var reasonDialog: PermissionDialog? = null
    private var askInterval = 0L
    private var explainedAfterRequest = false
    private lateinit var callback: RequestCallback

    fun permissions(vararg permissions: String): PermissionBuilder {
        this.permissions.addAll(permissions)
        return this
    }

    fun permissions(permissions: List<String>): PermissionBuilder {
        this.permissions.addAll(permissions)
        return this
    }

    fun setReasonStrategy(strategy: ReasonStrategy): PermissionBuilder {
        reasonStrategy = strategy
        return this
    }

    /**
     * 说明框与去设置框共用此对话框；不设置时用默认布局的 [PermissionDialog]。
     */
    fun setReasonDialog(dialog: PermissionDialog): PermissionBuilder {
        reasonDialog = dialog
        return this
    }

    /**
     * @param interval 申请前说明框的静默时间，毫秒；0 表示每次都弹
     */
    fun setAskInterval(interval: Long): PermissionBuilder {
        askInterval = interval
        return this
    }

    fun request(callback: RequestCallback) {
        this.callback = callback
        val denied = deniedPermissions()
        if (denied.isEmpty()) {
            finish()
        } else if (reasonStrategy == ReasonStrategy.BeforeRequest) {
            if (inAskInterval(denied)) {
                finish()
            } else {
                markAsked(denied)
                showDialog(denied, true) { requestNow(denied) }
            }
        } else {
            requestNow(denied)
        }
    }

    private fun requestNow(permissions: List<String>) {
        requestPermissionsForResult(activity, permissions.toTypedArray()) { onRequestResult() }
    }

    private fun onRequestResult() {
        val denied = deniedPermissions()
        // 申请后系统不再给出说明的被拒权限，即“拒绝且不再询问”
        val forever = denied.filterNot { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        val askable = denied - forever.toSet()
        if (reasonStrategy == ReasonStrategy.AfterRequest && !explainedAfterRequest && askable.isNotEmpty()) {
            explainedAfterRequest = true
            showDialog(askable, true) { requestNow(askable) }
        } else if (forever.isNotEmpty() && toSettingsStrategy == ToSettingsStrategy.ALLOW) {
            showDialog(forever, false) {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.packageName, null)
                )
                launchActivityForResult(activity, intent, null) { finish() }
            }
        } else {
            finish()
        }
    }

    /**
     * 拒绝或取消对话框即结束本次申请。
     */
    private fun showDialog(list: List<String>, showReason: Boolean, onPositive: () -> Unit) {
        val dialog = reasonDialog ?: PermissionDialog(activity).also { reasonDialog = it }
        dialog.show()
        dialog.onUpdatePermissionUI(list.toMutableList(), showReason)
        dialog.setOnCancelListener { finish() }
        dialog.getPositiveButton().setOnClickListener {
            dialog.dismiss()
            onPositive()
        }
        dialog.getNegativeButton().setOnClickListener {
            dialog.dismiss()
            finish()
        }
    }

    private fun deniedPermissions(): List<String> = permissions.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }

    private fun finish() {
        val denied = deniedPermissions()
        callback.onResult(denied.isEmpty(), permissions.filterNot { it in denied }, denied)
    }

    private fun askKey(denied: List<String>) = denied.sorted().joinToString(",")

    private fun inAskInterval(denied: List<String>): Boolean {
        val last = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(askKey(denied), 0L)
        return System.currentTimeMillis() - last < askInterval
    }

    private fun markAsked(denied: List<String>) {
        activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
            .putLong(askKey(denied), System.currentTimeMillis()).apply()
    }

    private companion object {
        const val SP_NAME = "permissionx"
    }
}
