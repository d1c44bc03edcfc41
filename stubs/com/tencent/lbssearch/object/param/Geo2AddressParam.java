// Stand-in for the Tencent LBS search SDK's reverse-geocoding request: here it only keeps the location set.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {

    private Location location;

    public Geo2AddressParam() {
    }

    public Geo2AddressParam location(Location location) {
        this.location = location;
        return this;
    }
}
