// Stand-in for AMap's search error (see com.amap.api.services.geocoder.GeocodeSearch), which its
// constructor declares.
package com.amap.api.services.core;

public class AMapException extends Exception {
}
