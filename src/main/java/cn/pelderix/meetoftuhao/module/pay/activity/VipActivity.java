/*
 * Membership screen that shows either the member's name, avatar and days left or the non-member
 * offer, plus purchasable packages, privileges and an auto-scrolling phone list. onCreate copies
 * intent extras into fields and global MyApplication state, binds the views and requests the
 * package data as type 123. onResult builds the three adapters from the parsed Vip and starts a
 * two-second carousel timer. A tapped package comes back through messageHandler, which builds a
 * PayTag, applies the coupon and opens PayActivity1. onResume re-checks membership on every
 * return, and onDestroy stops the timer.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.PhoneAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.PrivilegesAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.EventShortcuts;
import frame.upload.request.ApiResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 会员中心
 */

public class VipActivity extends BaseActivity {
    private RelativeLayout vipLayout, freeDescLayout;
    private LinearLayout nonVipLayout, backLayout, phoneLayout, phoneBillLayout;
    private ListView packageList, privilegesList, phoneList;
    private SimpleDraweeView headImage;
    private ImageView renewImage;
    private TextView nameText, endTimeText;
    /**
     * Read from the intent in resetDailyIfNeeded. It is forwarded to PayActivity1 and, when true,
     * adds value tracking after a package is chosen.
     */
    private boolean renewFlag;

    private VipTagAdapter packageAdapter;
    private PrivilegesAdapter privilegesAdapter;
    private PhoneAdapter phoneAdapter;
    /**
     * Set only by a successful type 123 response. messageHandler reads its package list, so a
     * package message is expected only after that response.
     */
    private Vip vip;

    /**
     * Created when phone rows exist and cancelled in onDestroy. Its task posts each scroll step to
     * the UI thread.
     */
    Timer carouselTimer;

