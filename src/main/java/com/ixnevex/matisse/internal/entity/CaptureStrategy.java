package com.ixnevex.matisse.internal.entity;

import java.io.Serializable;

/**
 * Where a photo taken from the picker goes: the public Pictures folder or the app's own one, shared
 * with the camera through the FileProvider of the given authority.
 */
public class CaptureStrategy implements Serializable {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
