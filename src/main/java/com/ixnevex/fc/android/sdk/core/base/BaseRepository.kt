/*
 * Unwraps TResp responses into their data or throws DataException, so subclasses treat a non-200
 * code or missing data as an exception.
 */
package com.ixnevex.fc.android.sdk.core.base

import com.ixnevex.fc.android.sdk.core.network.DataException
import com.ixnevex.fc.android.sdk.core.network.TResp

/**
 * 数据源基类, 本类用于快速检测返回数据
 */
open class BaseRepository {

    /**
     * 返回确保 data 不为空的结果
     */
    @Suppress("NOTHING_TO_INLINE")
    inline fun <T : Any?> TResp<T>.asData(): T {
        val data = data
        // Example: code 500 with null data throws with code 0, not 500, because the null branch is
        // tested before the code branch.
        return if (code == 200 && data != null) {
            data
        } else if (data == null) {
            // data 为空时以 0 作为错误码
            DataException(
                0,
                ".data is null"
            ).let {
                throw it
            }
        } else {
            DataException(
                code,
                msg
            ).let {
                throw it
            }
        }
    }

    /**
     * 返回不确保 data 不为的结果
     */
    @Suppress("NOTHING_TO_INLINE")
    inline fun <T : Any?> TResp<T>.asDataNullable(): T? {
        // Only the code is checked here, so a 200 response with null data returns null.
        return if (code == 200) {
            data
        } else {
            DataException(
                code,
                msg
            ).let {
                throw it
            }
        }
    }

}