    /**
     * Replaced by a non-empty intent extra in resetDailyIfNeeded. initViews compares it with a
     * decoded constant to choose between the free-description and phone-bill sections.
     */
    private String sourceTag = StringDecoder.decode("");
    /**
     * Starts at 4, so the first tick moves to 5, or wraps to 0 when the list has five rows or
     * fewer. With 3 rows: 5 >= 3 gives 0.
     */
    int carouselIndex = 4;
    /**
     * Recomputed for each chosen package from its autoRenew value and copied onto the PayTag.
     */
    private Boolean vipFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionLogger.trackClickEvents();
        // Must run before initViews, which reads sourceTag to pick a section.
        resetDailyIfNeeded();
        setContentView(R.layout.vip_main);
        initViews();
        showLoadingDialog("");
        // The loading dialog opened above is dismissed in onResult for this type 123 request.
        RequestFactory.indexRequest(1).execute(getActivity2(), 123);
        EventShortcuts.logEvent42();
    }

    private void resetDailyIfNeeded() {
        Class forwardActivityClass = (Class) getIntent().getSerializableExtra(StringDecoder.decode(""));
        String fmtSharedText = getIntent().getStringExtra(StringDecoder.decode(""));
        String middleText = getIntent().getStringExtra(StringDecoder.decode(""));
        renewFlag = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        if (!TextUtils.isEmpty(middleText)) {
            sourceTag = middleText;
        }
        if (!TextUtils.isEmpty(fmtSharedText)) {
            MyApplication.sharedText = fmtSharedText;
        }
        if (forwardActivityClass != null) {
            MyApplication.secondaryActivityClass = forwardActivityClass;
        }
        if (renewFlag) {
            ActionLogger.trackProfileEvents();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return the new intent. The extras are only parsed in onCreate, so
        // a new intent changes none of the fields.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so on first launch the layouts are refreshed twice. Coming back
        // from payment updates them to the current membership state.
        refreshVipInfo();
    }

    /**
     * Parses endTime with the decoded pattern and returns whole days from now using integer
     * division, which truncates toward zero. A parse failure, including a null endTime, returns 0.
     */
    private long daysUntil(String endTime) {
        long daysLeft = 0;
        //格式化时间
        DateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
        try {
            //现在
            Date now = new Date(System.currentTimeMillis());
            //将要去的
            Date willGo = format.parse(endTime);
            // 36 hours ahead gives 129600000 / 86400000 = 1. An end time 10 hours past gives 0.
            daysLeft = (willGo.getTime() - now.getTime()) / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
            daysLeft = 0;
        }
        return daysLeft;
    }

    @Override
    public void onResult(ApiResponse response, int type) {
        // Each response type closes the progress dialog first, then checks its own status field. A
        // nonzero status shows a server string as a toast.
        dismissProgress();
        JSONObject ret = response.getJson();
        switch (type) {
            case 116:
                if (ret.optInt(StringDecoder.decode("")) == 0) {
                    showToast2(StringDecoder.decode(""));
                } else {
                    showToast2(response.getString(StringDecoder.decode("")));
                }
                break;
            case 123:
                if (ret.optInt(StringDecoder.decode("")) == 0) {
                    // Packages and privileges get adapters that post to messageHandler. Their
                    // lists are sized to fit all rows.
                    vip = JsonBeanParser.parseVip(ret);
                    packageAdapter = new VipTagAdapter(getActivity2(), vip.getPackages(), messageHandler);
                    packageAdapter.setCoupon(vip.getCoupon());
                    packageList.setAdapter(packageAdapter);
                    // Runs after setAdapter, because setListViewHeight measures rows through the
                    // list's adapter.
                    setListViewHeight(packageList);

                    privilegesAdapter = new PrivilegesAdapter(getActivity2(), vip.getPrivileges(), messageHandler);
                    privilegesList.setAdapter(privilegesAdapter);
                    setListViewHeight(privilegesList);
                    if (vip.getPhoneList() != null && vip.getPhoneList().size() > 0) {
                        phoneAdapter = new PhoneAdapter(getActivity2(), vip.getPhoneList(), messageHandler);
                        phoneList.setAdapter(phoneAdapter);
                        //轮播定时器开始
                        carouselTimer = new Timer();
                        carouselTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Timer tasks run on a background thread, so the scroll step is
                                // posted to the UI thread where views may be touched.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 幻灯片自动播放
                                        carouselIndex++;
                                        if (carouselIndex >= phoneList.getCount()) {
                                            carouselIndex = 0;
                                        }
                                        phoneList.smoothScrollToPosition(carouselIndex);
                                    }
                                });
                            }
                        }, 0, 2000);
                    }
                } else {
                    showToast2(response.getString(StringDecoder.decode("")));
                }
                break;
            case 114:
                if (ret.optInt(StringDecoder.decode("")) == 0) {
                    try {
                        // Reads a URI from a nested object and opens it with an intent action. A
                        // missing object or a failure to start the activity is caught and turned
                        // into a toast.
                        Uri uri = Uri.parse(ret.optJSONObject(StringDecoder.decode("")).optString(StringDecoder.decode("")));
                        Intent intent = new Intent(StringDecoder.decode(""), uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast2(StringDecoder.decode(""));
                    }
                } else {
                    showToast2(response.getString(StringDecoder.decode("")));
                }
                break;
            case 115:
                if (ret.optInt(StringDecoder.decode("")) == 0) {
                    // Shows a one-button confirmation: cancel is hidden and the confirm label is
                    // replaced.
                    DatePromptDialog datePromptDialog = new DatePromptDialog(VipActivity.this, R.style.Dialog);
                    datePromptDialog.setPromptText(response.getString(StringDecoder.decode("")) + StringDecoder.decode(""));
                    datePromptDialog.cancelButton.setVisibility(View.GONE);
                    datePromptDialog.confirmButton.setText(StringDecoder.decode(""));
                    datePromptDialog.show();
                } else {
                    showToast2(response.getString(StringDecoder.decode("")));
                }
                break;
            case 117:
                if (ret.optInt(StringDecoder.decode("")) == 0) {
                    try {
                        Uri uri = Uri.parse(ret.optJSONObject(StringDecoder.decode("")).optString(StringDecoder.decode("")));
                        Intent intent = new Intent(StringDecoder.decode(""), uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast2(StringDecoder.decode(""));
                    }
                } else {
                    showToast2(response.getString(StringDecoder.decode("")));
                }
                break;
        }
    }

    /**
     * Sets a list's height to the sum of its measured rows plus dividers, so all rows show at
     * once. Three 100px rows with a 2px divider give 300 + 2*2 = 304. Nothing changes when the
     * list has no adapter.
     */
    public static void setListViewHeight(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, list);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = list.getLayoutParams();
            params.height = totalHeight + (list.getDividerHeight() * (adapter.getCount() - 1));
            list.setLayoutParams(params);
        }
    }

    /**
     * Receives the package position posted by the package adapter. It turns that package into a
     * PayTag and opens PayActivity1 with the PayTag, renewFlag and the adapter's coupon.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 123:
                    Integer position = (Integer) message.obj;
                    if (position != null) {
                        VipTag vipTag = (VipTag) vip.getPackages().get(position);
                        PayTag payTag = new PayTag();
                        payTag.setGoodsId(vipTag.getGoodsId());
                        payTag.setQuantity(Integer.valueOf(vipTag.getQuantity()));
                        if (packageAdapter.getCoupon() != null) {
                            // The coupon amount is subtracted and clamped at zero. Price 30 with
                            // coupon 10 gives "20.0"; with coupon 50 it gives "0.0".
                            double money = vipTag.getPrice() - packageAdapter.getCoupon().getAmount();
                            payTag.setPrice(money > 0 ? money + "" : 0.0 + "");
                        } else {
                            payTag.setPrice(vipTag.getPrice() + "");
                        }
                        payTag.setTitle(vipTag.getTitle());
                        payTag.setPayType(StringDecoder.decode(""));
                        payTag.setRemark(vipTag.getRemark());

                        // Any nonzero autoRenew marks the purchase as auto-renewing.
                        if (vipTag.getAutoRenew() == 0) {
                            vipFlag = false;
                        } else {
                            vipFlag = true;
                        }
                        payTag.setAutoRenew(vipFlag);
                        ActionLogger.trackNotifyEvents();
                        Intent intent = new Intent();
                        intent.setClass(VipActivity.this, PayActivity1.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(StringDecoder.decode(""), payTag);
                        bundle.putBoolean(StringDecoder.decode(""), renewFlag);
                        bundle.putSerializable(StringDecoder.decode(""), packageAdapter.getCoupon());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // The value is logged only for a renewal entry, and only after the payment
                        // screen has been started.
                        if (renewFlag) {
                            ActionLogger.trackValueEvent(payTag.getValue());
                        }
                    }
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.vip_back_ly:
                    // When hasPositiveCount() is false the exit prompt is shown; otherwise the
                    // screen closes straight away.
                    if (!MyApplication.hasPositiveCount()) {
                        showExitDialog();
                    } else {
                        finish();
                    }
                    break;
                case R.id.vip_renew_img:
                    openActivity(VipRenewActivity.class);
                default:
                    break;
            }
        }
    };

    /**
     * Binds every view before refreshVipInfo touches them. sourceTag was already set in
     * resetDailyIfNeeded, so the section choice below sees the intent value.
     */
    private void initViews() {
        phoneBillLayout = (LinearLayout) findViewById(R.id.vip_phone_bill_ll);
        phoneLayout = (LinearLayout) findViewById(R.id.vip_phone_ll);
        freeDescLayout = (RelativeLayout) findViewById(R.id.vip_novip_free_desc_rl);
        vipLayout = (RelativeLayout) findViewById(R.id.vip_isvip_rl);
        nonVipLayout = (LinearLayout) findViewById(R.id.vip_novip_ll);
        packageList = (ListView) findViewById(R.id.vip_package_lv);
        phoneList = (ListView) findViewById(R.id.vip_phone_lv);
        privilegesList = (ListView) findViewById(R.id.vip_privileges_lv);
        headImage = (SimpleDraweeView) findViewById(R.id.vip_head_img);
        nameText = (TextView) findViewById(R.id.vip_name_tx);
        renewImage = (ImageView) findViewById(R.id.vip_renew_img);
        renewImage.setOnClickListener(clickListener);
        endTimeText = (TextView) findViewById(R.id.vip_endtime_tx);
        backLayout = (LinearLayout) findViewById(R.id.vip_back_ly);
        backLayout.setOnClickListener(clickListener);
        refreshVipInfo();
        if (TextUtils.equals(sourceTag, StringDecoder.decode(""))) {
            freeDescLayout.setVisibility(View.VISIBLE);
            phoneBillLayout.setVisibility(View.GONE);
        } else {
            freeDescLayout.setVisibility(View.GONE);
            phoneBillLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshVipInfo() {
        // When hasPositiveCount() is true, the member block shows with name, avatar and days left,
        // and the phone section is hidden. Otherwise the non-member and phone blocks show.
        if (MyApplication.hasPositiveCount()) {
            vipLayout.setVisibility(View.VISIBLE);
            nonVipLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            nameText.setText(MyApplication.currentUser.getNickname());
            // The head URL passes through CommonUtils.validOrEmpty before it is parsed into a Uri.
            headImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(MyApplication.currentUser.getHeadUrl())));
            // The day count from daysUntil is placed between two decoded text pieces.
            endTimeText.setText(StringDecoder.decode("") + daysUntil(MyApplication.currentUser.getVipEndTime()) + StringDecoder.decode(""));
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.GONE);
            nonVipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops the carousel task from scrolling a list that belongs to a
        // destroyed screen.
        super.onDestroy();
        if (carouselTimer != null) {
            carouselTimer.cancel();
            carouselTimer = null;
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
        // Matches the back area: when hasPositiveCount() is false, the key is consumed and the
        // prompt is shown.
        if (!MyApplication.hasPositiveCount()) {
            showExitDialog();
            return true;
        } else {
            return super.handleBackKey(keyCode, event);
        }
    }

}
