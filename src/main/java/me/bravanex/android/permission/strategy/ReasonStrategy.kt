package me.bravanex.android.permission.strategy

/**
 * 描述：授权时对话框规则
 *
 */
enum class ReasonStrategy {
    /**
     * Decides when the permission rationale dialog is shown, if ever.
     */
    BeforeRequest,// 请求权限前显示
    AfterRequest,// 请求权限失败显示
    NotExplain// 不显示
}
