/*
 * Robolectric tests of the user's own profile screens, the black list and the package list. Each
 * test logs a user in through the shared Screens helpers and builds an activity. It then feeds
 * JSON answers tagged with request codes, clicks views and checks the views,
 * MyApplication.currentUser, saved preferences and the next started activity. Tests put the user
 * state in place before building a screen, because several screens act on it at start:
 * MeHomeActivity with no user forwards to the login entry, and OthersHomeActivity for one's own id
 * forwards to MeHomeActivity.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.activity.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.PackageAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.PrefsUtils;

import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Runs before and after every test, so each test starts and ends in the reset state. The same
     * helper logs out partway through the first test, after which MeHomeActivity no longer finds a
     * user.
     */
    @Before
    @After
    public void logOut() {
        reset();
    }

    /**
     * MeHomeActivity fills its header first from the logged-in user and then from the server's
     * profile. With nobody logged in, it hands over to the login entry and closes.
     */
    @Test
    public void meHomeShowsTheLoggedInUserAndTheServersProfile() throws Exception {
        // The token is set before the screen starts, so the check after the profile answer can
        // show that it survives the swap of current user.
        login(7).setToken("tok");
        Activity home = Robolectric.buildActivity(MeHomeActivity.class).setup().get();
        settle();
        // After login(7), both the nickname and the id fields read "7".
        assertEquals("7", text(home, R.id.user_me_home_nickname_tx));
        assertEquals("7", text(home, R.id.user_me_home_user_id_tx));
        // Before any profile answer, the man row, the VIP image and the picture wall are all
        // visible for this user.
        assertTrue(shown(home, R.id.user_me_home_man_ly));
        assertTrue(shown(home, R.id.user_me_home_vip_img));
        assertTrue(shown(home, R.id.user_me_home_picture_wall_pt_rl));
        click(home, R.id.user_me_home_edit_img);
        assertEquals(PersonalDetailsEditorActivity.class.getName(), next(home));
        click(home, R.id.personal_me_home_picture_wall_ll);
        assertEquals(VideoAndPhotoActivity.class.getName(), next(home));
        // After the picture wall is opened, the user's id, 7, is stored under the preference key
        // the test reads back.
        assertEquals(7L, PrefsUtils.getLong(""));

        // The server's profile becomes the current user, keeping the login token.
        answer(home, 111, "{\"\":{\"\":0}}");
        assertEquals("tok", MyApplication.currentUser.getKey());
        assertEquals("0", MyApplication.currentUser.getNickname());
        assertEquals("0", text(home, R.id.user_me_home_nickname_tx));
        // The answered profile switches the gender rows: the woman row shows and the man row
        // hides.
        assertTrue(shown(home, R.id.user_me_home_woman_ly));
        assertFalse(shown(home, R.id.user_me_home_man_ly));

        click(home, R.id.user_me_home_back_ly);
        assertTrue(home.isFinishing());

        reset();
        home = Robolectric.buildActivity(MeHomeActivity.class).setup().get();
        // Setup alone is enough for the redirect: the started intent names LoginEnterActivity and
        // carries MeHomeActivity's class as a serializable extra, and the home screen is already
        // finishing.
        Intent entry = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(MeHomeActivity.class, entry.getSerializableExtra(""));
        assertTrue(home.isFinishing());
    }

    /**
     * MineActivity shows the user id and a capped coin figure, hides two rows, applies a balance
     * answer and opens three further screens.
     */
    @Test
    public void mineShowsIdAndCappedCoinsAndLeadsOn() throws Exception {
        login(7);
        // the user's config as the app's config parser makes it; it also marks the user zero-state
        JsonBeanParser.applyUserInfo(new JSONObject("{\"\":{\"\":{}}}"), false);
        // The coin figure is read from the longitude field. 2,500,000 is over the one-million cap,
        // so the text shows the formatted cap; the later answer sets both the field and the text
        // to 0.
        MyApplication.currentUser.setLongitude(2500000.0);
        // The parser saves the user under the hidden (empty) preference key, where Mine reads a
        // flag at start: a saved user stops Mine there.
        PrefsUtils.remove("");
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        settle();
        assertEquals("7", text(mine, R.id.user_mine_userid_tx));
        // capped at a million, in the screen's (hidden, empty) number pattern
        assertEquals(new DecimalFormat("").format(1000000), text(mine, R.id.user_mine_fcoin_tx));
        // With this config, the cloakroom and exchange-code rows stay hidden.
        assertFalse(shown(mine, R.id.user_mine_cloakroom_rl));
        assertFalse(shown(mine, R.id.user_mine_exchange_code_rl));
        answer(mine, 111, "{\"\":0}");
        assertEquals("0", text(mine, R.id.user_mine_fcoin_tx));
        assertEquals(0.0, MyApplication.currentUser.getLongitude(), 0);

        // Each row click is checked through the next started activity, in the order settings,
        // personal home, follows.
        click(mine, R.id.user_mine_setting_rl);
        assertEquals(SettingMainActivity.class.getName(), next(mine));
        click(mine, R.id.user_mine_personal_rl);
        assertEquals(MeHomeActivity.class.getName(), next(mine));
        click(mine, R.id.user_mine_myfriment_rl);
        assertEquals(MyFollowsActivity.class.getName(), next(mine));
    }

    /**
     * The details editor shows the user's fields, closes directly when nothing changed, sets
     * height and weight through its dialog, and handles the save answers under request code 112.
     */
    @Test
    public void editingHeightAndWeightAndTheSaveAnswer() throws Exception {
        login(7).setOccupation("pilot");
        Activity editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();
        settle();
        assertEquals("7", text(editor, R.id.personaldetail_editor_nickname_text));
        assertEquals("pilot", text(editor, R.id.personaldetail_editor_occupation_text));
        // Unchanged, the back button just closes.
        click(editor, R.id.personaldetails_back_ly);
        assertTrue(editor.isFinishing());

        // A new editor is built because the first one is already finishing.
        editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();
        click(editor, R.id.personaldetail_editor_heightweight_rl);
        // The latest shown dialog is the height/weight dialog opened by the click just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.personaldetail_heightweightdialog_height_edt)).setText("180");
        ((TextView) dialog.findViewById(R.id.personaldetail_heightweightdialog_weight_edt)).setText("65");
        dialog.findViewById(R.id.personaldetail_heightweightdialog_sure_btn).performClick();
        // The typed 180 and 65 come back as decimal strings, "180.0" and "65.0", and the hint row
        // hides once values are set.
        assertEquals("180.0", text(editor, R.id.personaldetail_editor_height_text));
        assertEquals("65.0", text(editor, R.id.personaldetail_editor_weight_text));
        assertFalse(shown(editor, R.id.personaldetail_editor_heightweighthint_text));

        // The saved profile comes back and is merged into the current user, who is saved.
        answer(editor, 112, "{\"\":{\"\":7}}");
        // The profile in the answer overwrites occupation ("7") and height (7.0) on the current
        // user, and the editor finishes.
        assertEquals("7", MyApplication.currentUser.getOccupation());
        assertEquals(7.0, MyApplication.currentUser.getHeight(), 0);
        assertTrue(editor.isFinishing());
        // An answer with no profile in it leaves the user as it was.
        answer(editor, 112, "{\"\":null}");
        assertEquals(7.0, MyApplication.currentUser.getHeight(), 0);
        // A non-zero answer shows its value, here "2", as a toast.
        answer(editor, 112, "{\"\":2}");
        assertEquals("2", toast());
    }

    @Test
    public void othersHomeOfOneselfIsOnesOwnHome() throws Exception {
        login(7);
        // The viewed user's id goes into the same preference the black-list row writes before it
        // opens this screen.
        PrefsUtils.putLong("", 7L);
        Activity self = Robolectric.buildActivity(OthersHomeActivity.class).setup().get();
        assertEquals(MeHomeActivity.class.getName(), next(self));
        assertTrue(self.isFinishing());
    }

    @Test
    public void blackListShowsTheBlockedAndRemovesOne() throws Exception {
        login(7);
        Activity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        settle();
        // An answer under 1111 with two entries gives two rows, named "42" and "43".
        answer(black, 1111, "{\"\":[{\"\":42},{\"\":43}]}");
        ListView list = black.findViewById(R.id.user_blacklist_listview);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("42", ((TextView) first.findViewById(R.id.user_blacklist_item_name_tx)).getText().toString());

        // Clicking the row stores that user's id, 42, and starts OthersHomeActivity for a result.
        // Pending main-looper tasks are run before the intent is read.
        first.findViewById(R.id.user_blacklist_item_ll).performClick();
        ShadowLooper.idleMainLooper();
        Intent home = shadowOf(black).getNextStartedActivityForResult().intent;
        assertEquals(OthersHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(42L, PrefsUtils.getLong(""));

        // The remove button opens an alert menu. Its first item leads to the answer under 99,
        // after which only "43" is left in the adapter.
        first.findViewById(R.id.user_blacklist_item_remove_btn).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(0);
        answer(black, 99, "{\"\":0}");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("43", ((cn.pelderix.meetoftuhao.bean.User) list.getAdapter().getItem(0)).getNickname());
    }

    // A long press on a package row puts the goods on, or takes them off when in use; the screen
    // applies the server's answer to the goods the row handed it.
    @Test
    public void packageRowPutsGoodsOnAndTakesThemOff() throws Exception {
        // The goods map starts empty, so putting the goods on leaves one entry and taking them off
        // empties it again.
        login(7).setGoods(new ConcurrentHashMap<Integer, Goods>());
        // Created only: its list's first load checks the network through a hidden service name.
        Activity screen = Robolectric.buildActivity(PackageActivity.class).create().get();
        ListView list = screen.findViewById(R.id.package_gridview);
        // One goods item with id 3 and type 2 is handed straight to the adapter, in place of the
        // list's first load.
        PageList<Goods> page = new PageList<Goods>();
        Goods goods = new Goods();
        goods.setId(3);
        goods.setGoodsType(2);
        page.getList().add(goods);
        ((PackageAdapter) list.getAdapter()).setData(page);

        // The first long press, on unused goods, is answered under 662: use state becomes 1 and
        // the same object is stored under its category.
        list.getAdapter().getView(0, null, list).performLongClick();
        ShadowLooper.idleMainLooper();
        answer(screen, 662, "{\"\":0}");
        assertEquals(1, goods.getUseState());
        assertSame(goods, MyApplication.currentUser.goodsMap.get(goods.getCategory()));

        // The second long press, now on goods in use, is answered under 661: use state returns to
        // 0 and the map empties.
        list.getAdapter().getView(0, null, list).performLongClick();
        ShadowLooper.idleMainLooper();
        answer(screen, 661, "{\"\":0}");
        assertEquals(0, goods.getUseState());
        assertTrue(MyApplication.currentUser.goodsMap.isEmpty());
    }
}
