package cn.pelderix.meetoftuhao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cn.pelderix.meetoftuhao.constants.Constants;

import frame.listener.ProgressCallback;
import frame.upload.request.RequestParams;
import frame.upload.task.FileTask;
import frame.upload.task.ListTask;
import frame.upload.task.ParamTask;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Every key the requests put their values under is a hidden string (empty here), so each map of a
// request ends up with one entry: the last value put, which is itself a hidden (empty) string.
@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {

    /**
     * Each test gets a fresh folder, removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String prefix;

    /**
     * Constants.prefix is static; it is kept here and put back afterwards so a switched server
     * does not reach other tests.
     */
    @Before
    public void keepServer() {
        prefix = Constants.prefix;
    }

    @After
    public void restoreServer() {
        Constants.prefix = prefix;
        // Constants is made again after the prefix is restored, so its addresses come from that
        // prefix once more.
        Constants.instance = new Constants();
    }

    // The login screen sends loginRequest: a form request to the account address of the server in
    // use (switched the way ServerSelector.saveServer switches it).
    @Test
    public void loginRequestGoesToTheServerInUse() {
        // The prefix is set before a new Constants is made, as a server switch does; the addresses
        // are read from the instance, not from the prefix directly.
        Constants.prefix = "http://127.0.0.1:8/";
        Constants.instance = new Constants();
        RequestParams params = RequestFactory.loginRequest("13800000000", "secret", null);
        // The account address is the bare prefix here, because what follows it is hidden (empty).
        assertEquals("http://127.0.0.1:8/", params.getUrl());
        assertEquals(Constants.instance.accountUrl, params.getUrl());
        assertEquals(ParamTask.class, params.getTaskClass());
        // the JSON and its signature go into the form, not the body, and are replaced there by the
        // fields put after them
        assertNull(params.getBody());
        assertEquals(Collections.singletonMap("", ""), params.getHeaders());
    }

    // A voice reply uploads its file (avatarUploadRequest), a post its pictures (photoUploadRequest).
    @Test
    public void uploadsGoAsFileTasks() throws Exception {
        File file = tmp.newFile("a.jpg");
        RequestParams upload = RequestFactory.avatarUploadRequest(file);
        assertEquals(Constants.instance.avatarUploadUrl, upload.getUrl());
        assertEquals(FileTask.class, upload.getTaskClass());
        // the file's form shares its key with the fields put after it, which replace it
        assertEquals(Collections.singletonMap("", ""), upload.getExtras());

        // An empty callback: only its identity is checked.
        ProgressCallback progress = new ProgressCallback() {
            @Override
            public void onProgress(int percent) {
            }
        };
        RequestParams photo = RequestFactory.photoUploadRequest(file, 1, null, null, progress, 0, 0, 0);
        assertEquals(Constants.instance.photoUploadUrl, photo.getUrl());
        assertEquals(ListTask.class, photo.getTaskClass());
        // The very callback object passed in must reach the request's listener.
        assertSame(progress, photo.listener);
    }
}
