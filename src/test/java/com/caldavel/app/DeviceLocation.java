package com.caldavel.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The device's position, set by the start and the tests that locate: the platform's last known fix,
 * and the device's geocoder (the shadow of Geocoder where a run names it in its shadows), which answers
 * the address named for a position.
 */
@Implements(Geocoder.class)
public class DeviceLocation {
    private static final Map<String, Address> addresses = new HashMap<>();

    /** Gives the platform's location manager a last known fix, which the AMap stand-in reports. */
    public static void lastKnownLocation(String provider, double lat, double lng) {
        Location fix = new Location(provider);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(provider, fix);
    }

    /** the address that the geocoder answers for the position: province, city and district */
    public static void address(double lat, double lng, String province, String city, String district) {
        Address address = new Address(Locale.CHINA);
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        addresses.put(lat + "," + lng, address);
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int maxResults) {
        List<Address> found = new ArrayList<>();
        if (addresses.containsKey(lat + "," + lng) && maxResults > 0) {
            found.add(addresses.get(lat + "," + lng));
        }
        return found;
    }

    @Resetter
    public static void reset() {
        addresses.clear();
    }
}
