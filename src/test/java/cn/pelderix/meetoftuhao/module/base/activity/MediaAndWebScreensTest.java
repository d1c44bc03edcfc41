package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MediaAndWebScreensTest {

    // A web page: the link given (all extras share one hidden key) is the title, the URL and the
    // referer. A followed link goes to another app and the page closes on return; its script can
    // close it too. (Every link leaves: the check is a hidden prefix, so Alipay H5 is never reached.)
    @Test
    public void webPageLoadsLinkHandsOnLinksAndCloses() {
        // The shadow web view only records the URL and fetches nothing, so any address works.
        String link = "http://127.0.0.1/page";
        ActivityController<EmbedHtmlActivity> controller =
                Robolectric.buildActivity(EmbedHtmlActivity.class, new Intent().putExtra("", link)).setup();
        EmbedHtmlActivity activity = controller.get();
        assertEquals(link, ((TextView) activity.findViewById(R.id.yh_prompt_top_tx)).getText().toString());
        WebView web = (WebView) activity.findViewById(R.id.webview);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals(link, shadowWeb.getLastLoadedUrl());
        assertEquals(link, shadowWeb.getLastAdditionalHttpHeaders().get(""));

        // True means the web view does not load the link itself; it is handed to another app as
        // the intent's data.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/next"));
        assertEquals(Uri.parse("http://127.0.0.1/next"), shadowOf(activity).getNextStartedActivity().getData());
        // The page stays open until it is resumed after the other app; pause and resume stand in
        // for that return.
        assertFalse(activity.isFinishing());
        controller.pause().resume();
        assertTrue(activity.isFinishing());

        // A new screen is built, since the first one has finished.
        activity = Robolectric.buildActivity(EmbedHtmlActivity.class, new Intent().putExtra("", link)).setup().get();
        // The bridge is found under the hidden name and called the way a page script calls it.
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("");
        ((EmbedHtmlActivity.JsBridge) bridge).webViewClose();
        assertTrue(activity.isFinishing());
    }

    // A big picture: without one, a toast and the screen closes; with one, it loads under the spinner.
    @Test
    public void imageDetailLoadsGivenPicture() {
        // There is no picture extra, so the screen shows a toast and finishes at once.
        ImageDetailActivity empty = Robolectric.buildActivity(ImageDetailActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());

        Intent intent = new Intent().putExtra("", Uri.parse("http://127.0.0.1/a.jpg"));
        ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        // The picture never finishes loading in the test, so the spinner stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_detail_loading).getVisibility());
        // A controller on the view shows that a load was requested.
        assertNotNull(((SimpleDraweeView) activity.findViewById(R.id.image_detail_sdvimg)).getController());
    }

    // Recording on a device with a back camera: the button starts and stops the recording, which
    // goes back to the caller as a file in the app's folder.
    @Test
    public void recordVideoReturnsTheRecordedFile() {
        // Robolectric reports no cameras unless one is added: camera 0 faces back.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // The low-quality profile for camera 0: MPEG-4, H.264 at 1,000,000 bps, 30 fps, 640x480,
        // AAC at 64,000 bps, 44,100 Hz, one channel, duration 20.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(
                20, CamcorderProfile.QUALITY_LOW, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                1000000, 30, 640, 480, MediaRecorder.AudioEncoder.AAC, 64000, 44100, 1));
        RecordVideoActivity activity = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.record_video_surface);
        // The fake holder never calls surfaceCreated itself, so each callback is called by hand
        // for the screen to go on.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The back camera was found, so the screen stays open.
        assertFalse(activity.isFinishing());
        View button = activity.findViewById(R.id.record_video_btn);
        button.performClick();
        // The first click starts recording, and the timer reads "0" right away.
        assertEquals("0", ((TextView) activity.findViewById(R.id.record_video_time_tx)).getText().toString());
        // The second click stops the recording, sets the result and finishes the screen.
        button.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("");
        // The returned file lies under the app's files folder.
        assertTrue(path.startsWith(new File(MyApplication.filesDirPath).getPath()));
    }
}
