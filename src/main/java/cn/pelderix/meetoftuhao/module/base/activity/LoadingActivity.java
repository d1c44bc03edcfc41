/*
 * Runs the launch screen: it decides whether to leave at once, shows a start image, asks for
 * runtime permissions, starts a location request and a countdown, and either moves on to
 * NearbyActivity or lets the user register or log in. The move to NearbyActivity needs three
 * things: the countdown has finished, the zoom animation has ended, and a stored flag is set. The
 * timer thread, the animation listener and the location callback each set their own flag
 * (countdownFinished, animationEnded, locateSucceeded), and the main-thread handler or animation
 * listener checks all of them. Registration, birthday lookup and registration settings go out as
 * requests tagged with tokens 111, 121 and 122, and onResult sorts the replies by token. A
 * receiver registered in onResume asks for a new location once more than ten minutes have passed
 * since the stored time.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.AppConfig;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.constants.Constants;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.AlarmScheduler;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DownloadLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import frame.analytics.service.MyBackService;
import frame.image.ImagePipelineHolder;
import frame.upload.request.ApiResponse;
import frame.cache.FilePathHelper;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 加载页面
 */
public class LoadingActivity extends BaseActivity implements TencentLocationListener {
    /**
     * Fresco view that shows the start image and, in the stored-flag branch of loadStartImage,
     * runs the zoom animation whose end can trigger navigation.
     */
    private SimpleDraweeView startImage; // 启动页图片
    private LinearLayout bottomLinearLayout; //下部图片
    /**
     * Hidden until loadStartImage takes its second branch, where it slides up from the bottom with
     * the gender buttons and links.
     */
    private RelativeLayout bottomRelativeLayout; //下部按钮
    /**
     * Written on the main thread in startCountdown and cancelled from three places: the timer's
     * own task, the animation end listener and onDestroy.
     */
    private Timer countdownTimer = null;//计时器
    /**
     * Set to true on the timer thread just before message 333 is posted, so the handler sees it as
     * true when it runs.
     */
    private Boolean countdownFinished = false;//计时器完成标记
    private boolean animationEnded = false;//动画完成标记
    /**
     * Counts down once per tick after the 5 s delay; starting at 2, it goes below zero on the
     * third tick, about 7 s after startCountdown.
     */
    private int countdownSeconds = 2;//计时
    /**
     * Set in onLocationChanged; the timer task and the animation listener both read it to cut the
     * wait short.
     */
    private boolean locateSucceeded;//定位成功标记
    private TencentLocationManager locationManager;
    private ImageView loginImg, registImg;

    private Button girlButton; // 女生注册按钮
    private Button boyButton; // 男生注册按钮

    private TextView loginText;
    private TextView agreementText; // 用户协议

    private WheelView ageWheel; // 年龄滚轮

    private Button ageConfirmButton; // 确认按钮
    private AlertDialog ageDialog; // 年龄选择对话框
    /**
     * Nickname used for registration; it is filled from the first entry of the token-122 reply, or
     * picked at random in submitRegistration when still empty.
     */
    private String pickedName; // 推荐昵称
    /**
     * Holds the current date, moved to the server date by the token-121 reply; the age confirm
     * step briefly shifts it to January 1 of the birth year.
     */
    private Calendar birthCalendar; // 实际生日
    /**
     * Eighteen fallback nicknames; submitRegistration picks one uniformly when the registration
     * settings gave no name.
     */
    private String[] pickedNames = { // 用户昵称
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("") };

    /**
     * One format shared by formatting the birthday for registration and parsing the token-121
     * date, so both use the same pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""),
            Locale.getDefault()); // 日期转型日期格式

    /**
     * Set from the token-122 reply; when true, the boy button opens RegistActivity instead of the
     * age dialog.
     */
    private boolean hasRecommendFlag = false;
    private boolean hasExtraFlag = false;

