// Stand-in for the Tencent map SDK's marker options: here a builder that keeps the values set.
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {

    LatLng position;

    String title;

    private float anchorU;

    private float anchorV;

    private BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String text) {
        title = text;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }
}
