// Stand-in for the Tencent map SDK's marker: here it keeps its position, title and whether its info window was shown; nothing is drawn.
package com.tencent.mapsdk.raster.model;

public class Marker {

    private LatLng position;

    private String title;

    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public void setTitle(String text) {
        title = text;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
