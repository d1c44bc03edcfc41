// Stand-in for the Tencent location SDK's location fix (obfuscated name kept): here never handed out, as no fix is ever made.
package com.tencent.a.a;

public interface c {

    double b();

    double c();

    String e();

    String f();

    String g();

    String h();
}
