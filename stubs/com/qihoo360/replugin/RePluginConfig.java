// Stand-in for the plug-in framework's host config: keeps what it is given; nothing reads it here.
package com.qihoo360.replugin;

public class RePluginConfig {
    private boolean a;
    private RePluginEventCallbacks eventCallbacks;

    public RePluginConfig a(boolean enabled) {
        this.a = enabled;
        return this;
    }

    public RePluginConfig setEventCallbacks(RePluginEventCallbacks eventCallbacks) {
        this.eventCallbacks = eventCallbacks;
        return this;
    }
}
