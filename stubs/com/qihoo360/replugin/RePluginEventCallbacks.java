// Stand-in for the plug-in framework's event callbacks: overridable hooks with empty bodies; the framework never calls them here.
package com.qihoo360.replugin;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {
    protected final Context mContext;

    public RePluginEventCallbacks(Context context) {
        mContext = context;
    }

    public void onInstallPluginFailed(String path, InstallResult code) {
    }

    public void onInstallPluginSucceed(PluginInfo info) {
    }

    public void onStartActivityCompleted(String plugin, String activity, boolean result) {
    }

    public enum InstallResult {
    }
}
