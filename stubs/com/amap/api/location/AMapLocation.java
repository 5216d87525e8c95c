// Stand-in for AMap location SDK's AMapLocation.
package com.amap.api.location;

public class AMapLocation {

    private final double latitude;
    private final double longitude;

    AMapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Always 0 in this stub, whereas the real SDK returns 0 only on success.
     */
    public int getErrorCode() {
        return 0;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
