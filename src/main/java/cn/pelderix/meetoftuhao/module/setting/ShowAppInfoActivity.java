/*
 * Shown after a password match: displays the channel id, lets the user pick a location stored in
 * prefs as a number from 0 to 14, and offers restart and logout. onCreate binds views and
 * registers listeners; selectCurrentLocation then turns the saved number into a checked radio
 * button. onCheckedChanged turns a checked button back into its number. Restart and logout each
 * ask for confirmation in an AlertDialog before relaunching the app's launch activity.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.constants.Constants;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;

public class ShowAppInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private LinearLayout backLayout;//返回
    private TextView channelText;//显示当前展示渠道号
    private RadioGroup locationGroup;//定位选择单选组
    private TextView restartText; //重启应用
    private TextView quitText;  //退出账号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_setting_show_appinfo_layout);

        // Order matters: initViews registers the change listener before selectCurrentLocation
        // calls check(). When check() changes the selection, onCheckedChanged runs and writes the
        // matching number back. For example, a stored 3 checks the guangz button, and 3 is saved
        // again.
        initViews();
        //设置当前可定位城市
        selectCurrentLocation();
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.setting_show_appinfo_back_ly);
        channelText = (TextView) findViewById(R.id.setting_show_appinfo_channel_tv);
        locationGroup = (RadioGroup) findViewById(R.id.setting_show_appinfo_location_rg);
        restartText = (TextView) findViewById(R.id.setting_show_appinfo_restart_tv);
        quitText = (TextView) findViewById(R.id.setting_show_appinfo_quit_tv);

        channelText.setText(Constants.channelId + ""); //展示当前渠道号
        backLayout.setOnClickListener(this);//返回按钮
        restartText.setOnClickListener(this);//重启应用
        quitText.setOnClickListener(this);//退出登录
        locationGroup.setOnCheckedChangeListener(this);//单选按钮组
    }

    /**
     * 设置当前可定位城市
     */
    private void selectCurrentLocation() {
        // This switch and the one in onCheckedChanged must keep the same number-to-button pairs. A
        // stored value outside 1–14, such as 15 or -1, selects the default button; if that changes
        // the selection, the listener then saves 0 in its place.
        int currentLoactionNum = PrefsUtils.getInt( StringDecoder.decode(""), 0);
        //根据保存的位置选中对应的城市
        switch (currentLoactionNum) {
            case 1:
                locationGroup.check(R.id.setting_show_appinfo_location_beij_rb);
                break;
            case 2:
                locationGroup.check(R.id.setting_show_appinfo_location_shangh_rb);
                break;
            case 3:
                locationGroup.check(R.id.setting_show_appinfo_location_guangz_rb);
                break;
            case 4:
                locationGroup.check(R.id.setting_show_appinfo_location_shenz_rb);
                break;
            case 5:
                locationGroup.check(R.id.setting_show_appinfo_location_tianj_rb);
                break;
            case 6:
                locationGroup.check(R.id.setting_show_appinfo_location_chengd_rb);
                break;
            case 7:
                locationGroup.check(R.id.setting_show_appinfo_location_hangz_rb);
                break;
            case 8:
                locationGroup.check(R.id.setting_show_appinfo_location_qingd_rb);
                break;
            case 9:
                locationGroup.check(R.id.setting_show_appinfo_location_wuh_rb);
                break;
            case 10:
                locationGroup.check(R.id.setting_show_appinfo_location_baod_rb);
                break;
            case 11:
                locationGroup.check(R.id.setting_show_appinfo_location_kaif_rb);
                break;
            case 12:
                locationGroup.check(R.id.setting_show_appinfo_location_dat_rb);
                break;
            case 13:
                locationGroup.check(R.id.setting_show_appinfo_location_xuzhou_rb);
                break;
            case 14:
                locationGroup.check(R.id.setting_show_appinfo_location_nanjing_rb);
                break;
            case 0:
            default:
                locationGroup.check(R.id.setting_show_appinfo_location_default_rb);
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_show_appinfo_back_ly:
                //返回键
                finish();
                break;
            case R.id.setting_show_appinfo_restart_tv:
                //重启应用
                new AlertDialog.Builder(this)
                        .setTitle( StringDecoder.decode(""))
                        .setMessage( StringDecoder.decode(""))
                        .setNegativeButton( StringDecoder.decode(""), null)

                        .setPositiveButton( StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Starts this package's launch intent with CLEAR_TOP, then calls
                                // MyApplication.finishAllActivities after the start request.
                                Intent intent = getBaseContext().getPackageManager()
                                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                MyApplication.finishAllActivities();

                            }
                        }).show();
                break;
            case R.id.setting_show_appinfo_quit_tv:
                //退出账户
                new AlertDialog.Builder(this)
                        .setTitle( StringDecoder.decode(""))
                        .setMessage( StringDecoder.decode(""))
                        .setNegativeButton( StringDecoder.decode(""), null)
                        .setPositiveButton( StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Logs out before relaunching. It then writes false to a decoded
                                // boolean pref and finishes only this activity, unlike restart.
                                MyApplication.logout();
                                Intent intent = getBaseContext().getPackageManager()
                                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                PrefsUtils.putBoolean(
                                         StringDecoder.decode(""), false);
                                finish();
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Each button id maps to its number. default saves 0, as the default button does, so any
        // other id, including the -1 RadioGroup reports when its selection is cleared, is stored
        // as 0.
        switch (i) {
            case R.id.setting_show_appinfo_location_default_rb:
                //是默认的,或则其他城市
                PrefsUtils.putInt( StringDecoder.decode(""), 0);

                break;
            case R.id.setting_show_appinfo_location_beij_rb:
                //是北京
                PrefsUtils.putInt( StringDecoder.decode(""), 1);
                break;
            case R.id.setting_show_appinfo_location_shangh_rb:
                //是上海
                PrefsUtils.putInt( StringDecoder.decode(""), 2);
                break;
            case R.id.setting_show_appinfo_location_guangz_rb:
                //是广州
                PrefsUtils.putInt( StringDecoder.decode(""), 3);
                break;
            case R.id.setting_show_appinfo_location_shenz_rb:
                //是深圳
                PrefsUtils.putInt( StringDecoder.decode(""), 4);
                break;
            case R.id.setting_show_appinfo_location_tianj_rb:
                //是天津
                PrefsUtils.putInt( StringDecoder.decode(""), 5);
                break;
            case R.id.setting_show_appinfo_location_chengd_rb:
                //是成都
                PrefsUtils.putInt( StringDecoder.decode(""), 6);
                break;
            case R.id.setting_show_appinfo_location_hangz_rb:
                //是杭州
                PrefsUtils.putInt( StringDecoder.decode(""), 7);
                break;
            case R.id.setting_show_appinfo_location_qingd_rb:
                //是青岛
                PrefsUtils.putInt( StringDecoder.decode(""), 8);
                break;
            case R.id.setting_show_appinfo_location_wuh_rb:
                //是武汉
                PrefsUtils.putInt( StringDecoder.decode(""), 9);
                break;
            case R.id.setting_show_appinfo_location_baod_rb:
                //保定
                PrefsUtils.putInt( StringDecoder.decode(""), 10);
                break;
            case R.id.setting_show_appinfo_location_kaif_rb:
                //开封
                PrefsUtils.putInt( StringDecoder.decode(""), 11);
                break;
            case R.id.setting_show_appinfo_location_dat_rb:
                //大同
                PrefsUtils.putInt( StringDecoder.decode(""), 12);
                break;
            case R.id.setting_show_appinfo_location_xuzhou_rb:
                //徐州
                PrefsUtils.putInt( StringDecoder.decode(""), 13);
                break;
            case R.id.setting_show_appinfo_location_nanjing_rb:
                //南京
                PrefsUtils.putInt( StringDecoder.decode(""), 14);
                break;
            default:
                PrefsUtils.putInt( StringDecoder.decode(""), 0);
                break;
        }
    }
}
