package me.bravanex.android.permission.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import me.bravanex.android.permission.R
import me.bravanex.android.permission.databinding.PxDialogDefaultBinding

/**
 * 权限说明对话框。PermissionX 先 show()，再调用 [onUpdatePermissionUI]，然后给两个按钮设置点击。
 * 默认布局为 px_dialog_default；子类可在 onCreate 里换成自己的布局并覆盖这三个方法。
 */
open class PermissionDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.PxDefaultDialog
) : AppCompatDialog(context, themeResId) {

    private lateinit var binding: PxDialogDefaultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PxDialogDefaultBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    open fun getNegativeButton(): View = binding.negativeBtn

    open fun getPositiveButton(): View = binding.positiveBtn

    /**
     * @param permissions 本次说明的权限
     * @param showReasonOrGoSettings true 说明申请理由（允许/拒绝），false 引导去设置页（去设置/取消）
     */
    open fun onUpdatePermissionUI(permissions: MutableList<String>, showReasonOrGoSettings: Boolean) {
        if (showReasonOrGoSettings) {
            binding.messageText.setText(R.string.px_reason_message)
            binding.positiveBtn.setText(R.string.px_allow)
            binding.negativeBtn.setText(R.string.px_deny)
        } else {
            binding.messageText.setText(R.string.px_settings_message)
            binding.positiveBtn.setText(R.string.px_to_settings)
            binding.negativeBtn.setText(R.string.px_cancel)
        }
    }
}
