// Stand-in for AMap's location SDK (com.amap.api.location): one location result with its address.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

/**
 * A location result. Error code 0 means a position with an address; otherwise getErrorInfo()
 * says why (12 no location, 13 no address, 14 no location permission, 15 address lookup failed;
 * for 13 and 15 the position is still filled in). Text getters never return null.
 */
public class AMapLocation extends Location {

    static final int LOCATION_SUCCESS = 0;
    static final int ERROR_CODE_NO_LOCATION = 12;
    static final int ERROR_CODE_NO_ADDRESS = 13;
    static final int ERROR_CODE_NO_PERMISSION = 14;
    static final int ERROR_CODE_ADDRESS_FAILED = 15;

    static final int LOCATION_TYPE_NONE = 0;
    static final int LOCATION_TYPE_GPS = 1;
    static final int LOCATION_TYPE_NETWORK = 2;
    static final int LOCATION_TYPE_OTHER = 3;

    static final int GPS_ACCURACY_UNKNOWN = -1;
    static final int GPS_ACCURACY_BAD = 0;
    static final int GPS_ACCURACY_GOOD = 1;

    /** A GPS fix at or under this many metres counts as good. */
    private static final float GOOD_GPS_ACCURACY_METRES = 50f;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType = LOCATION_TYPE_NONE;
    private int gpsAccuracyStatus = GPS_ACCURACY_UNKNOWN;
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";

    /** A result with no position, only an error. */
    AMapLocation(int errorCode, String errorInfo) {
        super("none");
        setError(errorCode, errorInfo);
    }

    /** A result at the phone's position; the address is filled in afterwards. */
    AMapLocation(Location fix) {
        super(fix);
        String provider = fix.getProvider();
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            locationType = LOCATION_TYPE_GPS;
            if (fix.hasAccuracy()) {
                gpsAccuracyStatus = fix.getAccuracy() <= GOOD_GPS_ACCURACY_METRES
                        ? GPS_ACCURACY_GOOD : GPS_ACCURACY_BAD;
            }
        } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
            locationType = LOCATION_TYPE_NETWORK;
        } else {
            locationType = LOCATION_TYPE_OTHER;
        }
    }

    void setError(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo == null ? "" : errorInfo;
    }

    void setAddress(String country, String province, String city, String district, String street) {
        this.country = orEmpty(country);
        this.province = orEmpty(province);
        this.city = orEmpty(city);
        this.district = orEmpty(district);
        this.street = orEmpty(street);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** 1 GPS, 2 network, 3 another provider, 0 none. */
    public int getLocationType() {
        return locationType;
    }

    /** 1 good, 0 bad, -1 unknown (not a GPS fix, or no accuracy). */
    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }
}
