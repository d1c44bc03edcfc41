// Stand-in for the Tencent map SDK's map controller: here it only keeps the markers added and the last camera centre and zoom.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    private final List<Marker> markers = new ArrayList<Marker>();

    private LatLng center;

    private int zoom;

    TencentMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setCenter(LatLng latLng) {
        center = latLng;
    }

    /**
     * Sets the centre at once; nothing is animated.
     */
    public void animateTo(LatLng latLng) {
        center = latLng;
    }

    public void setZoom(int level) {
        zoom = level;
    }
}
