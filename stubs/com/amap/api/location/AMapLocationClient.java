// Stand-in for AMap's location SDK (com.amap.api.location): the location client.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Locates the phone without AMap's server: startLocation() takes the last known position from
 * Android's LocationManager (providers by mode: GPS, network, passive; the first with a fix) and
 * its address from Android's Geocoder, then posts one {@link AMapLocation} to the listener on the
 * main thread. After onDestroy() nothing more is reported.
 */
public class AMapLocationClient {

    private final Context context;
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile boolean destroyed;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        this.geocoder = new Geocoder(this.context, Locale.getDefault());
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option.copy();
    }

    /**
     * Each call reports one result, read from Android's last known position on the calling thread
     * before it is posted; AMap's own client by default keeps locating and reports again at the
     * option's interval until stopLocation() or onDestroy().
     */
    public void startLocation() {
        if (destroyed) {
            return;
        }
        final AMapLocation result = locate(option);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocationListener current = listener;
                if (!destroyed && current != null) {
                    current.onLocationChanged(result);
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private AMapLocation locate(AMapLocationClientOption request) {
        Location fix;
        try {
            fix = lastKnownLocation(request.getLocationMode());
        } catch (SecurityException denied) {
            return new AMapLocation(AMapLocation.ERROR_CODE_NO_PERMISSION,
                    "no location permission: " + denied.getMessage());
        }
        if (fix == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_NO_LOCATION,
                    "no location: the phone has no last known position");
        }
        AMapLocation result = new AMapLocation(fix);
        if (request.isNeedAddress()) {
            fillAddress(result);
        }
        return result;
    }

    private Location lastKnownLocation(AMapLocationClientOption.AMapLocationMode mode) {
        LocationManager manager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        for (String provider : providers(mode)) {
            Location fix;
            try {
                fix = manager.getLastKnownLocation(provider);
            } catch (IllegalArgumentException noSuchProvider) {
                continue;
            }
            if (fix != null) {
                return fix;
            }
        }
        return null;
    }

    private static String[] providers(AMapLocationClientOption.AMapLocationMode mode) {
        switch (mode) {
            case Device_Sensors:
                return new String[] {LocationManager.GPS_PROVIDER};
            case Battery_Saving:
                return new String[] {LocationManager.NETWORK_PROVIDER,
                        LocationManager.PASSIVE_PROVIDER};
            default:
                return new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                        LocationManager.PASSIVE_PROVIDER};
        }
    }

    private void fillAddress(AMapLocation result) {
        if (!Geocoder.isPresent()) {
            result.setError(AMapLocation.ERROR_CODE_NO_ADDRESS,
                    "no address: no geocoder on this phone");
            return;
        }
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(result.getLatitude(), result.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException failed) {
            result.setError(AMapLocation.ERROR_CODE_ADDRESS_FAILED,
                    "address lookup failed: " + failed.getMessage());
            return;
        }
        if (addresses == null || addresses.isEmpty() || addresses.get(0) == null) {
            result.setError(AMapLocation.ERROR_CODE_NO_ADDRESS, "no address for this position");
            return;
        }
        Address address = addresses.get(0);
        String city = address.getLocality() != null
                ? address.getLocality() : address.getSubAdminArea();
        result.setAddress(address.getCountryName(), address.getAdminArea(), city,
                address.getSubLocality(), address.getThoroughfare());
    }
}
