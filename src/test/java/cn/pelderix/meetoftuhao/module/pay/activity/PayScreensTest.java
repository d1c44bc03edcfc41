package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.pay.model.PayTypeGroup;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.EventTracker;
import frame.analytics.service.MyBackService;
import frame.upload.request.ApiResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
    private static final String K = StringDecoder.decode("");

    // Logged in as in ChatScreensTest (message.activity).
    @Before
    public void logIn() throws Exception {
        MyApplication.currentUser = JsonBeanParser.parseUser2(new JSONObject().put(K, new JSONObject().put(K, 7)));
        MyApplication.currentUser.setType(0);
        MyApplication.userDataConfig = null;
        JsonBeanParser.applyUserInfo(new JSONObject().put(K, new JSONObject().put(K, new JSONObject())), false);
        EventTracker.markSessionStart();
    }

    @After
    public void logOutWithoutWeChat() {
        WXAPIFactory.setWXAppInstalledForTests(false);
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Alipay answers unpaid (6001): the helper broadcasts its not-paid result, carrying the answer's result
    // field, not the paid marker 1 (all keys are the hidden one; an intent keeps its last value). No answer
    // reaches the paid branch: parsed with the hidden separator, the status is the answer's last character.
    // The pay screens' receivers can't follow: both pay actions are the same hidden name, so they take the
    // paid branch and crash reading the one shared preference key as another type.
    @Test
    public void unpaidAlipayAnswerIsBroadcastAsNotPaid() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new AlipayHelper(host).pay2("order");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = 0; i < 400 && sent.isEmpty(); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
            sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        }
        String answer = new PayTask(host).pay("order", true);
        assertEquals(1, sent.size());
        assertNotEquals(K, new PayResult(answer).getResultStatus());
        assertEquals(new PayResult(answer).getResult(), sent.get(0).getStringExtra(K));
        assertNotEquals(1, sent.get(0).getIntExtra(K, -1));
    }

    // After the coin packages answer (one package), WeChat pay starts a payment only when WeChat is
    // installed; otherwise the screen just tells the user.
    private static QuickPayFcoinActivity payWithWeChat() throws Exception {
        QuickPayFcoinActivity activity = Robolectric.buildActivity(QuickPayFcoinActivity.class).setup().get();
        activity.onResponse(new ApiResponse(new JSONObject().put(K, new JSONArray().put(new JSONObject().put(K, 5))).toString()), 110);
        activity.findViewById(R.id.quick_pay_type_wechatpay_fl).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    // An Alipay order answer without its order body tells the user and leaves the choices open.
    @Test
    public void quickAlipayAnswerWithoutBodyIsRefused() throws Exception {
        QuickPayFcoinActivity activity = payWithWeChat();
        int toasts = ShadowToast.shownToastCount();
        activity.onResponse(new ApiResponse(new JSONObject().put(K, 0).toString()), 111);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(activity.findViewById(R.id.quick_pay_type_wechatpay_fl).isClickable());
    }

    @Test
    public void quickWeChatPayNeedsWeChatInstalled() throws Exception {
        assertNull(shadowOf(payWithWeChat()).getNextStartedService());
        WXAPIFactory.setWXAppInstalledForTests(true);
        assertEquals(MyBackService.class.getName(),
                shadowOf(payWithWeChat()).getNextStartedService().getComponent().getClassName());
    }

    private static PayActivity1 payScreen() {
        PayTag tag = new PayTag();
        tag.setPayType(K);
        tag.setPrice("30");
        tag.setDescription("Half price");
        return Robolectric.buildActivity(PayActivity1.class, new Intent().putExtra(K, tag)).setup().get();
    }

    // The pay screen reads its package under the hidden key (a VIP package, as the VIP screens make it);
    // its terms link opens the terms, and a package that isn't prepaid shows its offer text.
    // Alipay, bank and top-up card are offered; WeChat only when installed.
    private static ExpandableListAdapter payChoices() {
        PayActivity1 activity = payScreen();
        assertEquals("Half price", text(activity, R.id.yh_pay_main_activity_detail_desc_tx));
        activity.findViewById(R.id.yh_pay_main_terms_tx).performClick();
        assertEquals(TermsServiceActivity.class.getName(), started(activity));
        return ((ExpandableListView) activity.findViewById(R.id.yh_pay_main_yypay_lv)).getExpandableListAdapter();
    }

    @Test
    public void payOffersWeChatOnlyWhenInstalled() {
        ExpandableListAdapter choices = payChoices();
        assertEquals(3, choices.getGroupCount());
        assertEquals(R.drawable.pay_icon_zhifubao, ((PayTypeGroup) choices.getGroup(0)).iconRes);
        WXAPIFactory.setWXAppInstalledForTests(true);
        choices = payChoices();
        assertEquals(4, choices.getGroupCount());
        assertEquals(R.drawable.pay_icon_weixin, ((PayTypeGroup) choices.getGroup(0)).iconRes);
    }

    // The card choice, tapped while the list is scrolled past it, opens.
    @Test
    public void payChoiceAboveTheTopOpens() {
        ExpandableListView list = (ExpandableListView) payScreen().findViewById(R.id.yh_pay_main_yypay_lv);
        list.setSelection(3);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
        list.performItemClick(null, flat, 1);
        assertTrue(list.isGroupExpanded(1));
    }

    // The coin top-up lists the packages answered and hands the chosen one to the pay screen, under a
    // plain key (the pay screen reads the hidden one, so from here it gets none and crashes).
    @Test
    public void topUpHandsTheChosenPackageOn() throws Exception {
        RechargeVoiceActivity activity = Robolectric.buildActivity(RechargeVoiceActivity.class).setup().get();
        assertEquals("0", text(activity, R.id.yh_pay_voice_balance_silver_tv));
        activity.onResponse(new ApiResponse(new JSONObject().put(K, new JSONArray().put(new JSONObject().put(K, 5))).toString()), 111);
        ListView packages = activity.findViewById(R.id.yh_pay_voice_silver_lv);
        packages.getAdapter().getView(0, null, packages).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5, ((PayTag) shadowOf(activity).getNextStartedActivity().getSerializableExtra("PayTag")).getId());
    }

    // A pushed coupon is kept until shown; taking it (the server agrees) clears it and leads to the VIP offer.
    @Test
    public void takenCouponIsClearedAndLeadsToVip() throws Exception {
        GainCouponActivity.saveCouponCache(new JSONObject().put(K, 20).toString());
        GainCouponActivity activity = Robolectric.buildActivity(GainCouponActivity.class).setup().get();
        assertEquals("20", text(activity, R.id.yh_pay_coupon_money));

        activity.findViewById(R.id.yh_pay_coupon_gain).performClick();
        activity.onResponse(new ApiResponse(new JSONObject().put(K, 0).toString()), 100);
        assertFalse(GainCouponActivity.hasCouponCache());
        assertEquals(VipActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    // Without VIP the offer shows; leaving asks first. (Package lists, here and for renewal, can't be
    // parsed: packages, privileges and coupon are all read under the one hidden key.)
    @Test
    public void vipOfferAsksBeforeLeaving() {
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_novip_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vip_isvip_rl).getVisibility());

        activity.findViewById(R.id.vip_back_ly).performClick();
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.yh_pay_prompt_dialog_exit_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    // The phone-bill screen links its rules and, without VIP, sends the user to the VIP offer. (No phone
    // number can be submitted: it is checked against a hidden pattern that only "" matches.)
    @Test
    public void prepaidLinksRulesAndVip() {
        PrepaidActivity activity = Robolectric.buildActivity(PrepaidActivity.class).setup().get();
        activity.findViewById(R.id.prepaid_details_tx).performClick();
        assertEquals(EventDetailsActivity.class.getName(), started(activity));
        activity.findViewById(R.id.prepaid_vip_btn).performClick();
        assertEquals(VipActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    // Terms show the title and text given (both under the hidden key); back closes them, as it does the rules.
    @Test
    public void termsAndRulesShowAndClose() {
        Intent intent = new Intent().putExtra(K, "Coin terms");
        TermsServiceActivity terms = Robolectric.buildActivity(TermsServiceActivity.class, intent).setup().get();
        assertEquals("Coin terms", text(terms, R.id.terms_service_title_tv));
        assertEquals("Coin terms", text(terms, R.id.terms_service_content_tv));
        terms.findViewById(R.id.terms_service_back_ly).performClick();
        assertTrue(terms.isFinishing());

        EventDetailsActivity rules = Robolectric.buildActivity(EventDetailsActivity.class).setup().get();
        rules.findViewById(R.id.event_details_back_ly).performClick();
        assertTrue(rules.isFinishing());
    }
}
