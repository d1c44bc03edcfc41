// Stand-in for the Tencent location SDK's location fix: here never handed out, as no fix is ever made. e(), f(), g() and h() keep their obfuscated names.
package com.tencent.map.geolocation;

public interface TencentLocation {

    double getLatitude();

    double getLongitude();

    String e();

    String f();

    String g();

    String h();
}
