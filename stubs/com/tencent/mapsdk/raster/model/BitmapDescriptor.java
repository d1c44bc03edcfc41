// Stand-in for the Tencent map SDK's marker icon handle: here an empty token, no bitmap behind it.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
