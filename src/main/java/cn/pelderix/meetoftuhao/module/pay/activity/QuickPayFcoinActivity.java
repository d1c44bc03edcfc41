/*
 * Runs a dialog-styled recharge screen. On creation it binds views, asks the server which pay
 * channels to show (code 87) and loads the price tags (code 110); the user then picks a tag and
 * pays through Alipay or WeChat. A pay click goes through payHandler to startPayment, which
 * requests an order under code 111 or 112; onResult then opens the Alipay helper, a WeChat PayReq,
 * an embedded web page or a dialog. Outcomes arrive as payResultReceiver broadcasts, or through
 * the status query onResume sends when awaitingPayResult is set. selectedTag, orderNo and
 * awaitingPayResult are shared across these callbacks, and the pay buttons stay unclickable while
 * a request is pending.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayTagAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.MessageDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.EventShortcuts;
import frame.analytics.service.MyBackService;
import frame.listener.ThrottleClickListener;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every server reply comes back through onResult or onRequestFailed, keyed by the request code
 * passed to send, so each code used here needs a matching case there.
 */
public class QuickPayFcoinActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Tag the next payment charges. It is set to the first tag when code 110 succeeds and replaced
     * on grid taps. startPayment and the success branch of the receiver read it, so it stays null
     * until the tag list has loaded.
     */
    private PayTag selectedTag = null;
    private final IWXAPI wxApi = WXAPIFactory.createWXAPI(QuickPayFcoinActivity.this, null);
    /**
     * Set only after a WeChat order is handed off in the code 112 branch, so that coming back to
     * this screen makes onResume send one status query; cleared there and in both receiver
     * branches.
     */
    private boolean awaitingPayResult = false;
    private List<PayTag> payTags;
    /**
     * Order number from the latest 111 or 112 reply, used by the status query in onResume and by
     * the failure report in the receiver.
     */
    private String orderNo;

    private GridView typeGridView;
    private FrameLayout alipayLayout;
    private FrameLayout wechatLayout;
    private ImageView closeImage;
    private TextView describeView;
    private PayTagAdapter payTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_quick_pay_fcoin_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);//设置dialog宽度
        getWindow( ).setWindowAnimations(R.style.photo_detail_dialog_style);  // 添加动画。

        // Views must be bound before loadPayTypes, which touches the pay layouts, and before the
        // code 87 reply, which may hide them.
        resetDailyIfNeeded();
        loadPayTypes();
        // Paired with unregisterReceiver in onDestroy.
        registerPayReceiver();

        EventShortcuts.logEvent43();
        //配置开关,控制显示哪种支付方式
        RequestFactory.reviewRequest().send(getActivity2(), 87);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the newest intent so later getIntent calls see it, not the one that first created
        // the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after sending, so a second resume does not query again; the
        // reply is handled under code 212.
        if (awaitingPayResult) {
            showLoadingDialog(null);
            RequestFactory.namedMessageRequest(StringDecoder.decode(""), orderNo).send(getActivity2(), 212);
            awaitingPayResult = false;
        }
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Success branch: starts MyBackService with the tag amount, sets a preference flag,
            // logs events, then sends the code 120 request; its reply or its failure finishes the
            // screen.
            if (action.equals(StringDecoder.decode(""))) {//支付成功

                startService(new Intent(QuickPayFcoinActivity.this, MyBackService.class)
                        .setAction(StringDecoder.decode(""))
                        .putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                        .putExtra(StringDecoder.decode(""), selectedTag.getAmount()));


                // toIntString drops the fraction, so an amount of "30.00" is logged as "30"; a
                // null amount yields an empty string.
                String rechargeMoney = selectedTag.getAmount() != null ? QuickPayFcoinActivity.this.toIntString(selectedTag.getAmount()) : "";
                PrefsUtils.putBoolean(StringDecoder.decode(""), true);

                EventShortcuts.logEvent39();
                EventShortcuts.logTextEvent(rechargeMoney);

                awaitingPayResult = false;
                showLoadingDialog(null);
                //更新金币
                RequestFactory.cancelAllRequest().send(getActivity2(), 120, StringDecoder.decode(""));
            }else if (action.equals(StringDecoder.decode(""))) {//支付失败
                // Failure branch: reads a code (default -1), a message, a nonce and a boolean from
                // the intent and sends them in a report together with orderNo when an order number
                // exists.
                int code = intent.getIntExtra(StringDecoder.decode(""), -1);
                String message = intent.getStringExtra(StringDecoder.decode(""));
                String nonce = intent.getStringExtra(StringDecoder.decode(""));
                boolean noSign = intent.getBooleanExtra(StringDecoder.decode(""), false);

                if (!StringDecoder.decode("").equals(StringDecoder.decode("")) && !TextUtils.isEmpty(orderNo)) {
                    RequestFactory.reportRequest(code, orderNo, message, nonce, noSign).send(getActivity2(), 0, StringDecoder.decode(""));
                }
                awaitingPayResult = false;
            }
        }
    };

    /**
     * Binds the views and their listeners and fills the describe text; it runs once, from
     * onCreate.
     */
    private void resetDailyIfNeeded() {
        typeGridView = (GridView) findViewById(R.id.quick_pay_fcoin_type_gv);
        describeView = (TextView) findViewById(R.id.quick_pay_fcoin_describe_tv);
        alipayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_alipay_fl);
        wechatLayout = (FrameLayout) findViewById(R.id.quick_pay_type_wechatpay_fl);
        closeImage = (ImageView) findViewById(R.id.quick_pay_fcoin_close_iv);

        // The balance line shows only when AgoraCallHelper.isAgoraReady() is true; its text is the
        // formatted balance followed by buildPriceText's result.
        if (AgoraCallHelper.isAgoraReady()) {
            describeView.setVisibility(View.VISIBLE);

            DecimalFormat df = new DecimalFormat( StringDecoder.decode(""));

            describeView.setText(df.format(MyApplication.userDataConfig.getBalance()) + StringDecoder.decode("") + buildPriceText());
        } else {
            describeView.setVisibility(View.GONE);
        }

        typeGridView.setOnItemClickListener(this);
        describeView.setOnClickListener(this);
        // Only the two pay layouts are wrapped in ThrottleClickListener with 1500; the close image
        // and describe text call onClick directly.
        ThrottleClickListener clickListener = new ThrottleClickListener(this, 1500);
        alipayLayout.setOnClickListener(clickListener);
        wechatLayout.setOnClickListener(clickListener);
        closeImage.setOnClickListener(this);
    }

    /**
     * Builds text from the duration d. If d/60 > 1 the whole minutes are appended; if d%60 == 0
     * one suffix follows, else the text is replaced by d and another suffix. Traces: d=180 gives
     * "3" plus the first suffix; d=60 gives only the first suffix, since 1 is not > 1; d=150 first
     * gives "2", then is overwritten with "150" plus the second suffix.
     */
    private String buildPriceText(){
        String minute = "";
        if(MyApplication.userDataConfig.getDuration()/60 > 1){
            minute += MyApplication.userDataConfig.getDuration()/60;
        }
        if(MyApplication.userDataConfig.getDuration()%60 == 0){
            minute += StringDecoder.decode("");
        }else{
            minute = MyApplication.userDataConfig.getDuration() + StringDecoder.decode("");
        }
        return minute;
    }

    /**
     * Shows the loading dialog and requests the tag list under code 110; the pay buttons stay
     * disabled until that reply succeeds.
     */
    private void loadPayTypes() {
        showLoadingDialog(null);
        RequestFactory.toggleRequest(true).send(getActivity2(), 110);
        setPayOptionsEnabled(false);
    }

    /**
     * Changes clickability only; visibility set by the code 87 reply is left alone.
     */
    private void setPayOptionsEnabled(boolean enabled) {
        alipayLayout.setClickable(enabled);
        wechatLayout.setClickable(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quick_pay_fcoin_close_iv:
                showExitDialog();
                break;
            case R.id.quick_pay_type_wechatpay_fl:
                // WeChat is tried only when its app is installed; otherwise a toast is shown and
                // no order is created.
                if (!wxApi.isWXAppInstalled()) {
                    showToast2(StringDecoder.decode(""));
                } else {
                    payHandler.obtainMessage(112).sendToTarget();
                }
                break;
            case R.id.quick_pay_type_alipay_fl:
                payHandler.obtainMessage(111).sendToTarget();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes payTags directly, so payTags must be the same list that was handed to
        // the adapter in code 110.
        selectedTag = payTags.get(position);
        payTypeAdapter.setSelectedPosition(position);
    }

    /**
     * @param payMethod   支付渠道编码
     * @param requestCode 111：支付宝 112：微信
     */
    private void startPayment(int payMethod, int requestCode) {

        // Starts MyBackService with the chosen tag's amount before the order request is sent.
        startService(new Intent(QuickPayFcoinActivity.this, MyBackService.class)
                .setAction(StringDecoder.decode(""))
                .putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .putExtra(StringDecoder.decode(""), selectedTag.getAmount()));
        EventShortcuts.logEvent38();

        showLoadingDialog(null);
        // Creates an order for the selected tag. requestCode picks the onResult branch, and the
        // buttons are re-enabled in that branch or in onRequestFailed.
        RequestFactory.bankCardRequest(selectedTag.getId(), payMethod, null, -1).send(getActivity2(), requestCode);
        setPayOptionsEnabled(false);
    }

    /**
     * Message 111 maps to channel 1 and 112 to channel 2 through PayActivity1.resolveChannelCode,
     * and the message code is reused as the request code.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:// 支付宝支付
                    QuickPayFcoinActivity.this.startPayment(PayActivity1.resolveChannelCode(1), 111);
                    break;
                case 112:// 微信支付
                    QuickPayFcoinActivity.this.startPayment(PayActivity1.resolveChannelCode(2), 112);
                    break;
            }
        }
    };

    @Override
    public void onRequestFailed(int code) {
        // Order failures make the buttons clickable again. A failed code 120 request still
        // finishes, so after a success broadcast the screen closes whether the refresh works or
        // not.
        super.onRequestFailed(code);
        switch (code) {
            case 111:
            case 112:
                setPayOptionsEnabled(true);
                break;
            case 120://更新金币后关闭
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(ApiResponse response, int code) {
        // The progress dialog is dismissed for every reply first; status comes from the top-level
        // JSON, and each branch treats 0 as success.
        dismissProgress();
        JSONObject data = response.getJson();
        int status = data.optInt(StringDecoder.decode(""));
        switch (code) {
            case 87:
                if(status == 0){
                    // A channel is hidden only when its flag is present and false; a missing key
                    // leaves it visible.
                    if (data.has(StringDecoder.decode("")) && !data.optBoolean(StringDecoder.decode(""))) { //不显示微信

                        wechatLayout.setVisibility(View.GONE);
                    }
                    if (data.has(StringDecoder.decode("")) && !data.optBoolean(StringDecoder.decode(""))) { //不显示支付宝

                        alipayLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 110:
                if (status == 0) {
                    payTags = parsePayTags(data);
                    if (payTags == null || payTags.isEmpty()) {
                        showToast2(StringDecoder.decode(""));
                    } else {
                        payTypeAdapter = new PayTagAdapter(this, payTags);
                        typeGridView.setAdapter(payTypeAdapter);
                        // More than two tags raises the grid height to 100 dp converted to pixels.
                        if(payTags.size() > 2){
                            typeGridView.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(100);
                        }
                        // The first tag is preselected so a pay button works without a grid tap.
                        selectedTag = payTags.get(0);
                        setPayOptionsEnabled(true);
                    }
                } else {
                    showToast2(data.optString(StringDecoder.decode("")));
                }
                break;
            case 111:// 支付宝支付
                if (status == 0) {
                    JSONObject body = data.optJSONObject(StringDecoder.decode(""));
                    String signInfo = body == null ? null : body.optString(StringDecoder.decode(""));
                    orderNo = data.optString(StringDecoder.decode(""));
                    int orderStatus = data.optInt(StringDecoder.decode(""));

                    // Order status 1, 2 or 3 each ends in a toast with no payment; otherwise a
                    // missing body gives a toast, and the body then picks the web page or the
                    // Alipay helper.
                    if (orderStatus == 1) {
                        showToast2(StringDecoder.decode(""));
                    } else if (orderStatus == 2) {
                        showToast2(StringDecoder.decode(""));
                    } else if (orderStatus == 3) {
                        showToast2(StringDecoder.decode(""));
                    } else if (body == null) {
                        showToast2(StringDecoder.decode(""));
                    } else if (!body.isNull(StringDecoder.decode("")) && TextUtils.equals(body.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
                        String url = StringDecoder.decode("") + signInfo + StringDecoder.decode("");
                        openActivityWithExtras(EmbedHtmlActivity.class, StringDecoder.decode(""), url, StringDecoder.decode(""),
                                StringDecoder.decode(""));
                    } else {

                        new AlipayHelper(this).pay2(signInfo);
                    }
                } else if (status == -1) {
                    // Status -1: a page URL is preferred; the pay URL is shown in a MessageDialog
                    // only when no page URL is given, and if both are empty nothing is shown.
                    String url = data.optString(StringDecoder.decode("")); //优先下发网页
                    if (!TextUtils.isEmpty(url)) {
                        openEmbedPage(url);
                    } else {
                        String payUrl = data.optString(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(payUrl)) {//没有网页，就弹窗显示
                            showPayDialog(payUrl);
                        }
                    }
                } else {
                    showToast2(data.optString(StringDecoder.decode("")));
                }
                // Buttons become clickable again whatever the outcome of the order reply.
                setPayOptionsEnabled(true);
                break;
            case 112:// 微信支付
                if (status == 0) {
                    JSONObject body = data.optJSONObject(StringDecoder.decode(""));
                    orderNo = data.optString(StringDecoder.decode(""));
                    int finalStatus = data.optInt(StringDecoder.decode(""));
                    // Same status handling as the Alipay case: 1, 2 or 3 ends in a toast, and
                    // otherwise a non-null body decides between a web page and the WeChat SDK.
                    if (finalStatus == 1) {
                        showToast2(StringDecoder.decode(""));
                    } else if (finalStatus == 2) {
                        showToast2(StringDecoder.decode(""));
                    } else if (finalStatus == 3) {
                        showToast2(StringDecoder.decode(""));
                    } else {
                        if (body != null) {

                            if (TextUtils.equals(body.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
                                String url = body.optString(StringDecoder.decode(""));
                                openActivityWithStringExtra(EmbedHtmlActivity.class, StringDecoder.decode(""), url, StringDecoder.decode(""),
                                        body.optString(StringDecoder.decode("")), StringDecoder.decode(""),
                                        StringDecoder.decode(""));
                            } else {
                                // PayReq fields are copied one for one from body; registerApp is
                                // called with a body value before sendReq passes the request to
                                // WeChat.
                                PayReq req = new PayReq();
                                req.appId = body.optString(StringDecoder.decode(""));
                                req.partnerId = body.optString(StringDecoder.decode(""));
                                req.prepayId = body.optString(StringDecoder.decode(""));
                                req.packageValue = body.optString(StringDecoder.decode(""));
                                req.nonceStr = body.optString(StringDecoder.decode(""));
                                req.timeStamp = body.optString(StringDecoder.decode(""));
                                req.sign = body.optString(StringDecoder.decode(""));

                                wxApi.registerApp(body.optString(StringDecoder.decode("")));
                                wxApi.sendReq(req);
                            }

                            // Set for both the web page and SDK paths, so onResume checks the
                            // order status when the user comes back.
                            awaitingPayResult = true;
                        } else {
                            showToast2(StringDecoder.decode(""));
                        }
                    }
                } else if (status == -1) {

                    String url = data.optString(StringDecoder.decode("")); //优先下发网页
                    if (!TextUtils.isEmpty(url)) {
                        openEmbedPage(url);
                    } else {
                        String payUrl = data.optString(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(payUrl)) {//没有网页，就弹窗显示
                            showPayDialog(payUrl);
                        }
                    }
                } else {
                    showToast2(data.optString(StringDecoder.decode("")));
                }
                setPayOptionsEnabled(true);
                break;
            case 120://更新金币
                if (status == 0) {
                    // On success two numbers from the reply are passed to
                    // MyApplication.updateLocation; the screen finishes whether or not status is
                    // 0.
                    MyApplication.updateLocation(Double.valueOf(data.optDouble(StringDecoder.decode(""))),
                            Double.valueOf(data.optDouble(StringDecoder.decode(""))));
                }
                finish();
                break;
            case 212:
            case 311:
            case 312:
                // A matching order status toasts and broadcasts success. Otherwise a failure
                // broadcast carries channel 1 for code 311 and 2 for any other code, plus a
                // boolean that is true for every code except 212.
                if (status == 0) {
                    String orderStatus = data.optString(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(orderStatus) && orderStatus.equalsIgnoreCase(StringDecoder.decode(""))) {//支付成功
                        showToast2(StringDecoder.decode(""));
                        sendBroadcast(new Intent(StringDecoder.decode("")));
                    } else {
                        showToast2(StringDecoder.decode(""));
                        sendBroadcast(new Intent(StringDecoder.decode(""))
                                .putExtra(StringDecoder.decode(""), code == 311 ? 1 : 2).putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                                .putExtra(StringDecoder.decode(""), StringDecoder.decode("")).putExtra(StringDecoder.decode(""), code != 212));
                    }
                } else {
                    showToast2(data.optString(StringDecoder.decode("")));
                }
                break;
        }
    }

    private void openEmbedPage(String url) {
        // Opens the page URL in EmbedHtmlActivity with fixed extras.
        openActivityWithExtras(EmbedHtmlActivity.class, StringDecoder.decode(""), url, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void showPayDialog(String payUrl) {
        MessageDialog dialog = new MessageDialog(getActivity2());
        dialog.setMessage(payUrl);
        dialog.show();
        // Called after show, so taps outside the dialog do not close the pay URL prompt.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
    }

    private void registerPayReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        // From API 33 the NOT_EXPORTED flag is passed, so broadcasts from other apps do not reach
        // this receiver; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, filter);
        }
    }


    /**
     * Parses as double and truncates toward zero: "49.9" gives "49", "-2.5" gives "-2". Unparsable
     * text is logged and gives an empty string. Only NumberFormatException is caught, so callers
     * check for null first.
     */
    private String toIntString(String src) {
        String result = "";

        try {
            result = String.valueOf((int) Double.parseDouble(src));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }


    private void showExitDialog() {
        PayPromptDialog dialog = new PayPromptDialog(this, 1);
        // Exit finishes the activity; stay leaves the screen as it is.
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
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user can leave only through the exit
        // dialog.
        showExitDialog();
        return true;
    }

    /**
     * Sorts tags by a type field, with 1 going to welfareTags and the rest to fcoinTags, then
     * picks by display mode. A null config counts as mode 0, and a missing array gives an empty
     * list, which leads to a toast in code 110.
     */
    private List<PayTag> parsePayTags(JSONObject data) {
        List<PayTag> payTags = new ArrayList<>();
        JSONArray tags = data.optJSONArray(StringDecoder.decode(""));
        if (tags != null) {
            List<PayTag> welfareTags = new ArrayList<>();
            List<PayTag> fcoinTags = new ArrayList<>();
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tagObj = tags.optJSONObject(i);
                PayTag payTag = new PayTag();
                payTag.setId(tagObj.optLong(StringDecoder.decode("")));
                payTag.setName(tagObj.optString(StringDecoder.decode("")));
                payTag.setSubtitle(tagObj.optString(StringDecoder.decode("")));
                payTag.setPrice(tagObj.optString(StringDecoder.decode("")));
                if (tagObj.optInt(StringDecoder.decode("")) == 1) {
                    welfareTags.add(payTag);
                } else {
                    fcoinTags.add(payTag);
                }
            }

            int mode;//展示方式
            if (MyApplication.userDataConfig == null) {
                mode = 0;
            } else {
                mode = MyApplication.userDataConfig.getDisplayMode();
            }
            // hasPositiveCount or mode 0 gives fcoin tags only, 1 all welfare tags, 2 the first
            // welfare tag, 3 the second, and any other mode welfare then fcoin. With 3 welfare and
            // 2 fcoin tags, mode 3 yields one tag and mode 5 yields five.
            if (MyApplication.hasPositiveCount() || mode == 0) {
                payTags.addAll(fcoinTags);

            } else if (mode == 1) {
                payTags.addAll(welfareTags);
            } else if (mode == 2) {

                // Mode 2 with no welfare tags, or mode 3 with fewer than two, leaves the list
                // empty.
                if (welfareTags.size() > 0) {
                    payTags.add(welfareTags.get(0));
                }
            }else if (mode == 3) {

                if (welfareTags.size() > 1) {
                    payTags.add(welfareTags.get(1));
                }
            } else {
                payTags.addAll(welfareTags);
                payTags.addAll(fcoinTags);
            }
        }
        return payTags;
    }

}
