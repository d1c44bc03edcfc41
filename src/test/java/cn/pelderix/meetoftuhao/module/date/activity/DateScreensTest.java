/*
 * Drives the date screens under Robolectric, with a logged-in user built by the JSON parser before
 * each test. Each test checks what a screen shows and which screen it starts after server answers,
 * clicks and key presses. Answers are handed straight to a screen's onResponse together with the
 * request code that screen expects, such as 101 for replies, 111 for photos or 211 for a theme, so
 * no network is involved. Shared state lives in MyApplication and in the preferences, which logIn
 * prepares before each test. The next started intent is read from the Robolectric shadow to see
 * where a screen went.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DateScreensTest {

    @Before
    public void logIn() throws Exception {
        // Id 1 is what the reply tests compare against the sponsor id of 0.
        MyApplication.currentUser = user(1);
        // Builds MyApplication.userDataConfig so screens that read it find one. It comes after
        // currentUser is set because the parser works on that user.
        JsonBeanParser.applyUserInfo(new JSONObject("{\"\":{\"\":{}}}"), false);
        // Every preference key is hidden (empty): the user saved above would be read back as the
        // number the screens look for under that key, so the screens start with no preferences.
        PrefsUtils.remove("");
    }

    /**
     * parseUser2 gives every field the same value, so user(7) has id 7, nickname "7" and level 7;
     * user(0) has id 0 but level 1, because the parser raises level 0 to 1.
     */
    private static User user(int value) throws Exception {
        return JsonBeanParser.parseUser2(new JSONObject("{\"\":{\"\":" + value + "}}"));
    }

    /**
     * Pops the next started intent off the shadow's queue, so two calls in one test see two
     * successive starts; it throws NullPointerException when the screen started nothing.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void creatingADateNeedsLoginThenAnInvitationCode() {
        // No parser sets the invitation state or code: every user the app makes is sent to bind one.
        CreateDateActivity screen = Robolectric.buildActivity(CreateDateActivity.class).create().get();
        // The screen finishes while still in onCreate once it redirects.
        assertTrue(screen.isFinishing());
        assertEquals(BindInvitationCodeActivity.class.getName(), started(screen));

        MyApplication.currentUser = null;
        screen = Robolectric.buildActivity(CreateDateActivity.class).create().get();
        assertTrue(screen.isFinishing());
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), login.getComponent().getClassName());
        // The extra holds the Class object itself, compared with equals, not a class-name string.
        assertEquals(CreateDateActivity.class, login.getSerializableExtra(""));
    }

    @Test
    public void replyListShowsTheRepliesAndOpensARepliersPage() {
        // setup() runs create, start and resume, so the list view exists before any answer is
        // handed in.
        ReplyListActivity screen = Robolectric.buildActivity(ReplyListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.reply_list_lv);
        // Each reply's user and gift are read from the same (hidden) key.
        screen.onResponse(new ApiResponse("{\"\":[{\"\":{\"\":7}}]}"), 101);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.reply_list_null_tx).getVisibility());
        // Getting row 0 from the adapter builds the real item view, so its texts and click
        // listeners can be checked without a layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("7", ((TextView) row.findViewById(R.id.reply_item_name_tx)).getText().toString());
        assertEquals("7", ((TextView) row.findViewById(R.id.reply_item_gift_tx)).getText().toString());
        // The user (id 1) is not the date's sponsor (id 0, read from the empty preferences): no chat.
        assertEquals(View.GONE, row.findViewById(R.id.reply_item_chat_tx).getVisibility());

        row.findViewById(R.id.reply_item_head_img).performClick();
        assertEquals(OthersHomeActivity.class.getName(), started(screen));
        // Opening a replier's page stores that replier's id, 7, in the preferences.
        assertEquals(7L, PrefsUtils.getLong(""));

        // A refusal keeps the list; an empty answer shows the empty text.
        screen.onResponse(new ApiResponse("{\"\":4}"), 101);
        // An answer of 4 under the key is treated as a refusal: its text is toasted and the
        // adapter keeps the earlier row.
        assertEquals("4", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        screen.onResponse(new ApiResponse("{\"\":[]}"), 101);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reply_list_null_tx).getVisibility());
    }

    @Test
    public void sponsorChatsWithAReplier() throws Exception {
        // Id 0 matches the sponsor id read from the empty preferences, so the chat button is
        // shown.
        MyApplication.currentUser = user(0);
        ReplyListActivity screen = Robolectric.buildActivity(ReplyListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.reply_list_lv);
        screen.onResponse(new ApiResponse("{\"\":[{\"\":{\"\":7}}]}"), 101);
        View chat = list.getAdapter().getView(0, null, list).findViewById(R.id.reply_item_chat_tx);
        assertEquals(View.VISIBLE, chat.getVisibility());

        chat.performClick();
        ShadowActivity shadow = shadowOf(screen);
        // The chat click sets result code 3 with the reply item itself as the extra (assertSame
        // checks identity), then starts a conversation whose URI carries targetId 7, the replier's
        // id.
        assertEquals(3, shadow.getResultCode());
        assertSame(list.getAdapter().getItem(0), shadow.getResultIntent().getSerializableExtra(""));
        Intent conversation = shadow.getNextStartedActivity();
        assertEquals("7", conversation.getData().getQueryParameter("targetId"));
    }

    @Test
    public void photoDetailAddsTheUsersPhotosAndSaysHelloOnce() throws Exception {
        Intent intent = new Intent().putExtra("", user(0));
        HeadImageDetailActivity screen = Robolectric.buildActivity(HeadImageDetailActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.photo_detail_viewpager);
        View hello = screen.findViewById(R.id.photo_detail_sayhello_ll);
        // Before any photos arrive, the pager already holds one page.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(hello.isEnabled());

        screen.onResponse(new ApiResponse("{\"\":[{\"\":4},{\"\":5}]}"), 111);
        // The two photos from answer 111 join the page already there: 1 + 2 = 3 pages.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("13", ((TextView) screen.findViewById(R.id.photo_detail_top_tx)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.photo_detail_progress_rl).getVisibility());

        hello.performClick();
        // Answer 118 carries the greeting result: 3 is toasted and leaves the button enabled for
        // another try, while 0 disables it.
        screen.onResponse(new ApiResponse("{\"\":3}"), 118);
        assertEquals("3", ShadowToast.getTextOfLatestToast());
        assertTrue(hello.isEnabled());
        screen.onResponse(new ApiResponse("{\"\":0}"), 118);
        assertFalse(hello.isEnabled());

        // The home button opens the user's page and closes the photos.
        screen.findViewById(R.id.photo_detail_home).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(OthersHomeActivity.class.getName(), started(screen));
        // The owner's id, 0, is what gets stored for OthersHomeActivity.
        assertEquals(0L, PrefsUtils.getLong(""));
    }

    @Test
    public void themeDetailShowsTheThemeAndJoinsIt() {
        Intent intent = new Intent().putExtra("", "5");
        DateThemeDetailActivity screen = Robolectric.buildActivity(DateThemeDetailActivity.class, intent).setup().get();
        // The title, participants and sections are all read from the same (hidden) key.
        ApiResponse detail = new ApiResponse("{\"\":[{\"\":8}]}");
        // The same detail goes to onResponseEvent first and then to onResponse, both with code
        // 211.
        screen.onResponseEvent(detail, 211);
        screen.onResponse(detail, 211);
        assertEquals("[{\"\":8}]", ((TextView) screen.findViewById(R.id.yh_theme_detail_top_tx)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.yh_theme_detail_map_btn).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.yh_theme_detail_create_date_rl).getVisibility());
        ViewGroup participants = (ViewGroup) screen.findViewById(R.id.date_theme_header_participant_ll);
        TextView count = (TextView) screen.findViewById(R.id.date_theme_header_count_tx);
        assertEquals(1, participants.getChildCount());
        assertEquals("0", count.getText().toString());

        // Joining: the answer adds the user in front and counts one more; back hands the state on.
        screen.findViewById(R.id.date_theme_header_like_img).performClick();
        // Running the main looper carries out work the click posted before join answer 201 is
        // handed in.
        ShadowLooper.idleMainLooper();
        screen.onResponse(new ApiResponse("{\"\":0}"), 201);
        assertEquals(2, participants.getChildCount());
        // The new first child is tagged with the current user's id as a Long, 1L.
        assertEquals(1L, participants.getChildAt(0).getTag());
        assertEquals("1", count.getText().toString());
        screen.findViewById(R.id.yh_theme_detail_back_ly).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The back button finishes with RESULT_OK and a true boolean extra after the join.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("", false));

        // Leaving takes the user off again.
        screen.findViewById(R.id.date_theme_header_like_img).performClick();
        ShadowLooper.idleMainLooper();
        screen.onResponse(new ApiResponse("{\"\":0}"), 201);
        // The same click and answer a second time remove the user's child: one participant again
        // and a count of 0.
        assertEquals(1, participants.getChildCount());
        assertEquals("0", count.getText().toString());

        // A participant's picture opens that user's page; the create button opens the create screen.
        participants.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(OthersHomeActivity.class.getName(), started(screen));
        screen.findViewById(R.id.yh_theme_detail_create_date_rl).performClick();
        assertEquals(CreateDateActivity.class.getName(), started(screen));

        // A section picture with no stored size is shown square, not divided by its zero width.
        ApiResponse unsized = new ApiResponse("{\"\":[{\"\":0}]}");
        screen.onResponseEvent(unsized, 211);
        screen.onResponse(unsized, 211);
        ListView list = (ListView) screen.findViewById(R.id.yh_theme_detail_listview);
        ViewGroup.LayoutParams picture = list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.yh_theme_detail_content_img).getLayoutParams();
        // The item at index getHeaderViewsCount() is the first section row below the header views.
        assertEquals(picture.width, picture.height);
    }

    // A microphone request that ends with no results (cancelled) is told to the user as refused and
    // starts no recording.
    @Test
    public void freeReplyCancelledMicrophoneRequestIsRefused() {
        FreeReplyDateActivity screen = Robolectric.buildActivity(FreeReplyDateActivity.class).setup().get();
        int shown = ShadowToast.shownToastCount();
        screen.onRequestPermissionsResult(7, new String[0], new int[0]);
        // Counting toasts before and after checks that exactly one is shown.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    // A refused voice upload ends the progress shown while uploading, so the screen can be used again.
    @Test
    public void freeReplyRefusedVoiceUploadEndsTheProgress() {
        FreeReplyDateActivity screen = Robolectric.buildActivity(FreeReplyDateActivity.class).setup().get();
        // showProgress is called directly so the dialog is up before the refused answer, code 455
        // with value 3, is handed in.
        screen.showProgress("", "");
        screen.onResponse(new ApiResponse("{\"\":3}"), 455);
        assertFalse(screen.progressDialog.isShowing());
    }

    // Opened again after login, with the login screen's boolean extra and no saved state, the theme
    // screen opens its list.
    @Test
    public void singleThemeOpensWithoutAThemeIdExtra() {
        SingleThemeActivity screen = Robolectric.buildActivity(SingleThemeActivity.class,
                new Intent().putExtra("", true)).create().get();
        // Only create() runs, which is enough to see whether the screen finishes at once.
        assertFalse(screen.isFinishing());
        // Pending fragment transactions run here so the fragment is attached to the list container
        // before it is looked up.
        screen.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.yh_date_theme_single_lv_rl) != null);
    }

    // Closed, the VIP city page destroys its web view once the zoom controls are gone, by when the
    // page has left its screen.
    @Test
    public void vipCityPageDestroysItsWebViewAfterClosing() throws Exception {
        ActivityController<VipH5DateListActivity> controller = Robolectric.buildActivity(VipH5DateListActivity.class).setup();
        WebView web = (WebView) controller.get().findViewById(R.id.fragment_vip_city_date_wb);
        controller.destroy();
        // Waits the zoom controls timeout plus 500 ms, then runs the main looper's pending tasks
        // before checking the web view.
        Thread.sleep(ViewConfiguration.getZoomControlsTimeout() + 500);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void giftBenefitsPageFollowsLinksInPlace() {
        Intent intent = new Intent().putExtra("", "http://127.0.0.1:1/gifts");
        GiftbenefitsActivity screen = Robolectric.buildActivity(GiftbenefitsActivity.class, intent).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:1/gifts", shadowOf(web).getLastLoadedUrl());
        // Returning true with the new URL loaded shows that links open in this same web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/more"));
        assertEquals("http://127.0.0.1:1/more", shadowOf(web).getLastLoadedUrl());

        // With no history, back closes the screen instead of going back a page.
        shadowOf(web).setCanGoBack(false);
        // another key, such as volume, leaves the page open; back without history closes it
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(screen.isFinishing());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void placePickerWithoutALocationFixReturnsNothing() {
        // The location stand-in never has a fix, so no places are searched around the user.
        MapActivity screen = Robolectric.buildActivity(MapActivity.class).setup().get();
        assertEquals(0, ((ListView) screen.findViewById(R.id.date_map_around_listview)).getAdapter().getCount());
        screen.findViewById(R.id.date_map_ok_ly).performClick();
        // With no places found, OK leaves the screen open; only back finishes it, with
        // RESULT_CANCELED.
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.date_map_back_img).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void dateListShowsTheNewCountAndOpensTheCreateScreen() {
        // The count is set before setup so the badge reads it on create.
        MyApplication.configHolder.setDateCount(2);
        DateListActivity screen = Robolectric.buildActivity(DateListActivity.class).setup().get();
        TextView badge = (TextView) screen.findViewById(R.id.date_list_badge_tx);
        assertEquals("2", badge.getText().toString());

        // The delta is added to the count: 2 - 1 = 1. The next call would reach 1 - 5 = -4, but
        // the count stops at 0 and the badge hides.
        screen.onCountChanged(-1);
        assertEquals("1", badge.getText().toString());
        screen.onCountChanged(-5);
        assertEquals(0, MyApplication.configHolder.getBadgeCount());
        assertEquals(View.GONE, badge.getVisibility());

        screen.findViewById(R.id.date_list_create_tx).performClick();
        assertEquals(CreateDateActivity.class.getName(), started(screen));
        // The count is raised to 4 before opening the manage screen, to show that opening it
        // resets the badge count to 0.
        MyApplication.configHolder.setDateCount(4);
        screen.findViewById(R.id.date_list_manage_tx).performClick();
        assertEquals(CreateDateListActivity.class.getName(), started(screen));
        assertEquals(0, MyApplication.configHolder.getBadgeCount());
    }
}
