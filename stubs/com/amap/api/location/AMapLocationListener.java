// Stand-in for AMap's location SDK (com.amap.api.location): receives location results.
package com.amap.api.location;

/** Called on the main thread with each result; check getErrorCode() == 0 before using it. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
