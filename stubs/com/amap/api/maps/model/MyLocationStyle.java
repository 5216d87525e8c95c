// Stand-in for AMap 3D map SDK's MyLocationStyle.
package com.amap.api.maps.model;

public class MyLocationStyle {

    private boolean showMyLocation = true;

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }
}
