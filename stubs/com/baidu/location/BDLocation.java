// Stand-in for the Baidu location SDK's fix: wraps an android.location.Location and an optional Address.
package com.baidu.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61, TypeCriteriaException = 62, TypeNetWorkException = 63,
            TypeOffLineLocation = 66, TypeNetWorkLocation = 161, TypeServerError = 167;

    private final Location location;
    private final Address address;
    private final int locType;

    public BDLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
        // Only the GPS (61) or network (161) type comes out here, chosen by the Location's
        // provider; the SDK also reports error types such as 62, 63 and 167.
        this.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    private static String str(String s) { return s == null ? "" : s; }

    public int getLocType() { return locType; }

    /**
     * Coordinates are the Location's own; the SDK gives them in the coordinate type set on the
     * client's option.
     */
    public double getLatitude() { return location.getLatitude(); }

    public double getLongitude() { return location.getLongitude(); }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
    }

    public String getLocTypeDescription() { return locType == TypeGpsLocation ? "gps location" : "network location"; }

    public float getRadius() { return location.getAccuracy(); }

    public String getCountryCode() { return address == null ? "" : str(address.getCountryCode()); }

    public String getCountry() { return address == null ? "" : str(address.getCountryName()); }

    public String getProvince() { return address == null ? "" : str(address.getAdminArea()); }

    public String getCity() { return address == null ? "" : str(address.getLocality()); }

    public String getCityCode() { return null; }

    public String getDistrict() { return address == null ? "" : str(address.getSubLocality()); }

    public String getTown() { return null; }

    public String getStreet() { return address == null ? "" : str(address.getThoroughfare()); }

    public String getStreetNumber() { return address == null ? "" : str(address.getSubThoroughfare()); }

    public String getAddrStr() {
        return address == null || address.getMaxAddressLineIndex() < 0 ? "" : str(address.getAddressLine(0));
    }

    public int getUserIndoorState() { return 0; }

    public float getDirection() { return location.getBearing(); }

    public String getLocationDescribe() { return address == null ? "" : str(address.getFeatureName()); }

    public List<Poi> getPoiList() { return new ArrayList<>(); }

    public PoiRegion getPoiRegion() { return null; }

    public float getSpeed() { return location.getSpeed(); }

    public int getSatelliteNumber() { return 0; }

    public double getAltitude() { return location.getAltitude(); }

    public int getGpsAccuracyStatus() { return 0; }

    public boolean hasAltitude() { return location.hasAltitude(); }

    public int getOperators() { return 0; }
}
