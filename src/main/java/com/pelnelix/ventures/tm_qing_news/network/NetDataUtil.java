/*
 * Turns a request failure into the text shown to the user: HTTP errors carry their status code,
 * such as 服务器错误(404), I/O errors a connection failure, anything else a generic failure.
 */
package com.pelnelix.ventures.tm_qing_news.network;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * The message a failed request shows.
 */
public class NetDataUtil {

    public static String getMessage(Throwable throwable) {
        if (throwable instanceof HttpException) {
            return "服务器错误(" + ((HttpException) throwable).code() + ")";
        }
        if (throwable instanceof IOException) {
            return "网络连接失败";
        }
        return "请求失败";
    }
}
