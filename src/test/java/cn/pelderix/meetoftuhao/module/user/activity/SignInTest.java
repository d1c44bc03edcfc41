/*
 * Robolectric tests of the login, registration, password recovery, phone binding, invitation and
 * exchange-code screens, driven through the shared Screens helpers. Each test builds an activity,
 * feeds JSON answers tagged with request codes and checks toasts, views, the current user,
 * broadcasts and started activities or services. Two tests run a local com.sun HttpServer to see
 * real requests: one points Constants.prefix at it and restores the prefix in finally, and the
 * other routes the conversion upload there through the device id setting. Their polling loops
 * alternate 20 ms sleeps with idling the main looper, for at most 250 rounds (about five seconds).
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.activity.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.constants.Constants;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.sun.net.httpserver.HttpServer;

import frame.analytics.service.MyBackService;
import frame.cache.PrefsUtils;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Runs before and after every test, so no login or saved state passes from one test to the
     * next. It is also called partway through the login test to clear the user.
     */
    @Before
    @After
    public void logOut() {
        reset();
    }

    /**
     * A login answer under 22 makes user 7 current and saves it, even though handling the answer
     * ends in a ClassCastException.
     */
    @Test
    public void loginAnswerMakesTheUserCurrent() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        try {
            // If answer returns without throwing, fail() ends the test; the exception is the
            // expected path.
            answer(login, 22, "{\"\":{\"\":7}}");
            fail();
        } catch (ClassCastException e) {
            // the user is saved under the hidden (empty) preference key, where the chat-list
            // refresher then reads a flag
        }
        // The user is already current before the exception, so these checks still hold.
        assertEquals(7L, (long) MyApplication.currentUser.getUserId());
        assertEquals("7", MyApplication.currentUser.getNickname());
        assertNotNull(PrefsUtils.getString(""));

        // A refused login shows the server's message and logs nobody in.
        reset();
        // A non-zero value in the answer is shown as the toast "5", nobody is logged in, and the
        // login screen stays open.
        answer(login, 22, "{\"\":5}");
        assertEquals("5", toast());
        assertNull(MyApplication.currentUser);
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginScreenLinks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // MineActivity's class goes in as a serializable extra, and the register link passes it on
        // unchanged.
        intent.putExtra("", MineActivity.class);
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        click(login, R.id.login_regist_tx);
        Intent regist = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), regist.getComponent().getClassName());
        assertEquals(MineActivity.class, regist.getSerializableExtra(""));
        click(login, R.id.login_forget_tx);
        Intent forget = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPassActivity.class.getName(), forget.getComponent().getClassName());
        // assertEquals on the whole flag set means FLAG_ACTIVITY_CLEAR_TOP is the only flag on the
        // forget-password intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, forget.getFlags());
        click(login, R.id.user_login_back_ly);
        assertTrue(login.isFinishing());

        Activity enter = Robolectric.buildActivity(LoginEnterActivity.class).setup().get();
        click(enter, R.id.login_enter_register_iv);
        assertEquals(RegistActivity.class.getName(), next(enter));
        click(enter, R.id.yh_user_login_enter_login);
        assertEquals(LoginActivity.class.getName(), next(enter));
    }

    /**
     * One-key registration fills names from the server, submits, and on success makes user 9
     * current. It sends three broadcasts to Receiver, uploads a conversion and opens the nearby
     * screen.
     */
    @Test
    public void oneKeyRegistrationLogsInAndTellsTheReceiver() throws Exception {
        Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        settle();
        // The first of the two names fills the field and the button is relabelled. The phone and
        // invitation rows stay hidden and the woman button is disabled.
        answer(regist, 122, "{\"\":[\"Ann\",\"Bob\"]}");
        assertEquals("Ann", text(regist, R.id.regist_editor_name_edt));
        assertEquals("换一个", text(regist, R.id.regist_editor_rand_name_btn));
        assertFalse(shown(regist, R.id.register_phone_ly));
        assertFalse(shown(regist, R.id.regist_invitation_code_ll));
        assertFalse(regist.findViewById(R.id.regist_woman_btn).isEnabled());
        // Another click moves to the next name in the list, "Bob".
        click(regist, R.id.regist_editor_rand_name_btn);
        assertEquals("Bob", text(regist, R.id.regist_editor_name_edt));

        click(regist, R.id.regist_editor_regist_btn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Set by an earlier registration: the first one schedules a daily alarm through a hidden
        // (empty) service name and stops there, the alarm service being null.
        PrefsUtils.putBoolean("isAlarmReceiver", true);
        // The answer gives the user's profile, a token and an rctoken. The token becomes the
        // current user's key, "t9".
        answer(regist, 111, "{\"\":{\"\":9},\"token\":\"t9\",\"rctoken\":\"r9\"}");
        assertEquals("注册成功", toast());
        assertEquals(9L, (long) MyApplication.currentUser.getUserId());
        assertEquals("t9", MyApplication.currentUser.getKey());
        assertEquals("9", MyApplication.currentUser.getNickname());

        Application app = RuntimeEnvironment.getApplication();
        List<String> actions = new ArrayList<String>();
        // Each broadcast is recorded as "class action". The list must hold exactly these three,
        // all to Receiver, in this order.
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            actions.add(b.getComponent().getClassName() + " " + b.getAction());
        }
        String receiver = Receiver.class.getName();
        assertEquals(List.of(receiver + " startNewsService", receiver + " startDataConfigService",
                receiver + " startShowDialogTimer"), actions);
        // The started service intent carries conversionType MOBILEAPP_REGISTER and is reused to
        // run MyBackService by hand.
        Intent conversion = shadowOf(app).getNextStartedService();
        assertEquals("MOBILEAPP_REGISTER", conversion.getStringExtra("conversionType"));
        // The conversion is uploaded, to an address whose hidden template holds only the device id
        List<String> posted = new ArrayList<String>();
        // Port 0 lets the system choose a free port, which is then read from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posted.add(exchange.getRequestMethod());
            // The length 2 matches the two bytes of "{}" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ServiceController<MyBackService> service = Robolectric.buildService(MyBackService.class, conversion).create();
        // startCommand is given flags 0 and start id 1.
        service.startCommand(0, 1);
        // Polling ends as soon as the service stops itself, or after 250 rounds.
        for (int i = 0; i < 250 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        server.stop(0);
        // (its one field has the hidden, empty charset, so whether the client reads the answer or
        // retries is a race; either way the service stops when done)
        assertEquals("PUT", posted.get(0));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The new user has a config, and the coin top-up opens on the balance the answer gave.
        assertNotNull(MyApplication.userDataConfig);
        Activity topUp = Robolectric.buildActivity(RechargeVoiceActivity.class).setup().get();
        assertEquals("9", text(topUp, R.id.yh_pay_voice_balance_silver_tv));
        // A positive registration time and the new-registration flag are saved in preferences.
        assertTrue(PrefsUtils.getLong("userRegisterTime") > 0);
        assertTrue(PrefsUtils.getBoolean("is_regist_new"));
        // On success the screen opens NearbyActivity with FLAG_ACTIVITY_CLEAR_TOP as its only
        // flag, and finishes.
        Intent home = shadowOf(regist).getNextStartedActivity();
        assertEquals(NearbyActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(regist.isFinishing());
    }

    @Test
    public void registrationFormRules() throws Exception {
        Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        settle();
        // The server date (time4) moves the default birthday to 20 years before it.
        answer(regist, 121, "{\"time4\":\"2030-06-15\"}");
        // 2030-06-15 minus twenty years gives 2010-06-15.
        assertEquals("2010-06-15", text(regist, R.id.regist_editor_age_tx));
        // An unparsable date such as "soon" leaves the birthday as it was.
        answer(regist, 121, "{\"time4\":\"soon\"}");
        assertEquals("2010-06-15", text(regist, R.id.regist_editor_age_tx));

        // An empty name list with phone registration open shows a toast and reveals the phone row
        // and the terms.
        answer(regist, 122, "{\"\":[],\"isOpenPhoneRegister\":true}");
        assertEquals("未获取到随机昵称", toast());
        assertTrue(shown(regist, R.id.register_phone_ly));
        assertTrue(shown(regist, R.id.register_terms_tv));
        // The checks run in order: first the name, then the phone number, each with its own toast.
        click(regist, R.id.regist_editor_regist_btn);
        assertEquals("请输入昵称！", toast());
        type(regist, R.id.regist_editor_name_edt, "Ann");
        click(regist, R.id.regist_editor_regist_btn);
        assertEquals("手机号不能为空", toast());
        // With no name left, the button fetches names again.
        click(regist, R.id.regist_editor_rand_name_btn);
        // With the name list used up, the names button is disabled after this click.
        assertFalse(regist.findViewById(R.id.regist_editor_rand_name_btn).isEnabled());

        // A woman needs an invitation code while female registration is closed, and every code
        // is refused after a second, without a request.
        Intent woman = new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class).putExtra("sex", 0);
        regist = Robolectric.buildActivity(RegistActivity.class, woman).setup().get();
        settle();
        assertTrue(shown(regist, R.id.regist_invitation_code_ll));
        assertFalse(regist.findViewById(R.id.regist_man_btn).isEnabled());
        type(regist, R.id.regist_editor_name_edt, "Ann");
        click(regist, R.id.regist_editor_regist_btn);
        assertEquals("邀请码不能为空", toast());
        type(regist, R.id.regist_invitation_code_edt, "A1");
        click(regist, R.id.regist_editor_regist_btn);
        // Moving the main looper's clock on by 1000 ms runs the delayed refusal.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("邀请码错误，请填写正确的邀请码", toast());
        // A refused code opens no other screen.
        assertNull(next(regist));
    }

    @Test
    public void requestsReachTheLocalServerButFailOnTheClientSide() throws Exception {
        // The server handler runs on the server's own thread, so the count is kept in an
        // AtomicInteger. It counts every request, whatever its method.
        AtomicInteger puts = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            puts.incrementAndGet();
            byte[] out = "{\"\":[\"Ann\"]}".getBytes();
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        // The prefix is kept so finally can restore it, and Constants.instance is rebuilt after
        // each change so later tests get the usual address back.
        String prefix = Constants.prefix;
        Constants.prefix = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Constants.instance = new Constants();
        try {
            Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
            View names = regist.findViewById(R.id.regist_editor_rand_name_btn);
            // The server time (121) and the random names (122), each tried three times: their
            // text fields carry a hidden (empty) charset, which the HTTP client refuses.
            for (int i = 0; i < 250 && !(puts.get() == 6 && names.isEnabled()); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(6, puts.get());
            assertTrue(names.isEnabled());
            // Although the server answers with a name, the name field stays empty.
            assertEquals("", text(regist, R.id.regist_editor_name_edt));
        } finally {
            server.stop(0);
            Constants.prefix = prefix;
            Constants.instance = new Constants();
        }
    }

    @Test
    public void findAndResetPassword() throws Exception {
        Activity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
        settle();
        // With empty fields, "next" shows no dialog; with phone and code typed in, a progress
        // dialog appears.
        click(find, R.id.yh_find_pass_next_btn);
        assertNull(ShadowDialog.getLatestDialog());
        type(find, R.id.yh_find_pass_phone_number_edt, "13800000000");
        type(find, R.id.yh_find_pass_verification_code_edt, "1234");
        click(find, R.id.yh_find_pass_next_btn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Under 101, a non-zero value is shown as a toast and opens nothing, while 0 opens
        // ResetPassActivity.
        answer(find, 101, "{\"\":2}");
        assertEquals("2", toast());
        assertNull(next(find));
        answer(find, 101, "{\"\":0}");
        assertEquals(ResetPassActivity.class.getName(), next(find));
        // The text in the answer under 110 fills the tips field.
        answer(find, 110, "{\"\":{\"\":\"Ask support\"}}");
        assertEquals("Ask support", text(find, R.id.yh_find_pass_tips_tv));

        Activity reset = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
        // The reset checks run in order, new password first and then its confirmation.
        click(reset, R.id.resetpass_submit_btn);
        assertEquals("新密码不能为空", toast());
        type(reset, R.id.find_new_pwd, "secret1");
        click(reset, R.id.resetpass_submit_btn);
        assertEquals("确认新密码不能为空", toast());
        // An answer with a non-zero ret shows its msg as the toast.
        answer(reset, 200, "{\"ret\":3,\"msg\":\"code expired\"}");
        assertEquals("code expired", toast());
        // Success goes home when logged in, and to the login entry otherwise.
        answer(reset, 200, "{\"ret\":0}");
        assertEquals("修改密码成功", toast());
        // Logged out, success opens LoginEnterActivity with HomeActivity's class as the extra.
        // After login(7), the same answer opens HomeActivity directly.
        Intent entry = shadowOf(reset).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(HomeActivity.class, entry.getSerializableExtra(""));
        login(7);
        answer(reset, 200, "{\"ret\":0}");
        assertEquals(HomeActivity.class.getName(), next(reset));
    }

    @Test
    public void phoneInvitationAndExchangeCodes() throws Exception {
        // Login type 1 hides the verification row. A non-zero answer under 222 toasts and keeps
        // the screen, and 0 closes it.
        login(1);
        Activity bound = Robolectric.buildActivity(PhoneBoundActivity.class).setup().get();
        settle();
        // A user of login type 1 binds without a verification code.
        assertFalse(shown(bound, R.id.phone_bound_verification_ll));
        answer(bound, 222, "{\"\":4}");
        assertEquals("4", toast());
        assertFalse(bound.isFinishing());
        answer(bound, 222, "{\"\":0}");
        assertTrue(bound.isFinishing());

        Intent fromStart = new Intent(RuntimeEnvironment.getApplication(), BindInvitationCodeActivity.class);
        // A true extra hides the back row of the invitation screen.
        fromStart.putExtra("", true);
        Activity bind = Robolectric.buildActivity(BindInvitationCodeActivity.class, fromStart).setup().get();
        assertFalse(shown(bind, R.id.bind_invitation_code_back_ly));
        // An empty code shows no dialog; a typed code shows a progress dialog.
        click(bind, R.id.bind_invitation_code_btn);
        assertNull(ShadowDialog.getLatestDialog());
        type(bind, R.id.bind_invitation_code_edt, "INV42");
        click(bind, R.id.bind_invitation_code_btn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Success stores the typed code on the current user and opens DateListActivity.
        answer(bind, 333, "{\"\":0}");
        assertEquals("INV42", MyApplication.currentUser.getInviteCode());
        assertEquals(DateListActivity.class.getName(), next(bind));

        Activity exchange = Robolectric.buildActivity(ExchangeCodeActivity.class).setup().get();
        settle();
        type(exchange, R.id.yh_user_exchange_code_et, "GIFT");
        click(exchange, R.id.yh_user_exchange_code_btn);
        // A non-zero answer under 110 shows its value, here "3", as a toast, and the screen stays
        // open.
        answer(exchange, 110, "{\"\":3}");
        assertEquals("3", toast());
        assertFalse(exchange.isFinishing());
        // Success sets the coin balance and the VIP level from the answer.
        answer(exchange, 110, "{\"\":0}");
        // The coin figure is kept in the longitude field, as on the Mine screen, and both it and
        // the VIP level come from the answer, here 0.
        assertEquals(0.0, MyApplication.currentUser.getLongitude(), 0);
        assertEquals(0, (int) MyApplication.currentUser.getVipLevel());
        assertEquals("0", toast());
        assertTrue(exchange.isFinishing());
    }
}
