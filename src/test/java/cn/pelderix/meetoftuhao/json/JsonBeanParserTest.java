package cn.pelderix.meetoftuhao.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.pelderix.meetoftuhao.bean.ProfileBean;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.PrefsUtils;

import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Every JSON key the parser reads is a hidden string (empty here): an answer carries one value per
// object, under "", and every field read from that object gets that value.
@RunWith(RobolectricTestRunner.class)
public class JsonBeanParserTest {

    @After
    public void logout() {
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
    }

    // The login and registration screens make the logged-in user with parseUser2.
    @Test
    public void loginAnswerBecomesTheUser() throws Exception {
        User user = JsonBeanParser.parseUser2(new JSONObject("{\"\":{\"\":4}}"));
        assertEquals(Long.valueOf(4), user.getUserId());
        assertEquals("4", user.getNickname());
        assertEquals(Integer.valueOf(4), user.getGender());
        assertEquals(4.0, user.getLatitude(), 0);
        assertEquals(4.0, user.getBalance(), 0);
        assertEquals(Integer.valueOf(4), user.getLevel());
        // the goods list is read under the same key as the user: an object there is no list
        assertTrue(user.goodsMap.isEmpty());

        // level 0 counts as the lowest level, 1
        assertEquals(Integer.valueOf(1), JsonBeanParser.parseUser2(new JSONObject("{\"\":{\"\":0}}")).getLevel());
        // no user node, or a null one: no user
        assertNull(JsonBeanParser.parseUser2(new JSONObject("{}")));
        assertNull(JsonBeanParser.parseUser2(new JSONObject("{\"\":null}")));
    }

    // The nearby list reads its pages with parseUserPage3.
    @Test
    public void userPageReadsRowsAndWhetherMoreFollow() throws Exception {
        PageList<User> page = JsonBeanParser.parseUserPage3(new JSONObject("{\"\":[{\"\":5},{\"\":6}]}"));
        assertEquals(2, page.size());
        assertEquals(Long.valueOf(5), page.get(0).getUserId());
        assertEquals(6.0, page.get(1).getDistance(), 0);
        // the more-flag is read under the rows' key: an array is not true
        assertFalse(page.hasMore());

        PageList<User> more = JsonBeanParser.parseUserPage3(new JSONObject("{\"\":true}"));
        assertEquals(0, more.size());
        assertTrue(more.hasMore());
        assertEquals("1", more.keyPrefix);

        PageList<User> none = JsonBeanParser.parseUserPage3(new JSONObject("{}"));
        assertEquals(0, none.size());
        assertFalse(none.hasMore());
        assertNull(none.keyPrefix);
    }

    @Test
    public void nullOrMissingValuesLeaveTheDefaults() throws Exception {
        // a caller's user (voice call, chat cards)
        User caller = JsonBeanParser.parseUser(new JSONObject("{\"\":30}"));
        assertEquals(Integer.valueOf(30), caller.getAge());
        assertEquals(Long.valueOf(30), caller.getUserId());
        assertEquals("30", caller.getJob());
        User unknown = JsonBeanParser.parseUser(new JSONObject("{\"\":null}"));
        assertNull(unknown.getAge());
        assertNull(unknown.getUserId());
        assertNull(unknown.getJob());

        // the chat's user info
        UserInfo info = JsonBeanParser.parseUserInfo(new JSONObject("{\"\":{\"\":\"8\"}}"));
        assertEquals("8", info.getUserId());
        assertEquals("8", info.getName());
        assertEquals("8", info.getPortraitUri().toString());
        UserInfo blank = JsonBeanParser.parseUserInfo(new JSONObject("{}"));
        assertEquals("", blank.getUserId());
        assertEquals("", blank.getName());

        // the profile text
        assertEquals("t", JsonBeanParser.parse(new JSONObject("{\"\":{\"\":\"t\"}}")).getText());
        ProfileBean empty = JsonBeanParser.parse(new JSONObject("{\"\":null}"));
        assertNull(empty.getText());

        // replies: no list at all gives null, not an empty list
        assertNull(JsonBeanParser.parseReplyMessages(new JSONObject("{}")));
    }

    // The pay screen hands the server's user-and-config answer to applyUserInfo, which fills the
    // application's config and saves it.
    @Test
    public void configAnswerFillsTheDefaultsAndIsSaved() throws Exception {
        MyApplication.currentUser = JsonBeanParser.parseUser2(new JSONObject("{\"\":{\"\":4}}"));
        // no sections before any config was made: the config is made with the offer off
        MyApplication.userDataConfig = null;
        JsonBeanParser.applyUserInfo(new JSONObject(), false);
        assertFalse(MyApplication.userDataConfig.isEnabled());

        // every section there, each with a null value: the config is made, with its defaults
        JsonBeanParser.applyUserInfo(new JSONObject("{\"\":{\"\":null}}"), true);
        UserDataConfig config = MyApplication.userDataConfig;
        assertTrue(config.isEnabled());
        assertFalse(config.isFilterEnabled());
        assertEquals(1, config.getSortOrder());
        // a place that is not a number leaves the user's place as it was
        assertEquals(4.0, MyApplication.currentUser.getLatitude(), 0);
        assertNotNull(PrefsUtils.getString(""));

        // no sections: the offer is off; the sort order goes up only while it is below 2
        JsonBeanParser.applyUserInfo(new JSONObject(), true);
        assertFalse(config.isEnabled());
        assertEquals(2, config.getSortOrder());
        JsonBeanParser.applyUserInfo(new JSONObject(), true);
        assertEquals(2, config.getSortOrder());
        config.setSortOrder(0);
        JsonBeanParser.applyUserInfo(new JSONObject(), false);
        assertEquals(0, config.getSortOrder());
    }
}
