// Stand-in for the Tencent location SDK's location request: here it only keeps the interval and level set.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private long interval;

    private int level;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int level) {
        this.level = level;
        return this;
    }
}
