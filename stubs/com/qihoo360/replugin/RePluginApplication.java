// Stand-in for the plug-in framework's host application: a plain Application that asks its subclass for config and callbacks and keeps them; no plug-in is loaded.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {
    private RePluginConfig config;
    private RePluginCallbacks callbacks;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        config = createConfig();
        callbacks = createCallbacks();
    }

    protected RePluginConfig createConfig() {
        return new RePluginConfig();
    }

    protected RePluginCallbacks createCallbacks() {
        return new RePluginCallbacks(this);
    }
}
