/*
 * Tests `MyApplication` start-up: the static instance, device info and the app's file and cache
 * folders, and the restoring of a saved user on a later start. `loginAndSave` stores a user, then
 * clears the in-memory fields, so anything present after `onCreate` must have come from storage.
 * The second test checks that a start after logout, or with unrelated text stored, restores
 * nothing.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;

import frame.cache.PrefsUtils;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The manifest names MyApplication, so Robolectric starts it before each test; calling onCreate
// again is the next start of the app, which reads back what the last one saved.
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * These fields are static and survive the application object Robolectric replaces between
     * tests, so they are cleared here.
     */
    @After
    public void logout() {
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
    }

    private static void loginAndSave() throws Exception {
        // The parser puts the nested value into the user's fields, so this user has id 7 and
        // nickname "7".
        MyApplication.currentUser = JsonBeanParser.parseUser2(new JSONObject("{\"\":{\"\":7}}"));
        MyApplication.userDataConfig = new UserDataConfig();
        // This flag is what `isConfigFlagSet()` reports after the restore.
        MyApplication.userDataConfig.setEnabled(true);
        MyApplication.saveUserData();
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
    }

    @Test
    public void startsAndRestoresTheSavedUser() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Robolectric's application is the instance the class exposes, which shows `onCreate`
        // already set the static.
        assertSame(app, MyApplication.getInstance());
        assertNotNull(MyApplication.deviceInfo);
        assertTrue(new File(MyApplication.filesDirPath).isDirectory());
        assertTrue(new File(MyApplication.cacheDirPath).isDirectory());

        loginAndSave();
        app.onCreate();
        assertEquals(Long.valueOf(7), MyApplication.currentUser.getUserId());
        assertEquals("7", MyApplication.currentUser.getNickname());
        assertTrue(MyApplication.isConfigFlagSet());
    }

    @Test
    public void nothingToRestoreAfterLogoutOrOtherData() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        loginAndSave();
        // Logout runs before the restart, so the saved user is gone by the time `onCreate` looks
        // for it.
        MyApplication.logout();
        app.onCreate();
        assertNull(MyApplication.currentUser);

        // something else saved under the (hidden, shared) key is no saved user
        PrefsUtils.putString("", "not a saved user");
        // The stored text cannot be read as a saved user, so the start leaves both user fields
        // null.
        app.onCreate();
        assertNull(MyApplication.currentUser);
        assertNull(MyApplication.userDataConfig);
    }
}
