// Stand-in for the analytics service's agent: every call is accepted and nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
