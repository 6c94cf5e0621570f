package com.ixnevex.matrixnum.utils;

import android.os.Environment;

/**
 * Where recorded short videos are kept.
 */
public class Config {
    public static String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory() + "/matrixnum/video";
}
