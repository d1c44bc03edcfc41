/*
 * Exercises the post publishing path against a local HTTP server: PublishManager.submit queues a
 * PublishStateBean in the static pending list and sends its pictures that lack a remote address
 * and the post itself, while ImageUploadTask and PublishTask answers are also fed in by hand. A
 * post's status reads 2 once failed and 1 once accepted, and the int extra of the last app
 * broadcast is checked to match. setUp and tearDown reset every static the tests touch (current
 * user, pending list, last made post, server prefix), because statics outlive a single test in the
 * same JVM.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.constants.Constants;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicUploadStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.sun.net.httpserver.HttpServer;

import frame.upload.request.ApiResponse;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PublishTaskTest {

    /**
     * The server handler runs on the HttpServer's own thread while the test thread reads this
     * list, hence the synchronized wrapper; each entry is the method and body length, such as "PUT
     * 0".
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    /**
     * Holds the real prefix so tearDown can put it back; without it every later test would point
     * at a stopped server.
     */
    private String savedPrefix;

    @Before
    public void setUp() throws Exception {
        // Makes a logged-in current user from fixed JSON and applies user info to it before any
        // post is built.
        MyApplication.currentUser = JsonBeanParser.parseUser2(new JSONObject("{\"\":{\"\":0}}"));
        JsonBeanParser.applyUserInfo(new JSONObject("{\"\":{\"\":{}}}"), false);
        // Both statics survive between tests, so a post or made Dynamic left by an earlier test
        // would break the index and null checks below.
        PublishManager.pendingList.clear();
        MyApplication.lastDynamic = null;
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // readAllBytes drains the whole body so its length is known, and also leaves the
            // stream consumed before the answer is sent.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestBody().readAllBytes().length);
            // Every request, whatever its path or method, gets this same JSON answer.
            byte[] out = "{\"\":{\"\":\"http://127.0.0.1/p.jpg\"}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        savedPrefix = Constants.prefix;
        Constants.prefix = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Constants.instance is rebuilt after each change of prefix, here and in tearDown, keeping
        // the two in step.
        Constants.instance = new Constants();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
        Constants.prefix = savedPrefix;
        Constants.instance = new Constants();
        PublishManager.pendingList.clear();
    }

    /**
     * Builds a type 1 post with one image bean per file; its content "at the lake" is what the
     * made Dynamic is later checked against.
     */
    private PublishStateBean picturePost(File... files) {
        List<PublishImgFileBean> images = new ArrayList<PublishImgFileBean>();
        for (File f : files) {
            PublishImgFileBean bean = new PublishImgFileBean();
            bean.setFilePath(f.getPath());
            images.add(bean);
        }
        PublishStateBean state = new PublishStateBean();
        state.setImageFiles(images);
        state.setTopics(new ArrayList<String>());
        state.setType(1);
        state.setContent("at the lake");
        return state;
    }

    /**
     * Three bytes in the app's cache dir are enough for the picture to be sent as it is, and the
     * file is deleted along with the cache dir.
     */
    private File file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), new byte[] {1, 2, 3});
        return f;
    }

    /** Runs the main looper until the post has failed (status 2), for at most ten seconds. */
    private static void awaitFailure(PublishStateBean post) throws InterruptedException {
        // Sleeping lets the background upload threads move on, and idling the main looper delivers
        // what they post to it. If the ten seconds run out the loop just ends, and the status
        // asserts that follow report the failure.
        long deadline = System.currentTimeMillis() + 10000;
        while (post.getStatus() != 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private int lastBroadcastResult() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Reads the last broadcast the app sent, -1 if it lacks the extra; it throws if nothing
        // was broadcast at all.
        return sent.get(sent.size() - 1).getIntExtra("", -1);
    }

    @Test
    public void picturePostIsUploadedAndShownFailedOnTheUploadStateScreen() throws Exception {
        DynamicUploadStateActivity screen = Robolectric.buildActivity(DynamicUploadStateActivity.class).setup().get();
        // With nothing pending yet, the empty-list text is showing.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nullTx).getVisibility());

        PublishStateBean post = picturePost(file("a.jpg"));
        PublishManager.submit(post);
        // submit queues the post synchronously, before any upload has run.
        assertSame(post, PublishManager.pendingList.get(0));
        awaitFailure(post);

        // The small picture is sent as it is; the form's fields all sit under the hidden (empty) name,
        // so the last one, a text field with a hidden (empty) charset, is all that is left and
        // commons-httpclient refuses it while writing the body: one try and two retries reach the
        // server without a body, and the post fails.
        assertEquals(Arrays.asList("PUT 0", "PUT 0", "PUT 0"), requests);
        // No upload got an answer, so the picture never received its remote address.
        assertNull(post.getImages().get(0).getUrl());
        assertEquals(2, post.getStatus());
        assertEquals(2, lastBroadcastResult());
        assertSame(post, PublishManager.pendingList.get(0));

        // The screen hears the broadcast and lists the failed post with its picture count.
        ListView list = (ListView) screen.findViewById(R.id.dynamic_upload_state_listview);
        assertEquals(View.GONE, screen.findViewById(R.id.nullTx).getVisibility());
        View item = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.upload_state_item_pv_ly).getVisibility());
        // One file went into picturePost, so the item shows a picture count of "1".
        assertEquals("1", ((TextView) item.findViewById(R.id.upload_state_item_pv_num_tx)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.upload_state_item_pv_icon).getVisibility());
    }

    // A picture that already has its remote address is not sent again, and the post itself is sent:
    // the publish request, refused like the upload above (one try and two retries), fails the post.
    @Test
    public void postWithItsPictureAlreadyUploadedIsSent() throws Exception {
        PublishStateBean post = picturePost(file("d.jpg"));
        post.getImages().get(0).setUrl("http://h/d.jpg");
        PublishManager.submit(post);
        awaitFailure(post);
        // All three requests belong to the publish request, as the picture with a url made none.
        assertEquals(3, requests.size());
        assertEquals(2, post.getStatus());
    }

    @Test
    public void uploadAnswersSetThePictureUrlsOrReportFailure() throws Exception {
        // Each message becomes "what:obj", so the order of results is the order the task posted
        // them.
        final List<Object> results = new ArrayList<Object>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what + ":" + msg.obj);
            }
        };
        File compressed = file("small.jpg");
        PublishImgFileBean image = new PublishImgFileBean();
        image.setCompressedPath(compressed.getPath());
        ImageUploadTask task = new ImageUploadTask(handler, image);

        // Five calls post five messages, delivered in order once the looper is idled: only the
        // first, a well-formed answer to request code 201, posts true. A refusal code, the other
        // request code 202 (which still posts under what 201), unparsable text and onError each
        // post false.
        task.onResponse(new ApiResponse("{\"\":{\"\":\"http://h/p.jpg\"}}"), 201);
        task.onResponse(new ApiResponse("{\"\":5}"), 201);
        task.onResponse(new ApiResponse("{\"\":0}"), 202);
        task.onResponse(new ApiResponse("not json"), 201);
        task.onError(201);
        ShadowLooper.idleMainLooper();

        assertEquals("http://h/p.jpg", image.getUrl());
        assertEquals("http://h/p.jpg", image.getSmallUrl());
        assertEquals("http://h/p.jpg", image.getBigUrl());
        // The compressed copy is deleted only by the successful answer, as no other call here
        // deletes anything.
        assertFalse(compressed.exists());
        assertEquals(Arrays.<Object>asList("201:true", "201:false", "201:false", "201:false", "201:false"), results);
    }

    @Test
    public void publishAnswerMakesTheNewPostOrFailsIt() throws Exception {
        PublishStateBean post = picturePost(file("b.jpg"), file("c.jpg"));
        post.getImages().get(1).setSmallUrl("http://h/c-small.jpg");
        // Added to the pending list by hand instead of submitted, so no request leaves; the task's
        // answers are driven directly with request code 333.
        PublishManager.pendingList.add(post);
        PublishTask task = new PublishTask(post);

        // 1 and 2 are refusals, anything unknown too; the post stays pending as failed.
        for (String refusal : new String[] {"{\"\":1}", "{\"\":2}", "{\"\":9}", "oops"}) {
            // Resetting to 0 each round means a status of 2 proves this very refusal set it.
            post.setStatus(0);
            task.onResponse(new ApiResponse(refusal), 333);
            assertEquals(refusal, 2, post.getStatus());
            assertEquals(2, lastBroadcastResult());
        }
        assertNull(MyApplication.lastDynamic);
        assertTrue(PublishManager.pendingList.contains(post));

        // 3 is accepted with a notice, like 0.
        task.onResponse(new ApiResponse("{\"\":3}"), 333);
        // Acceptance flips the status to 1, broadcasts 1 and takes the post off the pending list.
        assertEquals(1, post.getStatus());
        assertEquals(1, lastBroadcastResult());
        assertTrue(PublishManager.pendingList.isEmpty());
        Dynamic made = MyApplication.lastDynamic;
        assertEquals("at the lake", made.getContent());
        assertEquals(1, made.getType().intValue());
        assertEquals(2, made.getPictures().size());
        // The second picture's thumb url comes from the small url set on its image bean.
        assertEquals("http://h/c-small.jpg", made.getPictures().get(1).getThumbUrl());
        assertSame(MyApplication.currentUser, made.getUser());
        // A freshly made post starts with no comments.
        assertEquals(0, made.getCommentCount());

        // A text post becomes type 2, a video type 0.
        post.setType(0);
        task.onResponse(new ApiResponse("{\"\":0}"), 333);
        assertEquals(2, MyApplication.lastDynamic.getType().intValue());
        post.setType(2);
        task.onResponse(new ApiResponse("{\"\":0}"), 333);
        assertEquals(0, MyApplication.lastDynamic.getType().intValue());
    }

    @Test
    public void videoWithoutItsFileAndUnknownTypesFailAtOnce() {
        PublishStateBean video = new PublishStateBean();
        video.setType(2);
        video.setVideoUrl(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4").getPath());
        PublishManager.submit(video);
        // The missing video file fails the post synchronously, with no looper run and no request
        // made.
        assertEquals(2, video.getStatus());

        PublishStateBean odd = new PublishStateBean();
        odd.setType(5);
        PublishManager.submit(odd);
        assertEquals(2, odd.getStatus());
        // Both posts stay pending as failed, and the later submit sits first: odd was submitted
        // after video, so the list reads odd, video.
        assertEquals(Arrays.asList(odd, video), PublishManager.pendingList);
        assertTrue(requests.isEmpty());
    }
}
