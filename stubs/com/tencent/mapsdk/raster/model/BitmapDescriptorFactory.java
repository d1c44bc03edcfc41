// Stand-in for the Tencent map SDK's marker icon factory: here it hands out an empty icon token.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
