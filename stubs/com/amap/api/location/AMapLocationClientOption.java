// Stand-in for AMap location SDK's AMapLocationClientOption; only interval and onceLocation affect the stand-in client.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationProtocol { HTTPS }

    public enum GeoLanguage { DEFAULT }

    public enum AMapLocationMode { Hight_Accuracy }

    private boolean gpsFirst;
    private long httpTimeOut;
    private boolean needAddress;
    private boolean onceLocation;
    private boolean wifiScan;
    private GeoLanguage geoLanguage;
    private AMapLocationMode locationMode;
    private long interval = 2000;

    /**
     * This stub ignores the protocol, whereas the real SDK applies it to its requests.
     */
    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    public boolean isGpsFirst() {
        return gpsFirst;
    }

    public void setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
    }

    public long getHttpTimeOut() {
        return httpTimeOut;
    }

    public void setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
    }

    /**
     * Ignored in this stub, whereas the real option records whether mock locations are accepted.
     */
    public void setMockEnable(boolean mockEnable) {
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public boolean isWifiScan() {
        return wifiScan;
    }

    public void setWifiScan(boolean wifiScan) {
        this.wifiScan = wifiScan;
    }

    public GeoLanguage getGeoLanguage() {
        return geoLanguage;
    }

    public void setGeoLanguage(GeoLanguage geoLanguage) {
        this.geoLanguage = geoLanguage;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
