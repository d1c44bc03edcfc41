// Stand-in for the Tencent LBS search SDK's coordinate: here it just holds a latitude and a longitude.
package com.tencent.lbssearch.object;

public class Location {

    public float lat;

    public float lng;

    public Location() {
    }

    public Location lat(float lat) {
        this.lat = lat;
        return this;
    }

    public Location lng(float lng) {
        this.lng = lng;
        return this;
    }
}
