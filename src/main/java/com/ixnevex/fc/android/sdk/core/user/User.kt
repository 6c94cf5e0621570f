/*
 * Plain holder of the logged-in user: twelve nullable String properties with no logic, so values
 * such as point and sex are text too.
 */
package com.ixnevex.fc.android.sdk.core.user

/**
 * 登录用户, 由 UserManager 以 json 缓存; 未给出的字段为 null
 */
class User {
    var id: String? = null
    var name: String? = null
    var portrait: String? = null
    var mobile: String? = null
    var realName: String? = null
    var sex: String? = null
    var token: String? = null
    var email: String? = null
    var deleted: String? = null
    var code: String? = null
    var point: String? = null
    var status: String? = null
}
