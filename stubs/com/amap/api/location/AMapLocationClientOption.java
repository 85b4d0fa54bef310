// Stand-in for AMap's location SDK (com.amap.api.location): options for a location request.
package com.amap.api.location;

/**
 * Options for {@link AMapLocationClient}. The mode picks which of the phone's providers are asked
 * and needAddress whether an address is looked up; the other settings are only kept.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** GPS, then network, then passive. */
        Hight_Accuracy,
        /** Network, then passive. */
        Battery_Saving,
        /** GPS only. */
        Device_Sensors
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private boolean onceLocationLatest;
    private boolean wifiActiveScan = true;
    private boolean mockEnable;
    private boolean locationCacheEnable = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode == null ? AMapLocationMode.Hight_Accuracy : mode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        this.wifiActiveScan = wifiActiveScan;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
        return this;
    }

    AMapLocationMode getLocationMode() {
        return locationMode;
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    /** A copy, so later changes to the caller's option do not reach a started request. */
    AMapLocationClientOption copy() {
        AMapLocationClientOption copy = new AMapLocationClientOption();
        copy.locationMode = locationMode;
        copy.needAddress = needAddress;
        copy.onceLocationLatest = onceLocationLatest;
        copy.wifiActiveScan = wifiActiveScan;
        copy.mockEnable = mockEnable;
        copy.locationCacheEnable = locationCacheEnable;
        return copy;
    }
}
