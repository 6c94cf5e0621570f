package com.ixnevex.matrixnum.utils;

import android.content.Context;

import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

/**
 * The uploader of the store that devkit's config names.
 */
public class GetUploaderConfig {
    private final Context context;

    public GetUploaderConfig(Context context) {
        this.context = context;
    }

    /** null when devkit has not been started */
    public UploadUtils getUploader() {
        return TmDevkit.isInit() ? new UploadUtils(context) : null;
    }
}
