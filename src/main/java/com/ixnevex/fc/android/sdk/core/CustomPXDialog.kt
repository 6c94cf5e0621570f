/*
 * Shows a permission prompt built from an inflated layout, handing its two buttons to the base
 * dialog and rewriting the text whenever the base class requests a UI update. When
 * showReasonOrGoSettings is true, the dialog shows message with allow and deny labels; otherwise
 * it shows a fixed text that embeds permiss, with go-to-settings and cancel labels.
 */
package com.ixnevex.fc.android.sdk.core

import android.content.Context
import android.os.Bundle
import android.view.View

import com.ixnevex.fc.android.sdk.core.databinding.FcPxDialogDefaultBinding

import me.bravanex.android.permission.dialog.PermissionDialog

class CustomPXDialog(context: Context,var message :String,var permiss :String) :
    PermissionDialog(context, me.bravanex.android.permission.R.style.PxDefaultDialog) {

    /**
     * Assigned in onCreate, so the button getters and onUpdatePermissionUI throw
     * UninitializedPropertyAccessException if called before it.
     */
    private lateinit var binding: FcPxDialogDefaultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FcPxDialogDefaultBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun getNegativeButton(): View {

        return binding.negativeBtn

    }

    override fun getPositiveButton(): View {
        return binding.positiveBtn
    }

    override fun onUpdatePermissionUI(permissions: MutableList<String>, showReasonOrGoSettings: Boolean) {

        if (showReasonOrGoSettings){
            binding.messageText.text = message
            binding.positiveBtn.text = "允许"
            binding.negativeBtn.text = "拒绝"
        }else{
            binding.messageText.text = "获取权限失败，为了正常使用该功能，请通过【设置-权限管理】开启【$permiss】权限。"
            binding.positiveBtn.text = "去设置"
            binding.negativeBtn.text = "取消"
        }

    }
}
