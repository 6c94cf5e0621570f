/*
 * Maps any Throwable to a short user-facing message. Common HTTP, timeout, connection, parsing and
 * host failures get fixed texts.
 */
@file:JvmName("DataExceptionKt")

package com.ixnevex.fc.android.sdk.core.network

import com.google.gson.JsonSyntaxException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

/**
 * Anything else uses DataException.errorMsg, then its own message, then the unknown-error text.
 */
fun Throwable.getMsg(): String =
    when (this) {
        is HttpException -> "网络异常:${code()}"
        is SocketTimeoutException -> "连接超时"
        is ConnectException -> "连接异常"
        is JsonSyntaxException, is UnsupportedOperationException -> "解析数据异常"
        is UnknownHostException -> "无法连接网络"
        else -> (this as? DataException)?.errorMsg ?: this.message ?: "未知错误"
    }
