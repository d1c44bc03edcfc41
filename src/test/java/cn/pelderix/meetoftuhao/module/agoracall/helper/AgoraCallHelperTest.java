/*
 * Checks that starting signaling sends the account id to SignalingService as a started service,
 * and that a call request issued while the plug-in is not ready starts no service.
 */
package cn.pelderix.meetoftuhao.module.agoracall.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgoraCallHelperTest {
    /**
     * Used as the key for every JSON field and for the intent extra read back, so each lookup
     * finds the single value put.
     */
    private static final String K = StringDecoder.decode("");

    // Signaling starts by handing the account to the signaling service. A call request needs the call
    // switch (no parser sets it) and the plug-in (the host has none): not ready, no request goes out.
    @Test
    public void signalingStartsButCallsWaitForThePlugin() throws Exception {
        MyApplication.currentUser = JsonBeanParser.parseUser2(new JSONObject().put(K, new JSONObject().put(K, 7)));
        MyApplication.userDataConfig = null;
        // userDataConfig is cleared first so that applyUserInfo creates a new config from this
        // answer.
        JsonBeanParser.applyUserInfo(new JSONObject().put(K, new JSONObject().put(K, new JSONObject())), false);
        SignalingService.signalingClient = null;
        Application app = RuntimeEnvironment.getApplication();

        AgoraCallHelper.startSignaling(app, "7");
        // getNextStartedService pops the recorded start, so the null check after sendRequest sees
        // only starts made after this point.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SignalingService.class.getName(), start.getComponent().getClassName());
        assertEquals("7", start.getStringExtra(K));

        assertFalse(AgoraCallHelper.ensurePluginReady());
        AgoraCallHelper.sendRequest(app, "20001");
        assertNull(shadowOf(app).getNextStartedService());
        // The user and config are static and would otherwise carry into the next test in this
        // sandbox.
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
    }
}
