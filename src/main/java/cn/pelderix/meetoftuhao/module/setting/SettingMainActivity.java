/*
 * Settings screen for a logged-in user: it shows phone binding state, cache size, version and
 * update status, and routes row taps to other screens. onCreate sends the user to login when
 * MyApplication.currentUser is null. Otherwise initViews wires the rows to one shared
 * clickListener and starts cacheThread, whose result reaches the views through handler. onResume
 * rereads the bound phone from prefs each time the screen comes back, and the account row chooses
 * its next screen from that value. Tapping the version row sends a request tagged 113; onResult
 * receives it, saves an update flag, refreshes the version texts and may open showUpdateDialog.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.constants.Constants;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.CacheUtils;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.io.File;

import org.json.JSONObject;

public class SettingMainActivity extends BaseActivity {

    /**
     * Written only in onResume; the account-row click reads it to choose between CashSetActivity
     * and PhoneBoundActivity.
     */
    private Boolean hasPhoneBound = false;

    private String boundPhone;
    private RelativeLayout cleanRow,accountRow,feedbackRow, versionRow, blackRow;
    private TextView cacheSizeText,phoneBoundText;

    private TextView titleText, versionText,businessText,versionSmText;
    private ImageView backImg, phoneBoundImg;
    private TextView versionNewsText,versionPText;

    int clickCount;//点击次数
    long lastClickTime;//上次点击的时间

    private UpdateAppDialog updateDialog;
    private UpdateInfo updateInfo;

    private View channelView;  // 点击后验证密码进入渠道显示界面

    /**
     * Created on the main thread during construction, so messages from worker threads are handled
     * there and may touch views. what 1 carries the size string in obj, and a null size shows as
     * blank. what 0 means the size lookup threw. Both cases dismiss the loading dialog that the
     * clean row opens.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissLoadingDialog();
                    String size = (String) msg.obj;
                    if (size == null) {
                        cacheSizeText.setText("");
                    } else {
                        cacheSizeText.setText(size);
                    }
                    break;
                case 0:
                    dismissLoadingDialog();
                    cacheSizeText.setText("");
                    break;
            }
        }
    };

    /**
     * Computes the cache size off the UI thread and reports it through handler. It is started once
     * from initViews. The clean row calls its run() directly inside a new thread, because calling
     * start() a second time on the same Thread object throws IllegalThreadStateException.
     */
    private Thread cacheThread = new Thread() {
        @Override
        public void run() {
            try {
                String size = CacheUtils.getCacheSize(SettingMainActivity.this);
                handler.obtainMessage(1, size).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                handler.obtainMessage(0).sendToTarget();
            }
        }
    };

    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_back_img:
                    finish();
                    break;
                case R.id.setting_mian_accountsettings_rl:
                    if (hasPhoneBound) {
                        // Hands the bound phone read in onResume to CashSetActivity as an extra
                        // under a decoded key.
                        openActivityWithExtra(CashSetActivity.class,  StringDecoder.decode(""), boundPhone);
                    } else {
                        //没有手机去绑定手机
                        openActivity(PhoneBoundActivity.class);
                    }
                    break;
                case R.id.setting_mian_cleaning_rl:
                    showProgressTitle( StringDecoder.decode(""));
                    // Clearing runs on a worker thread. When it ends, cacheThread.run() measures
                    // the size again on that same thread, and handler then dismisses the progress
                    // dialog and shows the new size.
                    new Thread() {
                        @Override
                        public void run() {
                            CacheUtils.clearCache(SettingMainActivity.this);
                            cacheThread.run();
                        }
                    }.start();
                    break;
                case R.id.setting_mian_black:
                    openActivityClearTop(BlackListActivity.class);
                    break;

                case R.id.setting_main_feedback_rl:
                    openActivity(FeedBackActivity.class);
                    break;
                case R.id.setting_main_version_rl:
                    // check update
                    showLoadingDialog( StringDecoder.decode(""));
                    // Tag 113 is the value onResult switches on; the loading dialog opened just
                    // above is dismissed there.
                    RequestFactory.singleFieldRequest( StringDecoder.decode("")).send(
                            getActivity2(), 113,  StringDecoder.decode(""));
                    break;
                case R.id.setting_main_show_channel_v:
                    //验证密码 进入渠道一级版本
                    new PassComparisonDialog(SettingMainActivity.this).show();

                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a current user, the layout is never set: the navigator is handed this class and
        // this instance finishes at once.
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityOrLogin(getActivity2(), SettingMainActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_setting_mian);
            initViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a value saved while another screen was on top shows when the
        // user returns here.
        boundPhone = PrefsUtils.getString( StringDecoder.decode(""));
        if (!TextUtils.isEmpty(boundPhone)) {
            hasPhoneBound = true;
            phoneBoundText.setText( StringDecoder.decode(""));
            phoneBoundImg.setImageResource(R.drawable.setting_icon_account);
        } else {
            phoneBoundText.setText( StringDecoder.decode(""));
            phoneBoundImg.setImageResource(R.drawable.setting_icon_bind_phone);
            hasPhoneBound = false;
        }

    }


    void initViews() {
        //手机绑定以及图片
        phoneBoundText = (TextView) findViewById(R.id.setting_mian_phone_bound_tx);
        phoneBoundImg = (ImageView) findViewById(R.id.setting_mian_phone_bound_img);

        cacheSizeText = (TextView) findViewById(R.id.setting_main_cacheSize);

        // 版本升级提示
        versionNewsText = (TextView) findViewById(R.id.setting_main_version_news_tx);

        blackRow = (RelativeLayout) findViewById(R.id.setting_mian_black);

        //连续点击标题显示渠道号
        titleText = (TextView) findViewById(R.id.title);

        blackRow.setOnClickListener(clickListener);

        backImg = (ImageView) findViewById(R.id.setting_back_img);
        backImg.setOnClickListener(clickListener);
        cleanRow = (RelativeLayout) findViewById(R.id.setting_mian_cleaning_rl);

        cleanRow.setOnClickListener(clickListener);

        accountRow = (RelativeLayout) findViewById(R.id.setting_mian_accountsettings_rl);

        accountRow.setOnClickListener(clickListener);

        feedbackRow = (RelativeLayout) findViewById(R.id.setting_main_feedback_rl);

        feedbackRow.setOnClickListener(clickListener);
        versionSmText = (TextView) findViewById(R.id.setting_main_version_sm_tx);

        versionText = (TextView) findViewById(R.id.setting_main_version_tx);

        // 渠道界面入口
        channelView = findViewById(R.id.setting_main_show_channel_v);
        channelView.setOnClickListener(clickListener);

        // Started only after cacheSizeText is bound, because handler writes the result into that
        // view.
        cacheThread.start();

        versionText.setText("" + MyApplication.getInstance().getVersionName());

        // 版本升级信息
        versionPText = (TextView) findViewById(R.id.setting_mian_versionp_tx);
        versionRow = (RelativeLayout) findViewById(R.id.setting_main_version_rl);
        versionRow.setOnClickListener(clickListener);
        // Update status saved by an earlier onResult. The "new" badge is visible only when the
        // string equals the decoded marker; onResult repeats this same read and compare after each
        // check.
        String updataString =  PrefsUtils.getString( StringDecoder.decode(""), "");
        versionPText.setText(updataString);

        if (updataString.equals( StringDecoder.decode(""))) {
            versionNewsText.setVisibility(View.VISIBLE);
        } else {
            versionNewsText.setVisibility(View.GONE);
        }
        // Business-cooperation text is considered only when hasPositiveCount returns false.
        if (!MyApplication.hasPositiveCount()) {
            String businessCopy = null;
            try {
                // 按渠道号区间选择商务合作文案
                int cId = Integer.parseInt(Constants.channelId);
                // Ranges are inclusive. For example, 3061060 lies in 3061051–3061070 and gets the
                // first text, and 3061090 lies in 3061081–3061100 and gets the second. 3061075
                // matches neither, so businessCopy stays null and the view is left as the layout
                // has it; a non-numeric channelId reaches the catch with the same outcome.
                if ((cId >= 3061051 && cId <= 3061070) || (cId >= 3061121 && cId <= 3061140)) {
                    businessCopy =  StringDecoder.decode("");
                } else if ((cId >= 3061031 && cId <= 3061050) || (cId >= 3061081 && cId <= 3061100)) {
                    businessCopy =  StringDecoder.decode("");

                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                businessCopy = null;
            }
            if (!TextUtils.isEmpty(businessCopy)) {
                businessText = (TextView) findViewById(R.id.setting_main_business_cooperation_tv);
                businessText.setVisibility(View.VISIBLE);
                businessText.setText(businessCopy);
            }
        }

        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取当前时间
                long currentTime = System.currentTimeMillis();
                // lastClickTime changes only when a new series starts, so the 3 s window is
                // counted from the series' first tap. Example: a first tap resets the count to 0,
                // and ten more taps within 3 s raise it to 1 through 10. The tenth extra tap shows
                // the channel id; an eleventh goes to 11 and shows nothing.
                if ((currentTime - lastClickTime) > 3000) {//两次点击时间差，超过3s，则重置点击次数
                    lastClickTime = currentTime;
                    clickCount = 0;
                } else {//未超过3s，则为连续点击
                    clickCount++;
                    if (clickCount == 10) {//击中暗号
                        Toast.makeText( getActivity2(), "" + MyApplication.getChannelId(), Toast.LENGTH_LONG).show();

                    }
                }
            }
        });
    }

    @Override
    public boolean deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                String[] list = file.list();

                for (int i = 0; i < list.length; i++) {
                    File file1 = new File(file, list[i]);
                    file1.delete();
                }
            }
            file.delete();
        }
        return true;
    }

    @Override
    public void onResult(ApiResponse response, int tag) {
        JSONObject json = response.getJson();
        switch (tag) {
            case 113:
                dismissLoadingDialog();
                // Only a zero in the decoded status field leads to parsing; any other value shows
                // the text of another decoded field as a toast.
                if (json.optInt( StringDecoder.decode("")) == 0) {
                    updateInfo = JsonBeanParser
                            .parseUpdateInfo(response.getJson());
                    Logger.log( StringDecoder.decode(""),	updateInfo.getVersionCode() +  StringDecoder.decode("") + MyApplication
                            .getInstance().getVersionCode());
                    // The server's version code is a string parsed with Integer.valueOf. For
                    // example, "12" against a local 11 saves the first flag and shows the dialog,
                    // while "11" against 11 saves the other flag and shows nothing.
                    if (Integer.valueOf(updateInfo.getVersionCode()) >
                            MyApplication.getInstance().getVersionCode()) {
                        PrefsUtils.putString(
                                 StringDecoder.decode(""),  StringDecoder.decode(""));
                        // show update
                        showUpdateDialog();
                    } else {
                        PrefsUtils.putString(
                                 StringDecoder.decode(""),  StringDecoder.decode(""));
                    }

                    // Rereads the value just saved, so the version text and badge follow the same
                    // rule initViews applies on start.
                    String updataString =  PrefsUtils.getString( StringDecoder.decode(""), "");
                    versionPText.setText(updataString);
                    if (updataString.equals( StringDecoder.decode(""))) {
                        versionNewsText.setVisibility(View.VISIBLE);
                    } else {
                        versionNewsText.setVisibility(View.GONE);
                    }
                } else {
                    showToast2(json.optString( StringDecoder.decode("")));
                }
                break;
        }
    }

    /**
     * Builds a new dialog on each call from updateInfo, which onResult must set first.
     */
    void showUpdateDialog() {
        updateDialog = new UpdateAppDialog(getActivity2(), R.style.Dialog);
        updateDialog.contentText.setText(updateInfo.getContent());
        updateDialog.titleText.setText( StringDecoder.decode(""));

        updateDialog.leftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the update is forced, declining exits the whole app rather than only
                // closing the dialog.
                if (updateInfo.isForceUpdate()) {
                    MyApplication.exitApp(getActivity2());
                    updateDialog.dismiss();
                } else {
                    updateDialog.dismiss();
                }
            }
        });
        updateDialog.rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Opens the update URL with an Intent whose action is decoded; any exception
                    // is swallowed, and the dialog still closes.
                    Uri uri = Uri.parse(updateInfo.getUrl());
                    Intent intent = new Intent( StringDecoder.decode(""), uri);
                    startActivity(intent);
                } catch (Exception e) {

                }
                updateDialog.dismiss();

            }
        });

        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes every key, Back included, so a forced-update dialog can
                // be left only through its buttons; otherwise keys pass through normally.
                return updateInfo.isForceUpdate();
            }
        });

        updateDialog.show();

    }

}
