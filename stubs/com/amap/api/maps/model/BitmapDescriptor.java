// Stand-in for AMap's marker icon (see com.amap.api.maps.MapView): its own copy of the bitmap, since
// callers recycle theirs.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
