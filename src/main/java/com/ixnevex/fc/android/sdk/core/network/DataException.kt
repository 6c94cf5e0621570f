/*
 * IOException subtype with nullable code, message and optional raw JSON.
 */
package com.ixnevex.fc.android.sdk.core.network

import java.io.IOException

class DataException(val errorCode: Int?, val errorMsg: String?, val originJson: String? = null) :
    IOException(errorMsg)
