// Stand-in for the analytics service's config helper: no channel is set here, so the channel is an empty string.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

    public static String getChannel(Context context) {
        return "";
    }
}
