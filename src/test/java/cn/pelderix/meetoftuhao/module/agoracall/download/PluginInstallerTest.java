package cn.pelderix.meetoftuhao.module.agoracall.download;

import static org.junit.Assert.assertEquals;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginInstallerTest {

    // The call plug-in's file is already downloaded but the plug-in host installs nothing: each attempt
    // fails and leaves the installer ready to try again, until the tenth, after which it stops for good
    // (the count is kept, so a new installer starts stopped too). (Without the file it would download
    // through the system download manager, which a hidden service name leaves out: nothing starts.)
    @Test
    public void failedInstallsStopAfterTenAttempts() throws Exception {
        String name = StringDecoder.decode("");
        // An empty file with that name in the plug-in cache counts as downloaded, so no download
        // is started.
        new File(MyApplication.pluginCacheDir, name + ".apk").createNewFile();
        PluginInstaller installer = new PluginInstaller();
        // Attempts 1 to 9 each fail and return to BEFORE_INSTALL_NOW.
        for (int attempt = 1; attempt < 10; attempt++) {
            installer.installPlugin(name, name);
            assertEquals(PluginInstaller.BEFORE_INSTALL_NOW, installer.installState);
        }
        // The tenth failure stops the installer.
        installer.installPlugin(name, name);
        assertEquals(PluginInstaller.CEASE_INSTALL_TEMPORARILY, installer.installState);
        // A fresh installer reads the kept count, and this test never resets it.
        assertEquals(PluginInstaller.CEASE_INSTALL_TEMPORARILY, new PluginInstaller().installState);
    }
}
