// Stand-in for the analytics service's config helper under its shrunk name: no channel is set here, so the channel is an empty string.
package com.umeng.analytics;

import android.content.Context;

public class a {

    public static String b(Context context) {
        return "";
    }
}
