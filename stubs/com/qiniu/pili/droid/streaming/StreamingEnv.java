// Stand-in for Qiniu's PLDroidMediaStreaming (not served). Live push needs a camera, an encoder and a
// streaming server, which are not rebuilt: the environment setup that the app calls before its live
// screens has nothing to prepare here.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {

    public static void init(Context context) {
    }
}
