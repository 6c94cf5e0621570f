/*
 * Two options for whether going to the settings page is allowed.
 */
package me.bravanex.android.permission.strategy

enum class ToSettingsStrategy {
    //不允许去设置页面
    NotAllow,

    //允许去设置页面
    ALLOW
}
