// Stand-in for AMap's search error (see com.amap.api.services.geocoder.GeocodeSearch), which its
// constructor declares, and the result code that a successful search hands its listener.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
