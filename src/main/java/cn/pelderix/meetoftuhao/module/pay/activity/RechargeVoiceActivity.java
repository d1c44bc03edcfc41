/*
 * Shows coin recharge options for voice calls, the current coin balance and an optional per-call
 * price and recharge-limit line. onCreate stores the forward class globally, binds the views, then
 * requests the option list as request type 111. onResult fills the list and refreshes the balance
 * (type 120, started from onResume when a buy-success preference is set). A tap on an option
 * reaches the Handler as message 33, which logs an event based on the stored forward class and
 * opens PayActivity1 with the chosen PayTag. Both back paths compare the balance shown at open
 * time with the current one and ask before leaving if nothing was bought.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayTagAdapter2;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.text.DecimalFormat;
import java.util.Vector;

import org.json.JSONObject;

public class RechargeVoiceActivity extends BaseActivity {

    /**
     * Built with the handler below, so taps on an option arrive as message 33. Its tags are set
     * only when a successful type 111 response arrives.
     */
    private PayTagAdapter2 rechargeAdapter = null;
    private PayTag payTag;
    private TextView limitMoneyText;

    /**
     * The coin balance formatted at open time with the same #,##0 pattern the back checks use.
     * Because formatted strings are compared, 1234.4 and 1234.3 both give "1,234" and count as
     * unchanged.
     */
    private String lastBalance;
    /**
     * Read from the intent with default 0 and forwarded unchanged to the payment screen. The value
     * 1 together with a ready call helper shows the per-call price row.
     */
    private int jumpClassFlag;

    private TextView silverText, balanceText;
    private LinearLayout silverLayout;
    private ListView silverList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class forwardActivityClass = (Class) getIntent().getSerializableExtra("jump_class_after_openvip_success");
        jumpClassFlag = getIntent().getIntExtra("int_jump_class_after_buy_coin_success", 0);
        lastBalance = (new DecimalFormat("#,##0")).format(MyApplication.currentUser.getCoinBalance())+"";
        ActionLogger.trackUploadEvents();
        ActionLogger.trackDownloadEvents();
        // The forward class is kept in MyApplication.secondaryActivityClass so that
        // trackReturnEvent can later pick an event for it. A missing extra leaves the earlier
        // global value in place.
        if (forwardActivityClass != null) {
            MyApplication.secondaryActivityClass = forwardActivityClass;
        }

        // Without a user id the screen hands off to startActivityOrLogin for this class and closes
        // itself, so none of the views below are bound.
        if(MyApplication.getCurrentUserId() == null) {
            ActivityNavigator.startActivityOrLogin(getActivity2(), RechargeVoiceActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_pay_finance_voice_recharge);

            silverText = (TextView) findViewById(R.id.yh_pay_voice_silver_tv);
            silverList = (ListView) findViewById(R.id.yh_pay_voice_silver_lv);
            silverLayout = (LinearLayout) findViewById(R.id.yh_pay_voice_silver_ll);
            balanceText = (TextView) findViewById(R.id.yh_pay_voice_balance_silver_tv);
            limitMoneyText = (TextView) findViewById(R.id.yh_pay_voice_limit_money_tv);

            boolean isOnGoldcall = AgoraCallHelper.isAgoraReady();
            if(isOnGoldcall && jumpClassFlag == 1) {
                silverLayout.setVisibility(View.VISIBLE);
                DecimalFormat df = new DecimalFormat("#,##0");
                // The call price is a whole number with grouping, followed directly by the
                // duration text from resetDailyIfNeeded.
                silverText.setText(df.format(MyApplication.userDataConfig.getVoiceCallPrice()) + "" + resetDailyIfNeeded());
            } else {
                silverLayout.setVisibility(View.GONE);
            }

            balanceText.setText(""+(new DecimalFormat("#,##0")).format(MyApplication.currentUser.getCoinBalance()));

            TitleBar titleBar = new TitleBar(getActivity2(), findViewById(R.id.yh_top));
            titleBar.setLeftIcon(R.drawable.x_yh_top_back, "");
            titleBar.backButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Unchanged formatted balance means nothing was bought, so the exit prompt is
                    // shown. Any change closes the screen directly.
                    if(lastBalance.equals((new DecimalFormat("#,##0")).format(MyApplication.currentUser.getCoinBalance())+"")) {
                        showExitDialog();
                    } else {
                        finish();
                    }
                }
            });

            rechargeAdapter = new PayTagAdapter2(getActivity2(), null, handler);
            silverList.setAdapter(rechargeAdapter);
            // The loading dialog stays up until onResult dismisses it when the type 111 response
            // arrives.
            showLoadingDialog(null);
            RequestFactory.toggleRequest(false).execute(getActivity2(), 111);
        }

    }

    /**
     * Builds duration text from getVoiceCallMinutes(). More than one whole hour with no remainder
     * gives the hour count; a remainder gives the raw minutes. For example, 120 gives "2" (120/60
     * = 2 > 1, 120%60 = 0) and 90 gives "90" (90%60 = 30).
     */
    private String resetDailyIfNeeded() {
        String hours = "";
        if(MyApplication.userDataConfig.getVoiceCallMinutes()/60 > 1) {
            hours = (MyApplication.userDataConfig.getVoiceCallMinutes()/60)+"";
        }
        if (MyApplication.userDataConfig.getVoiceCallMinutes()%60 == 0) {
            return hours + "";
        }
        return MyApplication.userDataConfig.getVoiceCallMinutes() + "";
    }

    /**
     * Receives messages posted by PayTagAdapter2. Only what 33 is acted on, and it carries the
     * chosen PayTag in obj.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message message) {
            switch(message.what) {
                case 33:{
                    payTag = (PayTag) message.obj;

                    // The pay type is set before the tag is serialized into the intent, so
                    // PayActivity1 receives it already marked.
                    payTag.setPayType("Recharge");
                    trackReturnEvent();

                    Intent intent = new Intent();
                    intent.setClass(RechargeVoiceActivity.this, PayActivity1.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PayTag", payTag);
                    // The flag read in onCreate is passed on under the same key it arrived with.
                    bundle.putInt("int_jump_class_after_buy_coin_success", jumpClassFlag);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
            }
        }
    };

    /**
     * Maps the globally stored forward class to one ActionLogger call per listed screen class.
     * Null or any other class logs nothing.
     */
    private void trackReturnEvent() {
        if (MyApplication.secondaryActivityClass != null) {
            if (MyApplication.secondaryActivityClass == ChargeCreateDateActivity.class) {
                ActionLogger.trackFollowEvents();
            } else if (MyApplication.secondaryActivityClass == ReplyListActivity.class) {
                ActionLogger.trackReplyValueEvents();
            } else if (MyApplication.secondaryActivityClass == FreeReplyDateActivity.class) {
                ActionLogger.trackRankEvents();
            } else if (MyApplication.secondaryActivityClass == ChargeReplyDateActivity.class) {
                ActionLogger.trackVisitEvents();
            } else if (MyApplication.secondaryActivityClass == ChatFragmentActivity.class) {
                ActionLogger.trackLoginEvents();
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Either success flag triggers a balance refresh as request type 120. Only the
        // MineBuyCoinSuccess flag is reset here.
        if(PrefsUtils.getBoolean("MineBuyCoinSuccess") || PrefsUtils.getBoolean("TalkBuyCoinSuccess")) {
            PrefsUtils.putBoolean("MineBuyCoinSuccess", false);
            showLoadingDialog("refresh_balance");
            RequestFactory.cancelAllRequest().execute(getActivity2(), 120, "refresh_balance");
        }
    }

    @Override public void onResult(ApiResponse response, int type) {
        // Every response closes the progress dialog first. A nonzero status shows the server msg
        // as a toast and skips both branches below.
        dismissProgress();
        final JSONObject ret = response.getJson();
        final int status = ret.optInt("");
        if (status != 0) {
            showToast2((new StringBuilder()).append(ret.optString("msg")).toString());
        }
        if (status == 0 && type == 111) {
            Vector<PayTag> PayTags = JsonBeanParser.parsePayTags(ret);
            rechargeAdapter.setPayTags(PayTags);

            // optDouble yields NaN for a missing key, and casting NaN to int gives 0, so the limit
            // line is hidden. A value such as 500.9 truncates to 500.
            int rechargemoney_limit = (int) ret.optDouble("rechargemoney_limit");
            limitMoneyText.setVisibility(rechargemoney_limit > 0 ? View.VISIBLE:View.GONE);
            // The text is set even when the view is hidden: a fixed label followed by the
            // truncated limit.
            limitMoneyText.setText("*" + "\u6BCF" + "\u4E2A" + "\u8D26\u53F7" + "\u9650\u5145\u503C" +rechargemoney_limit + "");
        }
        if (status == 0 && type == 120) {
            dismissProgress();
            // coin and fcoin from the response go to MyApplication.updateLocation. The balance
            // label is then re-read from currentUser with the same format.
            MyApplication.updateLocation(Double.valueOf(ret.optDouble("coin")), Double.valueOf(ret.optDouble("fcoin")));
            balanceText.setText(""+(new DecimalFormat("#,##0")).format(MyApplication.currentUser.getCoinBalance()));
        }
    }

    private void showExitDialog() {
        // onExit closes the screen. onStay is empty, so the user stays once the dialog closes.
        PayPromptDialog dialog = new PayPromptDialog(this, 1);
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
        // Mirrors the title-bar back button. Returning true after showing the dialog consumes the
        // key; otherwise the base class handles it.
        if(lastBalance.equals((new DecimalFormat("#,##0")).format(MyApplication.currentUser.getCoinBalance())+"")) {
            showExitDialog();
            return true;
        } else {
            return super.handleBackKey(keyCode, event);
        }
    }

}
