/*
 * Generic response envelope with nullable code, message, payload and display-message fields.
 */
package com.ixnevex.fc.android.sdk.core.network

data class TResp<T>(
    var code: Int? = 0,
    var msg: String? = "",
    var data: T? = null,
    var show_msg: String? = ""
)
