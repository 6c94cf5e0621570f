// Plain stand-in for the original project's private 360° viewer module, which can't be had (a renderer,
// not rebuilt): startEmbeddedActivity hands the file to whatever app on the device views it.
package com.xw.vrlibrary.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class VR360ConfigBundle {
    private String mFilePath;

    public static VR360ConfigBundle newInstance() {
        return new VR360ConfigBundle();
    }

    public VR360ConfigBundle setFilePath(String filePath) {
        mFilePath = filePath;
        return this;
    }

    public void startEmbeddedActivity(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mFilePath)));
        } catch (ActivityNotFoundException e) {
            Log.w("VR360ConfigBundle", "no viewer for " + mFilePath);
        }
    }
}
