// Stand-in for the Tencent location SDK's location manager: here there is no location service, so every request reports no fix with a non-zero error code.
package com.tencent.map.geolocation;

import android.content.Context;

public class TencentLocationManager {

    private static final int ERROR_NO_FIX = 1;

    private TencentLocationManager() {
    }

    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager();
    }

    public void requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        // Answers at once, inside this call, with a null fix.
        listener.onLocationChanged((TencentLocation) null, ERROR_NO_FIX, "no location service");
    }

    public void removeUpdates(TencentLocationListener listener) {
    }
}
