package com.ixnevex.matrixnum.network;

import com.ixnevex.fc.android.sdk.core.network.DataExceptionKt;

/**
 * The text to show for a failed request.
 */
public class NetDataUtil {
    public static String getMessage(Throwable throwable) {
        return DataExceptionKt.getMsg(throwable);
    }
}
