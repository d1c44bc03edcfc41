// Stand-in for the plug-in framework's host callbacks: overridable hooks with default answers; the framework never calls them here.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class RePluginCallbacks {
    protected final Context mContext;

    public RePluginCallbacks(Context context) {
        mContext = context;
    }

    public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent, int process) {
        return false;
    }
}
