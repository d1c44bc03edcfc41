// Stand-in for the plug-in framework's entry point: no plug-in APK can be loaded here, so none is installed and install/preload fail.
package com.qihoo360.replugin;

import com.qihoo360.replugin.model.PluginInfo;

public class RePlugin {

    public static boolean isPluginInstalled(String pluginName) {
        return false;
    }

    public static PluginInfo install(String path) {
        return null;
    }

    public static boolean preload(PluginInfo pluginInfo) {
        return false;
    }

    public static boolean addCertSignature(String signature) {
        return true;
    }
}
