/*
 * Carries an integer result code plus extra data, and resultStr gives the name of any predefined
 * code.
 */
package me.bravanex.android.router.route

import me.bravanex.android.router.base.DataExtras

/**
 * 结果
 *
 * @see Request
 */
class Result(val resultCode: Int = 0) : DataExtras<Result>() {

    val resultStr: String
        get() = when (resultCode) {
            SUCCEED -> "SUCCEED"
            FAIL -> "FAIL"
            CANCEL -> "CANCEL"
            NO_RESULT -> "NO_RESULT"
            INTERRUPTED -> "INTERRUPTED"
            NOT_FOUND -> "NOT_FOUND"
            NOT_SUPPORTED -> "NOT_SUPPORTED"
            INVALID_ROUTE -> "INVALID_ROUTE"
            else -> resultCode.toString()
        }

    companion object {
        /**
         * SUCCEED is zero and is the default constructor value. Every other predefined code is a
         * distinct negative value.
         */
        const val SUCCEED = 0
        const val FAIL = -0x3d
        const val CANCEL = -0x3e
        const val INTERRUPTED = -0x40
        // 没有结果
        const val NO_RESULT = -0x3f
        // 路由未找到
        const val NOT_FOUND = -0x41
        // 不支持
        const val NOT_SUPPORTED = -0x42
        // 无效路由
        const val INVALID_ROUTE = -0x43
    }
}