    //更新Ui的Handler
    private Handler loadingHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 333 is posted only by the countdown task; it navigates only if the animation
            // has also ended and the stored flag is true, so in the slide-up branch it never
            // navigates.
            switch (msg.what) {
                case 333://计时完成
                    if(countdownFinished&&animationEnded&&PrefsUtils.getBoolean(StringDecoder.decode(""))){
                        locationManager.removeUpdates(LoadingActivity.this);
                        enterNearby();
                    }
                    break;
            }
        }
    };

    /**
     * 跳转到首页
     */
    private void enterNearby() {
        // Writes the MyApplication value into preferences when a location was found or that value
        // is non-empty, then passes locateSucceeded to NearbyActivity as an extra.
        if (locateSucceeded || !TextUtils.isEmpty(MyApplication.getSavedString4())) {
            PrefsUtils.putString(StringDecoder.decode(""),
                    MyApplication.getSavedString4());
        }
        openActivityWithExtra(NearbyActivity.class, StringDecoder.decode(""), locateSucceeded);
        // The transition must be set right after starting the activity and before finish so the
        // slide-left animation replaces the default one.
        overridePendingTransition(R.anim.push_left_in_no_alpha,R.anim.push_left_out_no_alpha);
        finish();
    }

    /**
     * 从下往上滑入动画
     */
    private TranslateAnimation createSlideAnimation() {
        // Starts one full view height below its final place (Y from 1.0 to 0.0 of its own size)
        // and slides up over 800 ms at constant speed.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        //LinearInterpolator为匀速效果
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(0);
        animation.setDuration(800);
        return animation;
    }

    /**
     * 放大动画
     */
    private ScaleAnimation createScaleAnimation() {
        // Zooms from 100% to 120% about the view's center over 2 s; fillAfter keeps the final zoom
        // instead of snapping back.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, // 中心X坐标
                Animation.RELATIVE_TO_SELF, 0.5f); // 中心Y坐标
        animation.setDuration(2000); // 动画持续时间
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the location is not known when the zoom ends, nothing else happens here;
                // message 333 from the countdown later does the navigation, since animationEnded
                // is now true.
                animationEnded = true;
                //如果定位成功，并且计时器没有结束，就立即结束计时器
                if(locateSucceeded){
                    if(!countdownFinished){
                        // Stops the remaining ticks so the timer does not post 333 after this
                        // listener has already navigated.
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    enterNearby();
                }
            }
        });//添加监听器

        return animation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //从后台唤起到前台时直接结束
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // A launcher intent that only brings an existing task to the front finishes this copy
            // without showing anything.
            finish();
        } else if (redirectIfLoggedOut() || redirectIfLoggedIn()) {
            // Either redirect check may already have started exit or navigation, so the screen is
            // closed without inflating the layout.
            finish();
        } else {
            // The order matters: views must exist before loadStartImage touches startImage and
            // bottomRelativeLayout, and birthCalendar must exist before the token-121 reply can
            // set its time.
            setContentView(R.layout.yh_base_loading);
            initViews();
            initBirthCalendar();
            loadRegistrationConfig();
            loadStartImage();
        }
    }

    /**
     * 获取实际生日
     */
    private void initBirthCalendar() {
        // The calendar starts at the device's current time in a fixed time zone; the request below
        // may replace that time with the server's date.
        birthCalendar = Calendar.getInstance(TimeZone.getTimeZone(StringDecoder.decode("")));
        // Token 121 sends the reply to onResult, which parses a date string into birthCalendar; if
        // parsing fails, the calendar keeps the local time.
        RequestFactory.emptyRequest().execute(getActivity2(), 121);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Waits 500 ms after creation and skips the work if the activity is already finishing (for
        // example after a redirect), then starts locating only when every permission is already
        // granted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (requestPermissionsIfNeeded()) {
                        MyApplication.initTelephonyInfo();
                        startLocating();
                    }
                }
            }
        }, 500);
    }

    /**
     * API 23之后的运行时权限动态获取
     */
    protected boolean requestPermissionsIfNeeded() {
        // Asks for four permissions under request code 4; a false result means the system dialog
        // is up and onRequestPermissionsResult continues the flow.
        String[] permissions = new String[]{
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        return checkAndRequestPermissions(permissions, 4);
    }

    private List<String> permissionsToRequest = new ArrayList<>();

    /**
     * Returns true only when no permission is missing; otherwise it shows the request for the
     * whole array passed in and returns false, so the caller must wait for the result callback.
     */
    public boolean checkAndRequestPermissions(String[] permissions, int requestCode) {
        boolean hasAllPermissions = false;
        permissionsToRequest.clear();
        for (String permission : permissions) {
            int ret = checkSelfPermission(permission);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        if (permissionsToRequest.size() > 0) {
            requestPermissions(permissions, requestCode);
        } else {
            hasAllPermissions = true;
        }

        return hasAllPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Every result must be granted to go on, and any denial closes the screen; an empty
        // results array counts as all granted, so locating starts.
        boolean hasAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                hasAllGranted = true;
            } else {
                hasAllGranted = false;
                break;
            }
        }
        if (hasAllGranted) {
            MyApplication.initTelephonyInfo();
            startLocating();
        } else {
            finish();
        }
    }

    private void initViews() {
        // Both bottom sections share clickListener, which tells the buttons apart by view id.
        startImage = (SimpleDraweeView) findViewById(R.id.start_id_img);
        bottomLinearLayout = (LinearLayout) findViewById(R.id.loading_bottom_ll);
        registImg = (ImageView) findViewById(R.id.loading_bottom_regist_img);
        loginImg = (ImageView) findViewById(R.id.loading_bottom_login_img);
        registImg.setOnClickListener(clickListener);
        loginImg.setOnClickListener(clickListener);

        bottomRelativeLayout = (RelativeLayout) findViewById(R.id.loading_bottom_rl);
        girlButton = (Button) findViewById(R.id.yh_user_regist_btn_girl);
        boyButton = (Button) findViewById(R.id.yh_user_regist_btn_boy);
        loginText = (TextView) findViewById(R.id.yh_user_regist_login);
        agreementText = (TextView) findViewById(R.id.yh_user_regist_agreement);
        // Setting the flags replaces the paint's existing flags with underline only; antialiasing
        // is turned back on by the next line.
        loginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginText.getPaint().setAntiAlias(true);

        girlButton.setOnClickListener(clickListener);
        boyButton.setOnClickListener(clickListener);
        loginText.setOnClickListener(clickListener);
        agreementText.setOnClickListener(clickListener);
    }

    /**
     * Shared by the bottom views and by the confirm button that showAgeDialog inflates later, so
     * the confirm case only runs after the dialog exists.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_user_age_picker_confirm:
                    // Wheel items are an age followed by a one-character suffix, so removing the
                    // last character leaves a number; for example, index 17 is age 35.
                    String itemText = ageWheel.getAdapter().getItem(ageWheel.getCurrentItem());
                    String ageText = itemText.substring(0, itemText.length() - 1);
                    int age = Integer.valueOf(ageText);
                    // Moves birthCalendar to January 1 of the current year minus the age, such as
                    // year Y becomes Y-35 for age 35, before submitRegistration formats it.
                    birthCalendar.add(Calendar.YEAR, -age);
                    birthCalendar.set(Calendar.MONTH, 0);
                    birthCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    submitRegistration();
                    birthCalendar.add(Calendar.YEAR, age); // a retry subtracts the age from this year again
                    ageDialog.dismiss();
                    break;
                // Both registration entry points pass an int extra: 1 here and for the recommend
                // path, 0 for the girl button.
                case R.id.loading_bottom_regist_img://点击注册图片
                    openActivityWithExtra(RegistActivity.class,
                            StringDecoder.decode(""), 1);
                    break;
                case R.id.loading_bottom_login_img://点击登录图片
                        openActivity(LoginActivity.class);
                    break;
                case R.id.yh_user_regist_btn_girl://点击女生注册
                    openActivityWithExtra(RegistActivity.class,
                            StringDecoder.decode(""), 0);
                    break;
                case R.id.yh_user_regist_btn_boy://点击男生注册
                    // hasRecommendFlag comes from the token-122 reply; if that reply has not
                    // arrived, it is still false and the age dialog is shown.
                    if (hasRecommendFlag) {
                        openActivityWithExtra(RegistActivity.class, StringDecoder.decode(""), 1);
                    } else {
                        showAgeDialog();
                    }
                    break;
                case R.id.yh_user_regist_login: //点击直接登录
                    openActivity(LoginActivity.class);
                    break;
                case R.id.yh_user_regist_agreement: //查看用户协议
                    openActivityWithExtras(TermsServiceActivity.class,
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            getString(R.string.terms_service_content_register_agreement));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载引导图片或者启动页图片
     */
    private void loadStartImage() {
        // With the stored flag set, the start image is decoded at half the screen size and zoomed,
        // and navigation follows the animation and countdown.
        if (PrefsUtils.getBoolean(StringDecoder.decode(""))) {
            DraweeController controller= ImagePipelineHolder.loadImage(startImage, Uri.parse(StringDecoder.decode("")), MyApplication.deviceInfo.screenWidth/2, MyApplication.deviceInfo.screenHeight/2);
            startImage.setController(controller);
            ScaleAnimation animation = createScaleAnimation();
            startImage.startAnimation(animation);
        } else {
            // In this branch animationEnded is never set, so the countdown cannot navigate; the
            // user stays to register or log in through the slide-up panel.
            DraweeController controller= ImagePipelineHolder.loadImage(startImage, Uri.parse(StringDecoder.decode("")), MyApplication.deviceInfo.screenWidth/2, MyApplication.deviceInfo.screenHeight/2);
            startImage.setController(controller);
            bottomRelativeLayout.setVisibility(View.VISIBLE);
            TranslateAnimation animation=createSlideAnimation();
            bottomRelativeLayout.startAnimation(animation);
        }
    }

    private void startLocating() {
        // Posting with zero delay runs the block on a later main-loop turn; it stores the start
        // time, asks for a location and then starts the 5-second countdown.
        loadingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                PrefsUtils.putLong(
                        StringDecoder.decode(""), now);
                requestLocation();
                startCountdown();   //启动等待计时
            }
        }, 0);
    }

    private void requestLocation() {
        // Updates go to this activity's onLocationChanged; an exception is only printed, which
        // leaves locateSucceeded false so the countdown alone ends the wait.
        locationManager = TencentLocationManager.getInstance(this);
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(0L);
        request.setRequestLevel(3);
        try {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            locationManager.requestLocationUpdates(request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 提交注册
    private void submitRegistration() {
        // A name from the settings reply is kept; otherwise a random fallback is chosen once and
        // reused on retries, because pickedName stays set afterwards.
        if (TextUtils.isEmpty(pickedName)) {
            Random random = new Random();
            pickedName = pickedNames[random.nextInt(pickedNames.length)];
        }
        String birthTime = dateFormat.format(birthCalendar.getTime());
        // 提交到中心服务器
        showLoadingDialog(null);
        // Token 111 sends the server reply to onResult; the 1 passed here matches the fixed path
        // through the boy button.
        RequestFactory.feedbackRequest(pickedName, 1, birthTime, null)
                .execute(getActivity2(), 111, StringDecoder.decode(""));

        // The confirm button stays disabled and grayed until the reply arrives; both the failure
        // branch of onResult and onRequestFailed enable it again.
        ageConfirmButton.setEnabled(false);
        ageConfirmButton.setBackgroundResource(R.drawable.age_picker_gray_btn);
        ageConfirmButton.setText(StringDecoder.decode(""));
    }

    // 获取注册配置
    private void loadRegistrationConfig() {
        // Token 122 fetches the recommended nicknames and two flags; the progress dialog is
        // dismissed in the token-122 branch of onResult.
        showLoadingDialog(null);
        RequestFactory.bareRequest().execute(getActivity2(), 122,
                StringDecoder.decode(""));
    }

    @Override
    public void onResult(ApiResponse response, int token) {
        // A status field of 0 means success in each of the three token branches below.
        JSONObject jso = response.getJson();
        switch (token) {
            case 111:
                dismissProgress();
                // On success the new user becomes MyApplication.currentUser and is saved before
                // the listeners are set up and the broadcasts sent, so later steps can read it.
                if (jso.optInt(StringDecoder.decode("")) == 0) {
                    showToast2(StringDecoder.decode(""));
                    String avatar = jso.optString(StringDecoder.decode(""));
                    String token2 = jso.optString(StringDecoder.decode(""));
                    User yuehuiUser = JsonBeanParser.parseUser2(jso);
                    yuehuiUser.setAvatar(avatar);
                    yuehuiUser.setToken(token2);
                    MyApplication.currentUser = yuehuiUser;
                    MyApplication.saveUserData();

                    MyApplication.setupRongListeners();

                    // Three broadcasts to Receiver with different actions start follow-up loads
                    // once registration has finished.
                    Intent loadKeyIntent = new Intent(this, Receiver.class);
                    loadKeyIntent.setAction(StringDecoder.decode(""));
                    sendBroadcast(loadKeyIntent);

                    Intent loadLetterIntent = new Intent(this, Receiver.class);
                    loadLetterIntent.setAction(StringDecoder.decode(""));
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    sendBroadcast(loadLetterIntent);

                    Intent loadRecommendIntent = new Intent(this, Receiver.class);
                    loadRecommendIntent.setAction(StringDecoder.decode(""));
                    sendBroadcast(loadRecommendIntent);

                    // The time stored here goes with the background service start on the next
                    // line.
                    long loadMicBlogTime=System.currentTimeMillis();
                    PrefsUtils.putLong(StringDecoder.decode(""),loadMicBlogTime);
                    startService(new Intent(this,
                            MyBackService.class).setAction(StringDecoder.decode("")).putExtra(StringDecoder.decode(""),StringDecoder.decode("")));

                    // 设置统计上报
                    if (Arrays.asList(Constants.labels).contains(
                            Constants.channelId)) {
                        // This stored int is set to 1 only when the build's channel id appears in
                        // Constants.labels.
                        PrefsUtils.putInt(
                                StringDecoder.decode(""), 1);
                    }

                    // Opening the home screen with clear-top and finishing below removes this
                    // loading screen from the back stack.
                    openActivityClearTop(NearbyActivity.class);
                    MyApplication.otherUser = null;
                    PrefsUtils.putBoolean(
                            StringDecoder.decode(""), true);
                    // The stored flag guarantees the daily alarm is scheduled only once, on the
                    // first successful registration.
                    if(!PrefsUtils.getBoolean(StringDecoder.decode("")))
                       {
                        PrefsUtils.putBoolean(StringDecoder.decode(""),true);
                           AlarmScheduler. scheduleDailyAlarm(getActivity2(),System.currentTimeMillis());
                       }
                    // Runs after the home screen has been started but before finish, so the dates
                    // and analytics flag are written while this activity is still alive.
                    saveLoginState();
                    finish();
                } else {
                    showToast2(jso.optString(StringDecoder.decode("")));

                    ageConfirmButton.setEnabled(true);
                    ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
                    ageConfirmButton.setText(StringDecoder.decode(""));
                }
                break;
            case 121:
                // Only a successful reply changes birthCalendar; a failed one leaves the device
                // time set in initBirthCalendar.
                if (jso.optInt(StringDecoder.decode("")) == 0) {
                    String birthText = jso.optString(StringDecoder.decode(""));
                    try {
                        // Parsing uses the same dateFormat that submitRegistration later uses, so
                        // the server date and the sent birthday share one pattern.
                        Date date = dateFormat.parse(birthText);
                        birthCalendar.setTime(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 122:
                dismissProgress();
                if (jso.optInt(StringDecoder.decode("")) == 0) {
                    // Only the first nickname is used; an empty list leaves pickedName unchanged
                    // so that submitRegistration picks a fallback.
                    LinkedList<String> nicknames = JsonBeanParser.parseStringList(jso);
                    if (!nicknames.isEmpty()) {
                        pickedName = nicknames.get(0);
                    }
                    hasRecommendFlag = jso.optBoolean(StringDecoder.decode(""));
                    hasExtraFlag = jso.optBoolean(StringDecoder.decode(""));
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(int token) {
        super.onRequestFailed(token);
        // Only registration failures need handling here, because the confirm button must be
        // enabled again for the user to retry.
        switch (token) {
            case 111:
                ageConfirmButton.setEnabled(true);
                ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
                ageConfirmButton.setText(StringDecoder.decode(""));
                break;
        }
    }


    private void saveLoginState() {
        // Stores today's date under two preference keys with a format built for each call, then
        // turns on the analytics flag and records home and VIP events.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        String today = sdf.format(new Date());
        PrefsUtils.putString(
                StringDecoder.decode(""), today);
        PrefsUtils.putString(
                StringDecoder.decode(""), today);
        MyApplication.analyticsFlag = true;
        ActionLogger.trackHomeEvents();
        ActionLogger.trackVipEvents();
    }

    private void showAgeDialog() {
        // The dialog and its wheel are built once and reused, so the age chosen before stays
        // selected when the dialog opens again.
        if (ageDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.yh_age_picker_content, null);

            ageWheel = (WheelView) view.findViewById(R.id.yh_user_age_picker);
            ageConfirmButton = (Button) view.findViewById(R.id.yh_user_age_picker_confirm);
            WheelAdapter adapter = new WheelAdapter() {

                // 53 entries cover ages 18 to 70 inclusive; entry i holds age 18 + i plus a
                // one-character suffix that the confirm handler removes.
                private String[] ages =
                        new String[53];

                {
                    int index = 0;
                    for (int i = 18; i <= 70; i++) {
                        ages[index] = i + StringDecoder.decode("");
                        index += 1;
                    }
                }

                @Override
                public int getItemsCount() {
                    return ages.length;
                }

                @Override
                public String getItem(int index) {
                    return ages[index];
                }

                @Override
                public int getMaximumLength() {
                    return 194;
                }
            };
            ageWheel.setAdapter(adapter);
            ageWheel.setCyclic(false);
            // Index 17 is age 35 (18 + 17), the default selection when the dialog first opens.
            ageWheel.setCurrentItem(17);
            ageWheel.setItemColor(Color.parseColor(StringDecoder.decode("")));
            ageWheel.setValueColor(Color.parseColor(StringDecoder.decode("")));
            ageWheel.setItemSize(CommonUtils.spToPx(this, 12));
            ageWheel.setValueSize(CommonUtils.spToPx(this, 15));

            ageConfirmButton.setOnClickListener(clickListener);

            // The builder is given no content; the inflated view is attached after show.
            ageDialog = builder.create();
            ageDialog.setCanceledOnTouchOutside(true);
            ageDialog.setCancelable(true);
            Window w = ageDialog.getWindow();
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ageDialog.show();
            // AlertDialog builds its own layout during the first show, so setting the content view
            // afterwards is what puts the wheel on screen.
            ageDialog.setContentView(view);
            WindowManager.LayoutParams lp = w.getAttributes();
            // Window attributes are changed after show so the 198 dp width and centered gravity
            // apply to the window that now exists.
            lp.width = CommonUtils.dipToPx(this, 198);
            lp.gravity = Gravity.CENTER;
            w.setAttributes(lp);
            w.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            // When shown again, the dialog keeps its last wheel position and confirm button state.
            ageDialog.show();
        }
    }

    /**
     * 延迟5000ms后开始每秒计时
     */
    public void startCountdown() {
        // Cancelling any earlier timer keeps two countdowns from running at once if locating is
        // started again.
        if(countdownTimer!=null){
            countdownTimer.cancel();
            countdownTimer=null;
        }
        countdownTimer = new Timer();
        // First tick at 5 s, then every second; with countdownSeconds starting at 2, ticks at 5 s
        // and 6 s do nothing and the tick at 7 s ends the wait, or the first tick ends it if a
        // location has arrived.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                countdownSeconds = countdownSeconds-1;

                // Once the timer is cancelled it never ticks again, so message 333 is posted at
                // most once per timer.
                if (countdownSeconds < 0||locateSucceeded) {
                    countdownTimer.cancel();
                    countdownFinished = true;
                    loadingHandler.sendEmptyMessage(333);
                }
            }
        }, 5 * 1000, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        // 注册广播接收器
        if (timeReceiver == null) {
            // Registering only while timeReceiver is null keeps repeated resumes from adding
            // duplicate registrations.
            timeReceiver = new TimeCheckReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(""));
            registerReceiver(timeReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its thread does not post message 333 to a destroyed activity.
        if(countdownTimer!=null){
            countdownTimer.cancel();
            countdownTimer=null;
        }
        if(locationManager!=null){
            locationManager.removeUpdates(this);
        }

        // The receiver is registered only once in onResume and is unregistered here when the
        // activity ends.
        if (timeReceiver != null) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            unregisterReceiver(timeReceiver);
        }
    }

    /**
     * Status changes from the location service are ignored; only onLocationChanged affects the
     * flow.
     */
    @Override
    public void onStatusUpdate(String province, int statusCode, String desc) {

    }

    @Override
    public void onLocationChanged(TencentLocation myLocation, int code, String source) {
        // A code of 0 is success; any other code only logs and leaves locateSucceeded false, so
        // the countdown runs its full length.
        if (code == 0) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            String lat = "" + myLocation.getLatitude();
            String lng = "" + myLocation.getLongitude();
            PrefsUtils.putString(StringDecoder.decode(""), lat);
            PrefsUtils.putString(StringDecoder.decode(""), lng);
            // The three values come from the location object and are normalized below before being
            // stored.
            String countryCode = myLocation.g();
            String cityName = myLocation.h();
            String cityCode = myLocation.f();
            // When countryCode is empty, the area cleanup and storing are skipped, but coordinates
            // are already saved and the fix still counts as a success below.
            if (!TextUtils.isEmpty(countryCode)) {
                if (!countryCode.endsWith(StringDecoder.decode(""))) {
                    countryCode = countryCode + StringDecoder.decode("");
                }
                if (cityCode
                        .equalsIgnoreCase(StringDecoder.decode(""))) {
                    cityCode = StringDecoder.decode("");
                }
                if (cityName
                        .equalsIgnoreCase(StringDecoder.decode(""))) {
                    cityName = StringDecoder.decode("");
                }
                if (countryCode
                        .startsWith(StringDecoder.decode(""))) {
                    countryCode = StringDecoder.decode("");
                }
                // If any of the three values matches one of these listed values, the fix counts as
                // failed and updates stop, so the countdown runs its full time.
                if (StringDecoder.decode("").equals(cityCode)
                        || StringDecoder.decode("").equals(cityName) ||
                        StringDecoder.decode("").equals(countryCode)) {
                    locateSucceeded = false;
                    locationManager.removeUpdates(this);
                    return;
                }
                // countryCode is written under two keys, so both readers get the same normalized
                // value.
                PrefsUtils.putString(
                        StringDecoder.decode(""), cityCode);
                PrefsUtils.putString(
                        StringDecoder.decode(""), countryCode);
                PrefsUtils.putString(
                        StringDecoder.decode(""), countryCode);
                PrefsUtils.putString(
                        StringDecoder.decode(""), cityName);
                Logger.log("",StringDecoder.decode(
                        "") + cityCode + StringDecoder.decode("")
                        + countryCode + StringDecoder.decode("") + cityName +
                        "  " + new Date().toString());
            }
            // A single good fix is enough; updates stop here so callbacks do not keep overwriting
            // the stored values.
            locationManager.removeUpdates(this);

            // 统计
            int channel = PrefsUtils.getInt(
                    StringDecoder.decode(""), 0);
            // A stored channel number from 1 to 14 copies that channel's stat strings into
            // preferences; 0 or any other number stores nothing.
            if (channel > 0) {
                recordChannelStat(channel);
            }
            // A heartbeat with token 666 is sent only when a user id is already present, such as a
            // user from an earlier session.
            if (MyApplication.getCurrentUserId() != null) {
                RequestFactory.heartbeatRequest().execute(getActivity2(),
                        666);
            }
            // Set last, so the timer and animation listener see success only after all the
            // location data is stored.
            locateSucceeded = true;
        } else {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            locateSucceeded = false;
        }

    }

    private void recordChannelStat(int channel) {
        // Each of the 14 cases passes its own five strings to saveStatStrings; any number outside
        // 1 to 14 falls through with no effect.
        switch (channel) {
            case 1:
                saveStatStrings(
                        StringDecoder.decode(""), StringDecoder
                                .decode("") , StringDecoder.decode("")
                        , StringDecoder.decode(""), StringDecoder.decode(""));
                break;
            case 2:
                saveStatStrings(
                        StringDecoder.decode(""), StringDecoder
                                .decode("") , StringDecoder.decode("")
                        , StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case 3:
                saveStatStrings(
                        StringDecoder.decode(""), StringDecoder
                                .decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case 4:
                saveStatStrings(
                        StringDecoder.decode(""), StringDecoder
                                .decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case 5:
                saveStatStrings(
                        StringDecoder.decode(""), StringDecoder
                                .decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case 6:
                saveStatStrings(
                        StringDecoder.decode(""), StringDecoder
                                .decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case 7:
                saveStatStrings(
                        StringDecoder.decode(""), StringDecoder
                                .decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case 8:
                saveStatStrings(
                        StringDecoder.decode(""), StringDecoder
                                .decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case 9:
                saveStatStrings(
                        StringDecoder.decode(""), StringDecoder
                                .decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case 10:
                saveStatStrings(
                        StringDecoder.decode(""), StringDecoder
                                .decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case 11:
                saveStatStrings(
                        StringDecoder.decode(""), StringDecoder
                                .decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case 12:
                saveStatStrings(
                        StringDecoder.decode(""), StringDecoder
                                .decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case 13:
                saveStatStrings(
                        StringDecoder.decode(""), StringDecoder
                                .decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case 14:
                saveStatStrings(
                        StringDecoder.decode(""), StringDecoder
                                .decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
        }
    }

    private void saveStatStrings(String appName,
                                 String appChannel, String appVersion,
                                 String deviceId, String osVersion) {
        PrefsUtils.putString(
                StringDecoder.decode(""), appName);
        PrefsUtils.putString(
                StringDecoder.decode(""), appChannel);
        PrefsUtils.putString(
                StringDecoder.decode(""),
                appVersion);
        // deviceId is stored under two keys, while each of the other four values gets one key.
        PrefsUtils.putString(
                StringDecoder.decode(""), deviceId);
        PrefsUtils.putString(
                StringDecoder.decode(""), deviceId);
        PrefsUtils.putString(
                StringDecoder.decode(""),
                osVersion);
    }

    @Override
    public boolean handleBackKey(int keyDownCode, KeyEvent e) {
        // Sends the back key to handleBackPress and returns true, so the default back handling
        // never runs.
        handleBackPress();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a new intent reaches the running screen, it repeats onCreate's checks in the same
        // order; the second check runs only if the first did not exit.
        if (!redirectIfLoggedOut()) {
            redirectIfLoggedIn();
        }
    }

    /**
     * @return true if the activity is being finished
     */
    private boolean redirectIfLoggedOut() {
        // Returns true whenever the activity is finishing: storage is missing, or the stored flag
        // asks for the download directory to be deleted and the app closed.
        boolean loggedOut = true;
        // Without mounted external storage the app shows a toast, finishes and exits.
        if (!CommonUtils.isExternalStorageMounted()) {
            showToast2(StringDecoder.decode(""));
            finish();
            MyApplication.exitApp(getApplicationContext());
        } else {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            if (PrefsUtils.getBoolean(
                    StringDecoder.decode(""))) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                // Deletes DownloadLoader's storage directory before the app exits.
                FilePathHelper.deleteDir(DownloadLoader.storageDir);
                finish();
                MyApplication.exitApp(getApplicationContext());
            } else {
                loggedOut = false;
            }
        }
        return loggedOut;
    }

    /**
     * @return true if the user was redirected to the home page
     */
    private boolean redirectIfLoggedIn() {
        boolean redirected = false;
        if (PrefsUtils.getBoolean(
                StringDecoder.decode(""))) {
            // The stored flag is cleared first so the reset runs only once; then the config is
            // replaced, the user is logged out and the next activity opens through
            // ActivityNavigator.
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            PrefsUtils.putBoolean(
                    StringDecoder.decode(""), false);
            MyApplication.configHolder = new AppConfig();
            MyApplication.logout();
            ActivityNavigator.startActivityOrLoginClearTop(getActivity2(),
                    NearbyActivity.class);
            redirected = true;
        }
        return redirected;
    }

    /**
     * Inner receiver so it can call requestLocation and reach this activity's locationManager and
     * listener.
     */
    class TimeCheckReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            if (intent.getAction().equals(StringDecoder.decode(""))) {
                // The difference is taken as an absolute value, so a clock moved backwards also
                // triggers relocation; with no stored time (0), the first matching broadcast
                // always relocates.
                long currentTime = System.currentTimeMillis();
                long lastLocateTime = PrefsUtils.getLong(
                        StringDecoder.decode(""), 0L);
                // 距上次定位超过10分钟则重新定位
                if (Math.abs(currentTime - lastLocateTime) > 600000L) {
                    // The new time is stored before the request, so broadcasts within the next
                    // 600000 ms (ten minutes) do not ask for a location again.
                    PrefsUtils.putLong(
                            StringDecoder.decode(""), currentTime);
                    requestLocation();
                }
            }
        }

    }

    /**
     * Null until the first onResume creates and registers the receiver; onDestroy unregisters it
     * only when it is set.
     */
    private TimeCheckReceiver timeReceiver;

}
