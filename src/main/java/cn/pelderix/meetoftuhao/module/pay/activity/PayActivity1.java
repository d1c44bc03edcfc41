/*
 * Runs a payment screen for one PayTag passed in the intent. It lists the payment groups, turns a
 * group tap or an adapter message into a server order request, and hands the reply to the WeChat
 * SDK, an AlipayHelper call or an embedded web page. Two dispatch points share the same integer
 * codes: messageHandler for UI events and onResult for server replies, so a code such as 112 both
 * starts a channel and labels its reply. A BroadcastReceiver for payResultAction and
 * payCallbackAction reacts to payment outcomes by logging, refreshing the user and leaving the
 * screen. The adapter's checked flag and a 1.5 second click gap allow only one submission at a
 * time: submitPayment clears the flag, and replies or errors restore it.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.ProfileBean;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.constants.Constants;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.agoracall.download.PluginInstaller;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.ForegroundFlags;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayTypeExpandableAdapter;
import cn.pelderix.meetoftuhao.module.pay.model.PayTypeChild;
import cn.pelderix.meetoftuhao.module.pay.model.PayTypeGroup;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;
import cn.pelderix.meetoftuhao.module.pay.view.PayChoiceDialog;
import cn.pelderix.meetoftuhao.module.pay.view.MessageDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.EventShortcuts;
import frame.analytics.EventTracker;
import frame.analytics.service.MyBackService;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity1 extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener {

    /**
     * These are public so other components can target the receiver. payResultAction and
     * payCallbackAction are the only actions in the filter built by registerPayReceiver.
     * resultTypeKey names the int extra that onResult puts on callback broadcasts.
     */
    public static final String payResultAction = StringDecoder.decode("");
    public static final String payCallbackAction = StringDecoder.decode("");
    public static final String resultTypeKey = StringDecoder.decode("");

    //region 页面控件
    private LinearLayout backLayout;
    /**
     * These header views are inflated in bindViews. updatePriceViews toggles prepaidLayout and
     * activityDescLayout so that at most one of them is visible.
     */
    private LinearLayout prepaidLayout;
    private EditText prepaidInput;
    private TextView prepaidText;
    private TextView payTitleText;
    private TextView payNumText;
    private TextView payPriceText;
    private LinearLayout activityDescLayout;
    private TextView activityDetailText;
    private TextView termsText;
    //endregion
    private AnimatedExpandableListView payListView;
    /**
     * Created once in buildPayItems. Its checked flag also serves as the submit lock:
     * submitPayment reads it and resetPayButtons restores it.
     */
    private PayTypeExpandableAdapter payAdapter;
    /**
     * Built lazily by message 888 and then reused, so its text keeps the bonusText it had the
     * first time it was shown.
     */
    private PayChoiceDialog confirmDialog;
    /**
     * A DatePromptDialog created lazily by message 212 to ask the user to confirm an order check.
     * dismissLoading closes it only while it is showing.
     */
    private DatePromptDialog loadingDialog;

    /**
     * Read once in readIntentExtras. Nearly every method dereferences it and its type, so the
     * screen depends on the intent carrying this extra.
     */
    private PayTag payTag;
    /**
     * Values 1 and 2 select different analytics calls in submitPayment and in the receiver. Any
     * other value logs nothing there.
     */
    private int payType;
    /**
     * When true, it only adds ActionLogger events at start and on group taps. No payment starts
     * because of it in this class.
     */
    private boolean autoSubmit;

    /**
     * This code is shared by the delayed check prompt in messageHandler and by the order-status
     * request that prompt fires, whose reply reaches onResult as request type 212. onDestroy
     * removes any pending 212 message.
     */
    private final int dialogMessageId = 212;
    /**
     * Created with the activity as context during field initialisation. buildPayItems asks it
     * whether the WeChat app is installed, and the 112 reply registers an app id on it before
     * sending payReq.
     */
    private final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Minimum gap between accepted submissions. Example: with lastClickTime at 10000, a call at
     * 11000 differs by 1000 and is dropped, while a call at 11600 differs by 1600 and passes.
     */
    private final int clickIntervalMs = 1500;
    /**
     * Starts at zero, so the first submission passes the gap test.
     */
    private long lastClickTime = 0;

    /**
     * Backing list for payAdapter. buildPayItems clears and refills it and the 110 reply reverses
     * it in place; either change reaches the screen only after notifyDataSetChanged.
     */
    private List<PayTypeGroup> payItems = new ArrayList<PayTypeGroup>();
    /**
     * Set only from the 110 reply. buildPayItems and the 888 choice dialog include it in their
     * text when it is non-empty.
     */
    private String bonusText = null;
    /**
     * Allocated in readIntentExtras; each WeChat-style 112 reply overwrites it field by field.
     */
    private PayReq payReq;
    private int bindStatus;
    /**
     * payUrl and orderNo hold values from the latest 111 or 112 reply. The receiver's second
     * branch reports a payment only when orderNo is non-empty.
     */
    private String payUrl;
    private String orderNo;
    /**
     * Created during field initialisation, so it is tied to the main thread's Looper. Codes 111
     * and 112 come from onGroupClick. 114 and 115 carry a BankCard or RechangeCard in obj. 212
     * carries a check message posted after a 112 reply, 888 follows a failed 888 reply, and 444
     * carries a failure text. Any other code is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            final String prompt;

            switch (message.what) {
                case dialogMessageId:
                    StringDecoder.decode("");
                    // The prompt is captured by the listener set below. The listener is replaced
                    // on every 212 message, so confirming always uses the latest text.
                    prompt = (String) message.obj;
                    // The dialog is built once, and its button texts and tag are set only here.
                    // The listener below is set again on every message.
                    if (loadingDialog == null) {
                        loadingDialog = new DatePromptDialog(PayActivity1.this, R.style.Dialog);
                        loadingDialog.setCancelable(false);
                        loadingDialog.setPromptText(StringDecoder.decode(""));
                        loadingDialog.cancelButton.setText(StringDecoder.decode(""));
                        loadingDialog.confirmButton.setText(StringDecoder.decode(""));
                        loadingDialog.confirmButton.setTag(StringDecoder.decode(""));
                    }
                    loadingDialog.setListener(new DatePromptDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            showLoadingDialog(null);
                            // Confirming shows progress and sends the captured text as a named
                            // request under code 212. Its reply therefore lands in onResult's
                            // shared 212/311/312 branch, which reads the order status.
                            RequestFactory.namedMessageRequest(StringDecoder.decode(""), prompt).execute(getActivity2(), dialogMessageId);
                        }
                    });
                    loadingDialog.show();
                    break;
                case 888:
                    // Created only the first time, so later changes to bonusText never reach an
                    // existing dialog.
                    if (confirmDialog == null) {
                        confirmDialog = new PayChoiceDialog(PayActivity1.this, R.style.Dialog);
                        StringBuilder builder = new StringBuilder();
                        // The message is a fixed prefix. For tag types other than the one compared
                        // here, it is followed by bonusText (or nothing when empty) between two
                        // more constants.
                        builder.append(StringDecoder.decode("")).append(payTag.getType().equals(StringDecoder.decode("")) ? "" : new StringBuilder().append(StringDecoder.decode("")).append(!TextUtils.isEmpty(bonusText) ? bonusText : "").append(StringDecoder.decode("")).toString());
                        confirmDialog.setMessage(builder.toString());
                        confirmDialog.setListener(new PayChoiceDialog.PayChoiceListener() {
                            @Override
                            public void onConfirm() {
                                // Both choices refresh the user with numberRequest. Confirm
                                // replies as 666, which leaves through finishOrReturn; cancel
                                // replies as 777, which opens PhoneBoundActivity.
                                showLoadingDialog(null);
                                RequestFactory.numberRequest(payTag.getId(), 0).execute(getActivity2(), 666, StringDecoder.decode(""));
                            }

                            @Override
                            public void onCancel() {
                                showLoadingDialog(null);
                                RequestFactory.numberRequest(payTag.getId(), 0).execute(getActivity2(), 777, StringDecoder.decode(""));
                            }
                        });
                    }
                    confirmDialog.show();
                    break;
                case 111:
                    // The two branches differ in channel code and mode. One sends type 4 with mode
                    // 1; the other sends resolveChannelCode(1) with mode -1. Either way the reply
                    // comes back as 111.
                    if (StringDecoder.decode("").equals(StringDecoder.decode(""))) submitPayment(4, null, 1, 111);
                    else submitPayment(resolveChannelCode(1), null, -1, 111);
                    break;
                case 112:
                    // Same split as 111 but for trade type 2: type 4 with mode 2, or
                    // resolveChannelCode(2) with mode -1, replying as 112.
                    if (StringDecoder.decode("").equals(StringDecoder.decode(""))) submitPayment(4, null, 2, 112);
                    else submitPayment(resolveChannelCode(2), null, -1, 112);
                    break;
                case 114:
                    BankCard bankCard = (BankCard) message.obj;
                    // Card payments always use channel type 4 and send the card object itself.
                    // Mode 3 marks a BankCard and mode 4 a RechangeCard; replies come back as 114
                    // or 115.
                    submitPayment(4, bankCard, 3, 114);
                    break;
                case 115:
                    RechangeCard rechangeCard = (RechangeCard) message.obj;
                    submitPayment(4, rechangeCard, 4, 115);
                    break;
                case 444:
                    String failedReason = (String) message.obj;
                    // Null or empty reasons are skipped, so no blank toast appears.
                    if (!TextUtils.isEmpty(failedReason)) showToast2(failedReason);
                    break;
            }
        }
    };
    /**
     * Registered in onCreate and unregistered in onDestroy, so it reacts only while this screen
     * exists. The first branch handles a finished payment; the second reports a callback to the
     * server.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(StringDecoder.decode(""))) {
                // The int extra picks the counted event logged with the price: 1 and 2 log
                // different labels, while -1 (absent) or any other value logs none.
                switch (intent.getIntExtra(StringDecoder.decode(""), -1)) {
                    case 1:
                        ActionLogger.trackCountedLabelEvent(payTag.getPrice(), 2);
                        break;
                    case 2:
                        ActionLogger.trackCountedLabelEvent(payTag.getPrice(), 3);
                        break;
                }
                // Passes the tag price to MyBackService before the background analytics service is
                // started.
                startService(new Intent(PayActivity1.this, MyBackService.class)
                        .setAction(StringDecoder.decode(""))
                        .putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                        .putExtra(StringDecoder.decode(""), payTag.getPrice()));
                EventTracker.startBackService(MyApplication.currentUser, MyApplication.analyticsFlag);
                // If this preference holds no value, the user goes through request 888 first.
                // Otherwise request 666 refreshes user info and then leaves the screen through
                // finishOrReturn.
                if (TextUtils.isEmpty(PrefsUtils.getString(StringDecoder.decode("")))) {
                    RequestFactory.refreshRequest().execute(getActivity2(), 888);
                } else {
                    showLoadingDialog(null);
                    RequestFactory.numberRequest(payTag.getId(), 0).execute(getActivity2(), 666, StringDecoder.decode(""));
                }
                // One tag type logs dispatch and scene events and, for payType 1 or 2, sets a
                // preference flag and logs the whole-number price. Every other type sets three
                // flags, may start a plugin install, and adds a note to a customer-service
                // conversation that is then pinned to the top.
                if (payTag.getType().equals(StringDecoder.decode(""))) {
                    ActionLogger.trackDispatchValueEvent(payTag.getPrice());
                    ActionLogger.trackSceneValueEvent(payTag.getNumText());

                    String price = "";
                    if (payTag.getPrice() != null) {
                        // formatAmount drops the fraction, so a price of "12.9" is logged as "12".
                        // A null price leaves the text empty.
                        price = formatAmount(payTag.getPrice());
                    }
                    if (payType == 1) {
                        PrefsUtils.putBoolean(StringDecoder.decode(""), true);
                        EventShortcuts.logEvent39();
                        EventShortcuts.logTextEvent(price);
                    } else if (payType == 2) {
                        PrefsUtils.putBoolean(StringDecoder.decode(""), true);
                        EventShortcuts.logEvent41();
                        EventShortcuts.logTextEventAlt(price);
                    }
                } else {
                    ActionLogger.trackTagValueEvent(payTag.getPrice());
                    ActionLogger.trackMapValueEvent(payTag.getPrice());
                    PrefsUtils.putBoolean(StringDecoder.decode(""), true);
                    PrefsUtils.putBoolean(StringDecoder.decode(""), true);
                    PrefsUtils.putBoolean(StringDecoder.decode(""), true);
                    // The install is requested only while installState reads 0.
                    if (PluginInstaller.getInstance().installState == 0) PluginInstaller.getInstance().installPlugin(StringDecoder.decode(""), StringDecoder.decode(""));
                    InformationNotificationMessage iom = InformationNotificationMessage.obtain(StringDecoder.decode(""));
                    // Inserts a local information notice into the customer-service conversation
                    // through RongIM, without a send callback.
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, StringDecoder.decode(""), StringDecoder.decode(""), iom, null);
                    RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE, StringDecoder.decode(""), true, null);
                }
                // Closes the 212 prompt dialog if it is still open after the outcome is handled.
                dismissLoading();
            } else if (action.equals(StringDecoder.decode(""))) {
                // This local payType hides the field of the same name. It is the value from the
                // intent, not the screen's payType.
                int payType = intent.getIntExtra(StringDecoder.decode(""), -1);
                String orderId = intent.getStringExtra(StringDecoder.decode(""));
                String txNo = intent.getStringExtra(StringDecoder.decode(""));
                boolean fsPay = intent.getBooleanExtra(StringDecoder.decode(""), false);
                // Reports only when a 111 or 112 reply has left an order number. The report uses
                // request code 0, and onResult handles that code silently: no inner case matches
                // 0, no toast is shown for 0, and resetPayButtons ignores it.
                if (!StringDecoder.decode("").equals(StringDecoder.decode(""))) {
                    if (!TextUtils.isEmpty(orderNo))
                        RequestFactory.reportRequest(payType, orderNo, orderId, txNo, fsPay).execute(getActivity2(), 0, StringDecoder.decode(""));
                }
                dismissLoading();
            }
        }
    };

    /**
     * Resolves the pay type code sent to the server for the given trade type.
     */
    public static int resolveChannelCode(final int tradeType) {
        // Checks the StringDecoder value against a chain of markers in order, and the first
        // contains() match decides. An earlier marker therefore shadows any later one it overlaps
        // with. Each match gives one code for tradeType 2 and another for every other tradeType.
        int resolvedCode;
        final String deviceHash = StringDecoder.decode("");

        if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 5 : 1;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 6 : 1;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 7 : 1;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 8 : 101;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 9 : 102;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1211700 : 1111700;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1212000 : 1112000;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1210100 : 1110100;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1210200 : 1110200;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 10 : 201;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1211500 : 1111500;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 12 : 301;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 13 : 302;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 14 : 303;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1211400 : 1111400;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1211600 : 1111600;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1211800 : 1111800;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1212600 : 1112600;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1211900 : 1111900;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1212100 : 1112100;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1212200 : 1112200;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1212300 : 1112300;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1212400 : 1112400;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1212500 : 1112500;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 48 : 313;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1211200 : 1111200;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1211200 : 1111200;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 49 : 314;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 50 : 315;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1211300 : 1111300;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1211100 : 1111100;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 15 : 304;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 19 : 309;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 22 : 312;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1220400 : 1120400;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1220500 : 1120500;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1220600 : 1120600;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1221500 : 1121500;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1220700 : 1120700;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1221200 : 1121200;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1221900 : 1121900;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1222300 : 1122300;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1222400 : 1122400;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1222500 : 1122500;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1252000 : 1152000;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1220800 : 1120800;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1221400 : 1121400;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1221700 : 1121700;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1221800 : 1121800;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1222100 : 1122100;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1222200 : 1122200;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1222600 : 1122600;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1221100 : 1121100;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1222000 : 1122000;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1220900 : 1120900;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1221000 : 1121000;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1221300 : 1121300;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1221600 : 1121600;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 17 : 307;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 18 : 308;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 20 : 310;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 21 : 311;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1230100 : 1130100;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1230800 : 1130800;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1231700 : 1131700;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1231800 : 1131800;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1232000 : 1132000;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1232100 : 1132100;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1232400 : 1132400;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1232500 : 1132500;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1230200 : 1130200;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1230700 : 1130700;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1231100 : 1131100;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1231300 : 1131300;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1232200 : 1132200;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1232300 : 1132300;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1230300 : 1130300;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1230400 : 1130400;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1231500 : 1131500;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1230500 : 1130500;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1230600 : 1130600;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1231200 : 1131200;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1231600 : 1131600;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1230900 : 1130900;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1231000 : 1131000;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1231400 : 1131400;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1231900 : 1131900;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 16 : 306;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 40 : 306;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1250100 : 1150100;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1250200 : 1150200;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1250300 : 1150300;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1250400 : 1150400;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1250500 : 1150500;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1250600 : 1150600;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1250700 : 1150700;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1250800 : 1150800;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1250900 : 1150900;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1251300 : 1151300;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1251600 : 1151600;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1251700 : 1151700;
        else if (deviceHash.contains(StringDecoder.decode("")))
            resolvedCode = tradeType == 2 ? 1213200 : 1113200;
        else resolvedCode = tradeType == 2 ? 2 : 1;

        // Example: with no marker matched, tradeType 2 returns 2 and trade type 1 returns 1. If
        // the first marker matches, they return 5 and 1.
        return resolvedCode;
    }

    /**
     * Shown when the 888 reply holds no token. The dialog cannot be cancelled, so confirming is
     * the only way on. Confirm sends request 777, which opens PhoneBoundActivity and finishes this
     * screen.
     */
    private void showErrorDialog(final String message) {
        ForegroundFlags dialog = new ForegroundFlags(getActivity2());
        dialog.setMessage(message);
        dialog.setListener(new ForegroundFlags.PhoneBoundDialogListener() {
            @Override
            public void onConfirm() {
                showLoadingDialog(null);
                RequestFactory.numberRequest(payTag.getId(), 0).execute(getActivity2(), 777, StringDecoder.decode(""));
            }
        });
        dialog.show();
        dialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_pay_main);
        ActionLogger.trackExposeEvents();
        // Order matters here. payTag must be read before updatePriceViews and buildPayItems use
        // it. The header and footer must be attached in bindViews before buildPayItems sets the
        // adapter. The server requests go out last, from resetDailyIfNeeded.
        readIntentExtras();
        bindViews();
        updatePriceViews();
        buildPayItems(true, true, bonusText);
        // Registered before any request is sent, so broadcasts that follow a reply find the
        // receiver in place.
        registerPayReceiver();
        EventShortcuts.logEvent43();
        resetDailyIfNeeded();
    }

    /**
     * Sends request 87, whose reply may hide the WeChat group or the other direct group. For tag
     * types other than the compared one, it also sends request 110, whose reply can attach
     * bonusText to a group.
     */
    private void resetDailyIfNeeded() {
        RequestFactory.reviewRequest().execute(getActivity2(), 87);
        if (!payTag.getType().equals(StringDecoder.decode("")))
            RequestFactory.sortRequest(10, 6).execute(getActivity2(), 110, StringDecoder.decode(""));
    }

    /**
     * Missing extras default to 0 for payType and false for autoSubmit. A missing PayTag leaves
     * payTag null for the whole screen.
     */
    private void readIntentExtras() {
        payTag = (PayTag) getIntent().getSerializableExtra(StringDecoder.decode(""));
        payType = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        payReq = new PayReq();
        wxApi.registerApp("");
        autoSubmit = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        // On the auto-submit path the price label is logged once at start.
        if (autoSubmit) ActionLogger.trackLabelEvent(payTag.getPrice());
    }

    //region 页面控件绑定
    private void bindViews() {
        backLayout = (LinearLayout) findViewById(R.id.yh_pay_main_back_ly);
        payListView = (AnimatedExpandableListView) findViewById(R.id.yh_pay_main_yypay_lv);

        // The header and footer are inflated without a parent and added to the list below.
        // bindViews runs before buildPayItems calls setAdapter, which older ListView releases
        // require before headers are added.
        View headerView = getLayoutInflater().inflate(R.layout.yh_pay_main_header, null);
        prepaidLayout = (LinearLayout) headerView.findViewById(R.id.yh_pay_main_prepaid_ly);
        prepaidInput = (EditText) headerView.findViewById(R.id.yh_pay_main_prepaid_edt);
        prepaidText = (TextView) headerView.findViewById(R.id.yh_pay_main_prepaid_tx);
        activityDescLayout = (LinearLayout) headerView.findViewById(R.id.yh_pay_main_activity_desc_ly);
        activityDetailText = (TextView) headerView.findViewById(R.id.yh_pay_main_activity_detail_desc_tx);
        payTitleText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_title_tx);
        payNumText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_num_tx);
        payPriceText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_price_tx);
        View footerView = getLayoutInflater().inflate(R.layout.yh_pay_main_footer, null);
        termsText = (TextView) footerView.findViewById(R.id.yh_pay_main_terms_tx);

        payListView.addHeaderView(headerView);
        payListView.addFooterView(footerView);

        // Only these three views route to onClick; list groups go through onGroupClick.
        backLayout.setOnClickListener(this);
        prepaidText.setOnClickListener(this);
        termsText.setOnClickListener(this);
    }
    //endregion

    private void updatePriceViews() {
        // isPrepaid returns a Boolean, so the null check prevents an unboxing failure. The last
        // code that submitPayment saved for this user is restored into the input.
        if (payTag.isPrepaid() != null && payTag.isPrepaid()) {
            prepaidLayout.setVisibility(View.VISIBLE);
            String lastRedeemCode = PrefsUtils.getString(StringDecoder.decode("") + MyApplication.currentUser.getUserKey());
            if (!TextUtils.isEmpty(lastRedeemCode)) prepaidInput.setText(lastRedeemCode);
        } else prepaidLayout.setVisibility(View.GONE);

        // The description requires a tag that is not prepaid, so the description row and the
        // prepaid row never show together.
        if (!TextUtils.isEmpty(payTag.getDescription()) && !Boolean.TRUE.equals(payTag.isPrepaid())) {
            activityDescLayout.setVisibility(View.VISIBLE);
            activityDetailText.setText(payTag.getDescription());
        } else activityDescLayout.setVisibility(View.GONE);

        if (payTag.getType().equals(StringDecoder.decode("")))
            payTitleText.setText(StringDecoder.decode(""));
        else payTitleText.setText(StringDecoder.decode(""));
        payNumText.setText(payTag.getNumText());
        // The price is shown as a fixed prefix followed by payTag.getPrice() as given, with no
        // number formatting.
        payPriceText.setText(StringDecoder.decode("") + payTag.getPrice());
    }

    /**
     * Rebuilds payItems from scratch on every call. The order is WeChat, then the zhifubao-icon
     * group, then the two card groups. A non-empty bonus moves the zhifubao group to the front.
     * Example: with WeChat allowed and installed and a bonus, the list becomes zhifubao, WeChat,
     * then the card groups when their condition holds.
     */
    private void buildPayItems(boolean showWeChat, boolean showAliPay, String bonus) {
        payItems.clear();
        // WeChat is listed only when the server allows it and the app is installed on the device.
        if (showWeChat && wxApi.isWXAppInstalled())
            payItems.add(new PayTypeGroup(1, StringDecoder.decode(""), R.drawable.pay_icon_weixin, StringDecoder.decode("")));
        if (showAliPay) {
            PayTypeGroup g = new PayTypeGroup(1, StringDecoder.decode(""), R.drawable.pay_icon_zhifubao, StringDecoder.decode(""));
            if (!TextUtils.isEmpty(bonus)) {
                // The detail includes the bonus only for tag types other than the compared one;
                // that type gets a fixed text.
                g.setDetail(payTag.getType().equals(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode("") + bonus + StringDecoder.decode(""));
                payItems.add(0, g);
            } else payItems.add(g);
        }
        if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            // Unlike the direct groups, each of these carries one child, numbered 1 and 2.
            payItems.add(new PayTypeGroup(2, StringDecoder.decode(""), R.drawable.pay_icon_card, null).addChild(new PayTypeChild(1)));
            payItems.add(new PayTypeGroup(2, StringDecoder.decode(""), R.drawable.pay_icon_rechange_card, null).addChild(new PayTypeChild(2)));
        }
        // The adapter receives the live messageHandler, so it can post messages such as 114 and
        // 115. It is created only once; later calls just notify it. setChecked(true) opens the
        // submit lock for the first payment.
        if (payAdapter == null) {
            payAdapter = new PayTypeExpandableAdapter(getActivity2(), payItems, messageHandler);
            payListView.setAdapter(payAdapter);
            payListView.setOnGroupClickListener(this);
            payAdapter.setChecked(true);
        } else payAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Groups of type 0 start a payment instead of expanding. Their typeKey selects message 111
        // or 112, and a null, empty or unmatched key does nothing.
        if (payAdapter.getGroupType(groupPosition) == 0) {
            PayTypeGroup g = (PayTypeGroup) payAdapter.getGroup(groupPosition);
            String key = g.typeKey;
            if (!TextUtils.isEmpty(key)) {
                if (key.equals(StringDecoder.decode(""))) messageHandler.obtainMessage(111).sendToTarget();
                else if (key.equals(StringDecoder.decode(""))) messageHandler.obtainMessage(112).sendToTarget();
                if (autoSubmit) {
                    if (key.equals(StringDecoder.decode(""))) ActionLogger.trackCountedValueEvent(payTag.getPrice(), 2);
                    else if (key.equals(StringDecoder.decode(""))) ActionLogger.trackCountedValueEvent(payTag.getPrice(), 3);
                }
            }
        } else if (payListView.isGroupExpanded(groupPosition)) {
            // Other groups expand or collapse with animation.
            payListView.collapseGroupWithAnimation(groupPosition);
        } else {
            payListView.expandGroupWithAnimation(groupPosition);
        }
        // Returning true stops ExpandableListView from also toggling the group by itself.
        return true;
    }

    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(payResultAction);
        filter.addAction(payCallbackAction);
        // From Android 13, a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED admits only this app's own broadcasts, such as those sent from
        // onResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, filter);
        }
    }

    /**
     * Truncates toward zero through an int cast: "99.99" gives "99" and "-1.5" gives "-1".
     * Unparsable text gives an empty string after the stack trace is printed.
     */
    private String formatAmount(final String amount) {
        String result = "";
        try {
            result = String.valueOf((int) Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // For the compared tag type, the terms page gets extra content only when
        // Constants.channelId appears in Constants.labels. Every other case opens the page without
        // extras.
        switch (v.getId()) {
            case R.id.yh_pay_main_prepaid_tx:
                openActivity(EventDetailsActivity.class);
                break;
            case R.id.yh_pay_main_terms_tx:
                if (payTag.getType().equals(StringDecoder.decode(""))) {
                    if (Arrays.asList(Constants.labels).contains(Constants.channelId)) {
                        openActivityWithExtras(TermsServiceActivity.class, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), getString(R.string.terms_service_content_fcoin));
                    } else openActivity(TermsServiceActivity.class);
                } else openActivity(TermsServiceActivity.class);
                break;
            case R.id.yh_pay_main_back_ly:
                showExitConfirm();
                break;
        }
    }

    /**
     * type is the channel code, record is the card object or null, mode is the server mode, and
     * requestCode is the code the reply arrives under. The method proceeds only if the adapter
     * lock is open and at least clickIntervalMs have passed. Math.abs also accepts a clock that
     * moved back by 1500 ms or more.
     */
    private void submitPayment(int type, Object record, int mode, int requestCode) {
        long currentTime = System.currentTimeMillis();
        if (payAdapter.getChecked() && Math.abs(currentTime - lastClickTime) >= clickIntervalMs) {
            // The time is stored before the prepaid code is validated, so even a rejected code
            // blocks another attempt for 1.5 seconds.
            lastClickTime = currentTime;
            startService(new Intent(PayActivity1.this, MyBackService.class)
                    .setAction(StringDecoder.decode(""))
                    .putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                    .putExtra(StringDecoder.decode(""), payTag.getPrice()));
            ActionLogger.trackExposeEvents();

            // One tag type sends bankCardRequest with the order id. All other types go through
            // prepaid-code validation and bankCardWithdrawRequest with an optional coupon.
            if (payTag.getType().equals(StringDecoder.decode(""))) {
                ActionLogger.trackDispatchEvents();
                ActionLogger.trackDownloadEvents();
                if (payType == 1) EventShortcuts.logEvent38();
                else if (payType == 2) EventShortcuts.logEvent40();
                showLoadingDialog(null);
                RequestFactory.bankCardRequest(payTag.getOrderId(), type, record, mode).execute(getActivity2(), requestCode);
                // Closes the submit lock. resetPayButtons reopens it when a reply or an error
                // arrives under 111, 112, 114 or 115.
                payAdapter.setChecked(false);
            } else {
                ActionLogger.trackBlockEvents();
                String prepaidCode = getTextValue(prepaidInput);
                // An empty code is allowed and sent as is. A non-empty code must pass
                // CommonUtils.isPhoneNumber; otherwise a toast appears, no request is made, and
                // the lock stays open.
                if (!TextUtils.isEmpty(prepaidCode) && !CommonUtils.isPhoneNumber(prepaidCode))
                    showToast2(StringDecoder.decode(""));
                else {
                    showLoadingDialog(null);
                    UserCashCoupon coupon = (UserCashCoupon) getIntent().getSerializableExtra(StringDecoder.decode(""));
                    // The coupon extra is optional. Without it, the request carries a null coupon
                    // id.
                    Long couponId = coupon == null ? null : Long.valueOf(coupon.getId());
                    RequestFactory.bankCardWithdrawRequest(payTag.getOrderId(), couponId, type, record, mode, prepaidCode).execute(getActivity2(), requestCode);
                    payAdapter.setChecked(false);
                    // Saved per user key so that updatePriceViews can prefill it next time.
                    if (!TextUtils.isEmpty(prepaidCode))
                        PrefsUtils.putString(StringDecoder.decode("") + MyApplication.currentUser.getUserKey(), prepaidCode);
                }
            }
        }
    }

    /**
     * When MyApplication.secondaryActivityClass is set, that activity is brought forward with
     * CLEAR_TOP and SINGLE_TOP instead of calling finish. The static is then cleared, so the
     * redirect happens once.
     */
    private void finishOrReturn() {
        if (MyApplication.secondaryActivityClass != null) {
            Intent intent = new Intent(getActivity2(), MyApplication.secondaryActivityClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getActivity2().startActivity(intent);
            MyApplication.secondaryActivityClass = null;
        } else finish();
    }

    @Override
    public void onResult(ApiResponse rs, int requestType) {
        // Every reply first hides the progress from showLoadingDialog. optInt returns 0 for a
        // missing key, so a reply without a result code counts as success.
        this.dismissProgress();
        JSONObject j = rs.getJsonObject();
        int resultCode = j.optInt(StringDecoder.decode(""));

        switch (requestType) {
            case 87:
                if (resultCode == 0) {
                    // Each flag defaults to true when its key is missing, so a bare success keeps
                    // both direct groups. The rebuild also keeps any bonusText already received
                    // from 110.
                    boolean showWeixin = j.has(StringDecoder.decode("")) ? j.optBoolean(StringDecoder.decode("")) : true;
                    boolean showAlipay = j.has(StringDecoder.decode("")) ? j.optBoolean(StringDecoder.decode("")) : true;
                    buildPayItems(showWeixin, showAlipay, bonusText);
                }
                break;
            case 777:
                // Whatever the result, the user then moves on to PhoneBoundActivity with
                // bindStatus, and this screen finishes.
                if (resultCode == 0) {
                    JsonBeanParser.applyUserInfo(j, false);
                    // A null or 0 state is raised to 1, and after one second Receiver gets a
                    // broadcast. new Handler() here binds to the calling thread's Looper.
                    if (MyApplication.currentUser.getState() == null || MyApplication.currentUser.getState().intValue() == 0) {
                        MyApplication.currentUser.setState(1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(PayActivity1.this, Receiver.class);
                                intent.setAction(StringDecoder.decode(""));
                                PayActivity1.this.sendBroadcast(intent);
                            }
                        }, 1000);
                    }
                } else {
                    // On failure the state is still set to 1, and the user data is saved.
                    MyApplication.currentUser.setState(1);
                    MyApplication.saveUserData();
                }
                // Without a return target, only bindStatus is passed. With one, a boolean flag is
                // added ahead of it.
                if (MyApplication.secondaryActivityClass == null)
                    openActivityWithExtra(PhoneBoundActivity.class, StringDecoder.decode(""), bindStatus);
                else
                    openActivityWithExtras(PhoneBoundActivity.class, StringDecoder.decode(""), true, StringDecoder.decode(""), bindStatus);
                finish();
                break;
            case 888:
                // A non-empty token is stored in preferences. A success without a token opens the
                // error dialog, using a default text when the reply has none. A failed reply posts
                // message 888, which shows the choice dialog.
                if (resultCode == 0) {
                    String deviceToken = j.optString(StringDecoder.decode(""));
                    bindStatus = j.optInt(StringDecoder.decode(""));
                    String errorMessage = j.optString(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(deviceToken))
                        PrefsUtils.putString(StringDecoder.decode(""), deviceToken);
                    else
                        showErrorDialog(TextUtils.isEmpty(errorMessage) ? StringDecoder.decode("") : errorMessage);
                } else messageHandler.sendEmptyMessage(888);
                break;
            case 110:
                if (resultCode == 0) {
                    ProfileBean profileBean = JsonBeanParser.parse(j);
                    // Only a non-empty bonus text changes anything. It is kept in bonusText for
                    // later rebuilds and the 888 dialog.
                    if (!TextUtils.isEmpty(profileBean.getBonusText())) {
                        bonusText = profileBean.getBonusText();
                        // The list is reversed in place before the search, so its order changes
                        // even when no group matches. The adapter is notified only on a match, and
                        // only the first matching group is updated.
                        Collections.reverse(payItems);
                        for (PayTypeGroup group : payItems) {
                            if (TextUtils.equals(group.typeKey, StringDecoder.decode(""))) {
                                group.setDetail(StringDecoder.decode("") + bonusText + StringDecoder.decode(""));
                                payAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                // Only a success runs the per-request handling below. resetPayButtons runs
                // afterwards in every case, so a break inside those cases still reopens the submit
                // lock.
                if (resultCode == 0) {
                    switch (requestType) {
                        case 111:
                            // Both branches set payUrl. The second branch also keeps orderNo and
                            // can stop early on a status code or hand over to a web page.
                            if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
                                payUrl = j.optString(StringDecoder.decode(""));
                            } else {
                                JSONObject obj = j.optJSONObject(StringDecoder.decode(""));
                                payUrl = obj.optString(StringDecoder.decode(""));
                                orderNo = j.optString(StringDecoder.decode(""));
                                int code = j.optInt(StringDecoder.decode(""));
                                // Codes 1 to 3 each show their own toast and break out of the
                                // inner switch, skipping the payment call.
                                if (code == 1) {
                                    showToast2(StringDecoder.decode(""));
                                    break;
                                }
                                if (code == 2) {
                                    showToast2(StringDecoder.decode(""));
                                    break;
                                }
                                if (code == 3) {
                                    showToast2(StringDecoder.decode(""));
                                    break;
                                }
                                // When the nested object names the web flow, payUrl is wrapped in
                                // two constants and opened in EmbedHtmlActivity instead of the
                                // native call.
                                if (!obj.isNull(StringDecoder.decode(""))
                                        && TextUtils.equals(obj.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
                                    openActivityWithExtras(EmbedHtmlActivity.class, StringDecoder.decode(""), StringDecoder.decode("") + payUrl + StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
                                    break;
                                }
                            }
                            // Reached with payUrl from either branch, which is passed unchanged to
                            // AlipayHelper.pay2.
                            new AlipayHelper(this).pay2(payUrl);
                            break;
                        case 112: {
                            JSONObject data;
                            // In this branch, data is the parsed string when
                            // CommonUtils.isValidJson accepts it, and null otherwise. The other
                            // branch reads a nested object and the order number and handles status
                            // codes 1 to 3 the same way as 111.
                            if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
                                String dataStr = j.optString(StringDecoder.decode(""));
                                if (CommonUtils.isValidJson(dataStr)) {
                                    try {
                                        data = new JSONObject(dataStr);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        data = null;
                                    }
                                } else {
                                    data = null;
                                }
                            } else {
                                data = j.optJSONObject(StringDecoder.decode(""));
                                orderNo = j.optString(StringDecoder.decode(""));
                                int code = j.optInt(StringDecoder.decode(""));
                                if (code == 1) {
                                    showToast2(StringDecoder.decode(""));
                                    break;
                                }
                                if (code == 2) {
                                    showToast2(StringDecoder.decode(""));
                                    break;
                                }
                                if (code == 3) {
                                    showToast2(StringDecoder.decode(""));
                                    break;
                                }
                            }
                            // Without data, nothing more happens for this reply apart from the
                            // lock reset below.
                            if (data != null) {
                                // One marker value sends the user to an embedded web page. Any
                                // other value builds a WeChat PayReq from the reply's fields.
                                if (TextUtils.equals(data.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
                                    openActivityWithStringExtra(EmbedHtmlActivity.class, StringDecoder.decode(""), data.optString(StringDecoder.decode("")), StringDecoder.decode(""), data.optString(StringDecoder.decode("")), StringDecoder.decode(""), StringDecoder.decode(""));
                                } else {
                                    payReq.appId = data.optString(StringDecoder.decode(""));
                                    payReq.partnerId = data.optString(StringDecoder.decode(""));
                                    payReq.prepayId = data.optString(StringDecoder.decode(""));
                                    payReq.packageValue = data.optString(StringDecoder.decode(""));
                                    payReq.nonceStr = data.optString(StringDecoder.decode(""));
                                    payReq.timeStamp = data.optString(StringDecoder.decode(""));
                                    payReq.sign = data.optString(StringDecoder.decode(""));
                                    // The app id from the reply is registered before sendReq,
                                    // replacing the registration made in readIntentExtras.
                                    wxApi.registerApp(data.optString(StringDecoder.decode("")));
                                    wxApi.sendReq(payReq);
                                }
                                // A non-empty check message schedules message 212 after 1.5
                                // seconds. That shows the prompt whose confirm queries the order
                                // status.
                                String checkMessage = j.optString(StringDecoder.decode(""));
                                if (!TextUtils.isEmpty(checkMessage)) {
                                    Message msg = messageHandler.obtainMessage();
                                    msg.obj = checkMessage;
                                    msg.what = 212;
                                    messageHandler.sendMessageDelayed(msg, 1500);
                                }
                            }
                            break;
                        }
                        case 114:
                        // Card payments need no follow-up: a toast is shown and the screen leaves
                        // through finishOrReturn.
                        case 115:
                            showToast2(StringDecoder.decode(""));
                            finishOrReturn();
                            break;
                        case 212:
                        case 311:
                        case 312:
                            // A matching status, compared ignoring case, broadcasts
                            // payResultAction. Any other status broadcasts payCallbackAction with
                            // resultTypeKey set to 1 for 311 and 2 otherwise, plus a boolean that
                            // is false only for 212.
                            String orderStatus = j.optString(StringDecoder.decode(""));
                            if (!TextUtils.isEmpty(orderStatus) && orderStatus.equalsIgnoreCase(StringDecoder.decode(""))) {
                                showToast2(StringDecoder.decode(""));
                                sendBroadcast(new Intent(payResultAction));
                            } else {
                                showToast2(StringDecoder.decode(""));
                                sendBroadcast(new Intent(payCallbackAction).putExtra(resultTypeKey, requestType == 311 ? 1 : 2)
                                        .putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                                        .putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                                        .putExtra(StringDecoder.decode(""), requestType == 212 ? false : true));
                            }
                            break;
                        case 666:
                            // Same state promotion as in 777, but with a five-second delay. The
                            // screen then leaves through finishOrReturn rather than opening
                            // PhoneBoundActivity.
                            JsonBeanParser.applyUserInfo(j, false);
                            if (MyApplication.currentUser.getState() == null || MyApplication.currentUser.getState().intValue() == 0) {
                                MyApplication.currentUser.setState(1);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(PayActivity1.this, Receiver.class);
                                        intent.setAction(StringDecoder.decode(""));
                                        PayActivity1.this.sendBroadcast(intent);
                                    }
                                }, 5000);
                            }
                            finishOrReturn();
                            break;
                    }
                } else if (resultCode == -1 && (requestType == 111 || requestType == 112)) {
                    if (!TextUtils.isEmpty(j.optString(StringDecoder.decode("")))) openPayPage(j.optString(StringDecoder.decode("")));
                    else if (!TextUtils.isEmpty(j.optString(StringDecoder.decode("")))) showNoticeDialog(j.optString(StringDecoder.decode("")));
                } else if (requestType != 0) {
                    showToast2("" + j.optString(StringDecoder.decode("")));
                }
                resetPayButtons(requestType);
                break;
        }
    }

    private void openPayPage(String url) {
        openActivityWithExtras(EmbedHtmlActivity.class, StringDecoder.decode(""), url, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void showNoticeDialog(String message) {
        MessageDialog dialog = new MessageDialog(getActivity2());
        dialog.setMessage(message);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Reopens the submit lock only for the codes that submitPayment sends under. Replies such as
     * 87, 110 or 0 leave it alone.
     */
    private void resetPayButtons(int requestCode) {
        if (requestCode == 111 || requestCode == 112 || requestCode == 114 || requestCode == 115)
            payAdapter.setChecked(true);
    }

    /**
     * Network errors also reopen the lock, so a failed submission does not leave the payment list
     * disabled.
     */
    @Override
    public void onRequestError(int jobType) {
        super.onRequestError(jobType);
        resetPayButtons(jobType);
    }

    /**
     * Unregisters the receiver and drops a pending 212 message, so the prompt cannot appear after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(payResultReceiver);
        messageHandler.removeMessages(212);
    }

    /**
     * Only onExit finishes the screen; onStay leaves everything as it is.
     */
    private void showExitConfirm() {
        PayPromptDialog dialog = new PayPromptDialog(this, 2);
        dialog.setListener(new PayPromptDialog.PayPromptListener() {
            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onStay() {
            }
        });
        dialog.show();
    }

    @Override
    public boolean handleBackKey(int key, KeyEvent obj) {
        showExitConfirm();
        return true;
    }

}
