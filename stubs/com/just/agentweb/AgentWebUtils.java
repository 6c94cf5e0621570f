// Stand-in for AgentWeb's AgentWebUtils (AgentWeb is not served): runs code on the main thread.
package com.just.agentweb;

import android.os.Handler;
import android.os.Looper;

public class AgentWebUtils {
    public static void runInUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
