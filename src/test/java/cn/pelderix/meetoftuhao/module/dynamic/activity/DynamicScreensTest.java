package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicListAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PublishImageAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.comment.TopicsFragment;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicItemView;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;
import frame.view.RefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DynamicScreensTest {

    @Before
    public void logIn() throws Exception {
        MyApplication.currentUser = JsonBeanParser.parseUser2(new JSONObject("{\"\":{\"\":0}}"));
        JsonBeanParser.applyUserInfo(new JSONObject("{\"\":{\"\":{}}}"), false);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void publishingAPostAsksForAnInvitationCodeFirst() {
        // No parser sets the invitation state or code: every user the app makes is sent to bind one.
        PublishDynamicActivity screen = Robolectric.buildActivity(PublishDynamicActivity.class).create().get();
        assertTrue(screen.isFinishing());
        assertEquals(BindInvitationCodeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    // A post in the state the user's own list gives a new one shows the under-review label. (That
    // screen's list stops at its network check, a hidden service name.)
    @Test
    public void postUnderReviewShowsItsLabel() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dynamic post = new Dynamic();
        post.setUser(MyApplication.currentUser);
        post.setType(0);
        post.setState(1);
        PageList<Dynamic> page = new PageList<Dynamic>();
        page.getList().add(post);
        DynamicListAdapter adapter = new DynamicListAdapter(host, new Handler(Looper.getMainLooper()), page, null);
        View row = adapter.getView(0, null, new ListView(host));
        assertEquals(View.VISIBLE, row.findViewById(R.id.dynamic_item_audit_tv).getVisibility());
    }

    // A picture picked for a post whose cached bitmap was let go under memory pressure is decoded and
    // cached again. (Handing it to the view passes the view and the bitmap under two hidden keys, which
    // are the same empty one, so the main looper isn't run here.)
    @Test
    public void publishPictureIsDecodedAgainAfterItsCacheWasCleared() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = File.createTempFile("picked", ".png");
        picture.deleteOnExit();
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String path = picture.getPath();
        ImageLoader.bitmapCache.put(path, new SoftReference<Bitmap>(null));
        List<String> paths = new ArrayList<String>();
        paths.add(path);
        new PublishImageAdapter(host, new Handler(Looper.getMainLooper()), paths).getView(0, null, new ListView(host));
        for (int i = 0; i < 100 && ImageLoader.bitmapCache.get(path).get() == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(ImageLoader.bitmapCache.get(path).get());
    }

    // A picked picture that is still cached shows at once, and its loading animation stops and hides.
    @Test
    public void publishPictureFromTheCacheEndsItsLoadingAnimation() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView loading = new ImageView(host);
        loading.setImageResource(R.drawable.content_chat_speak_animation);
        ImageLoader.bitmapCache.put("cached.png", new SoftReference<Bitmap>(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        new ImageLoader("cached.png", "cached.png", loading).loadBitmap(new ImageView(host), 8, 8);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(((AnimationDrawable) loading.getDrawable()).isRunning());
    }

    @Test
    public void topicListShowsTheServersTopicsAndOpensOne() {
        DynamicTopicListActivity screen = Robolectric.buildActivity(DynamicTopicListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.yh_dynamic_topics_list_lv);
        int headers = list.getHeaderViewsCount();
        assertEquals(0, list.getAdapter().getCount() - headers - list.getFooterViewsCount());

        screen.onResponse(new ApiResponse("{\"\":[{\"\":\"Hiking\"},{\"\":\"Cooking\"}]}"), 10);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount() - headers - list.getFooterViewsCount());
        TextView name = (TextView) adapter.getView(headers + 1, null, list)
                .findViewById(R.id.dynamic_topic_list_item_name_tx);
        assertEquals("Cooking", name.getText().toString());

        adapter.getView(headers, null, list).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DynamicTopicActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Hiking", PrefsUtils.getString(""));

        // A refusal (a code other than 0) to a pull-to-refresh shows the server's message, keeps the
        // list and ends the refresh. (The list is put in the refreshing state as a pull leaves it:
        // the pull's own network check needs a system service asked for by a hidden name.)
        ((RefreshListView) list).startRefreshing();
        View progress = list.getAdapter().getView(0, null, list).findViewById(R.id.head_progressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        screen.onResponse(new ApiResponse("{\"\":3}"), 10);
        assertEquals("3", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
        assertEquals(View.GONE, progress.getVisibility());
    }

    // The topics list, as restored by the system (no first load), ends a refresh that the server refuses.
    @Test
    public void topicsListEndsARefusedRefresh() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicsFragment topics = new TopicsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, topics).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        topics.listView.startRefreshing();
        View progress = topics.listView.getAdapter().getView(0, null, topics.listView).findViewById(R.id.head_progressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        topics.onResponse(new ApiResponse("{\"\":3}"), 2);
        assertEquals("3", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void feedItemSendsCommentAndPraiseClicksToItsList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> sent = new ArrayList<String>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.what + ":" + msg.arg1 + ":" + msg.obj);
            }
        };
        Dynamic post = new Dynamic();
        post.setUser(JsonBeanParser.parseUser2(new JSONObject("{\"\":{\"\":9}}")));
        DynamicItemView item = new DynamicItemView(host);
        item.setDynamic(post);
        item.setHandler(handler);
        item.setPosition(3);
        item.setCommentClickListener();
        item.setZanState(false);

        // Someone else's post, and the user has no count to comment with: the list is told to prompt.
        item.commentButtonLayout.performClick();
        item.zanLayout.performClick();
        // The user's own post can be commented on.
        post.setUser(MyApplication.currentUser);
        item.commentButtonLayout.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[513:0:null, 600:0:3, 510:4:null]", sent.toString());
        assertNull(shadowOf(host).getNextStartedActivity());

        // Logged out, both ask for login and come back to the topic screen.
        MyApplication.currentUser = null;
        item.zanLayout.performClick();
        item.commentButtonLayout.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, sent.size());
        for (int i = 0; i < 2; i++) {
            Intent login = shadowOf(host).getNextStartedActivity();
            assertEquals(LoginEnterActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(DynamicTopicActivity.class, login.getSerializableExtra(""));
        }

        // Logged out, the post's comments still show, their text hidden as from anyone not in the talk.
        DynamicComment comment = new DynamicComment();
        comment.setCreatedTime("Ann");
        comment.setExtra("");
        comment.setContent("see you there");
        ArrayList<DynamicComment> comments = new ArrayList<DynamicComment>();
        comments.add(comment);
        item.bindComments(comments, 1, 9L);
        assertEquals("Ann", ((TextView) item.commentLayout.getChildAt(0)
                .findViewById(R.id.circle_item_commentContentTx)).getText().toString());
    }
}
