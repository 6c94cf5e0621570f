package com.pelnelix.ventures.devkit.common;

import com.pelnelix.ventures.devkit.oss.OnUploadListener;

/**
 * The listener the app's screens hand to UploadUtils; the same three calls as OnUploadListener.
 */
public interface UploadListener extends OnUploadListener {
}
