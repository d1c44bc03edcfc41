/*
 * Application class that hosts RePlugin plugins and sets up shared app state. On creation it
 * records itself as the static instance, builds two storage paths under the app's external files
 * directory and initializes Fresco with the image pipeline from ImagePipelineHolder.
 * RePluginApplication asks it for a config, which registers the event callbacks and adds a
 * certificate signature, and for host callbacks. Both inner classes only log and then defer to the
 * library defaults.
 */
package frame.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.pelderix.meetoftuhao.StringDecoder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;

import frame.image.ImagePipelineHolder;

public class FrameApplication extends RePluginApplication
{
    /**
     * Host callback for when an activity is requested from a plugin that is not installed; it logs
     * and keeps the default result.
     */
    private class HostConfig extends RePluginCallbacks
    {

        @Override
        public boolean onPluginNotExistsForActivity(Context context, String pluginName, Intent intent, int processConfig)
        {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
            return super.onPluginNotExistsForActivity(context, pluginName, intent, processConfig);
        }

        private static final String tag = StringDecoder.decode("");

        private HostConfig(Context context)
        {
            super(context);
        }

    }

    /**
     * Plugin event listener: each override logs and then calls super, so behavior stays that of
     * RePlugin.
     */
    private class PluginCallbacks extends RePluginEventCallbacks
    {

        @Override
        public void onInstallPluginFailed(String path, InstallResult result)
        {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
            super.onInstallPluginFailed(path, result);
        }

        @Override
        public void onInstallPluginSucceed(PluginInfo info)
        {
            // A null PluginInfo is logged as a fixed text instead of calling toString on it.
            Log.d(StringDecoder.decode(""), (new StringBuilder()).append(StringDecoder.decode("")).append(info == null ? StringDecoder.decode("") : info.toString()).toString());
            super.onInstallPluginSucceed(info);
        }

        @Override
        public void onStartActivityCompleted(String pluginName, String className, boolean integrated)
        {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
            super.onStartActivityCompleted(pluginName, className, integrated);
        }

        private static final String tag = StringDecoder.decode("");

        public PluginCallbacks(Context context)
        {
            super(context);
        }
    }


    public FrameApplication()
    {
    }

    public static FrameApplication getInstance()
    {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set after super.onCreate, so code reached from the superclass's onCreate still sees null
        // here.
        instance = this;
        // Both paths share the external files root and differ only in their suffix. They are
        // static so other classes can read them without the instance.
        externalPathAlt = (new StringBuilder()).append(getExternalFilesDir(null)).append(StringDecoder.decode("")).toString();
        externalPath = (new StringBuilder()).append(getExternalFilesDir(null)).append(StringDecoder.decode("")).toString();
        Fresco.initialize(this, ImagePipelineHolder.getImagePipeline(this));
    }

    @Override
    protected RePluginConfig createConfig()
    {
        RePluginConfig config = new RePluginConfig();
        config.a(true);
        config.setEventCallbacks(new PluginCallbacks(this));
        // Registers a certificate signature with RePlugin before the config is handed back.
        RePlugin.addCertSignature(StringDecoder.decode(""));
        return config;
    }

    @Override
    protected RePluginCallbacks createCallbacks()
    {
        return new HostConfig(this);
    }

    private static FrameApplication instance;
    public static String externalPathAlt;
    public static String externalPath;
}
