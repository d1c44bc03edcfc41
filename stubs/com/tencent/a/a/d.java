// Stand-in for the Tencent location SDK's location listener (obfuscated name kept): the callbacks the location manager calls.
package com.tencent.a.a;

public interface d {

    void a(c location, int error, String reason);

    void a(String name, int status, String desc);
}
