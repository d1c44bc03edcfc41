// Stand-in for the Tencent map SDK's map UI settings: here the setters only keep their values.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {

    private int scaleViewPosition;

    private boolean zoomGesturesEnabled;

    UiSettings() {
    }

    public void setScaleViewPosition(int position) {
        scaleViewPosition = position;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
