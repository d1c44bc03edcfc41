// Stand-in for the Tencent location SDK's location manager (obfuscated name kept): here there is no location service, so every request reports no fix with a non-zero error code.
package com.tencent.a.a;

import android.content.Context;

public class e {

    private static final int ERROR_NO_FIX = 1;

    private e() {
    }

    public static e a(Context context) {
        return new e();
    }

    public void a(g request, d listener) {
        listener.a((c) null, ERROR_NO_FIX, "no location service");
    }

    public void a(d listener) {
    }
}
