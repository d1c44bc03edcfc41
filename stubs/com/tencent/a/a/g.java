// Stand-in for the Tencent location SDK's location request (obfuscated name kept): here it only keeps the interval and level set.
package com.tencent.a.a;

public class g {

    private long interval;

    private int level;

    private g() {
    }

    public static g a() {
        return new g();
    }

    public g a(long interval) {
        this.interval = interval;
        return this;
    }

    public g a(int level) {
        this.level = level;
        return this;
    }
}
