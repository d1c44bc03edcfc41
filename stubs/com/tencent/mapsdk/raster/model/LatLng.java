// Stand-in for the Tencent map SDK's coordinate value: here it just holds a latitude and a longitude.
package com.tencent.mapsdk.raster.model;

public class LatLng {

    private final double latitude;

    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
