// Stand-in for AMap's location fix (see AMapLocationClient): a platform location with an error code.
// The address parts (province, city, district, street) are those of the address that the platform's
// Geocoder gives for the fix, as a device's geocoder does; without one they are null. The area code
// is null: a geocoder's address has none.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;

public class AMapLocation extends Location {
    private int errorCode;
    private Address address;

    public AMapLocation(Context context, Location fix) {
        super(fix);
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            address = found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException noGeocoder) {
            // no address without a geocoding service
        }
    }

    public AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }

    public String getAdCode() {
        return null;
    }
}
