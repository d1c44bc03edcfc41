/*
 * Drives the sign-up screen: it collects a nickname, sex and birthday and, when the server enables
 * it, a phone number, verification code and password, then sends one of two registration requests.
 * Each request is sent with an integer tag, and onJsonResult or onRequestFailed switches on that
 * same tag to handle its reply. The sex field and the two server flags decide which input sections
 * refreshSexLayout shows, and the submit handler reads those visibilities to choose its path. A
 * successful registration stores the user in MyApplication, sends startup broadcasts, writes
 * preferences and opens NearbyActivity.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.constants.Constants;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayDialog;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.AlarmScheduler;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.service.MyBackService;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegistActivity extends BaseActivity {
    /**
     * Date passed to BirthdayDialog. fetchServerTime replaces it with the device's current date,
     * and a successful reply to tag 121 replaces it again with the server's "time4" string.
     */
    private String lastDate = "2018-05-01";
    private EditText nameEdit;
    private String nickname;
    private String birthday;
    private TextView ageText, randNameButton;
    private LinearLayout ageLayout, phoneLayout, invitationLayout;
    private Button manButton;
    private Button registButton;
    private BirthdayDialog birthdayDialog;
    /**
     * The preset date for the birthday dialog, twenty years before the current date.
     * setDefaultBirthday also shows it in ageText, so submitting without opening the dialog sends
     * this value.
     */
    private String defaultBirthday;
    /**
     * Nicknames from the tag 122 reply, used head first. It is null until that reply arrives, so
     * the click handler checks for null before use.
     */
    LinkedList<String> randomNames;
    /**
     * Shared "yyyy-MM-dd" format used to write lastDate and defaultBirthday and to parse the
     * server's "time4" value.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private Button womanButton;
    /**
     * 1 selects the male layout and any other value the female one. It is read from the launching
     * intent, defaulting to 1.
     */
    private int sex = 1;

    private EditText phoneEdit, verificationCodeEdit, passwordEdit, invitationEdit;
    private TextView verificationCodeButton, termsText;
    private String phoneNumber;

    /**
     * Server switches taken from the tag 122 reply. They stay false until that reply arrives,
     * which hides the phone section for male users.
     */
    private boolean phoneRegisterOpen = false, femaleRegisterOpen = false;

    private Timer timer = null;
    /**
     * Seconds left before the verification-code button can be used again. The timer thread
     * decrements it, and the handler only reads it.
     */
    private int countdown;
    /**
     * Created as a field, so it is bound to the main thread's looper. The timer thread posts here
     * so all button updates run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Tick message: shows the remaining seconds, or restores the label once countdown
                // reaches zero.
                case 144:
                    if (countdown > 0) {
                        verificationCodeButton.setText("剩余" + countdown + "s");
                    } else {
                        verificationCodeButton.setText("获取验证码");
                    }
                    break;
                // End message: sent once when the countdown runs out, and re-enables the button.
                case 145:
                    verificationCodeButton.setEnabled(true);
                    verificationCodeButton.setText("获取验证码");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_regist);

        sex = getIntent().getIntExtra("sex", 1);

        findViews();

        // The two flags are still false here, so this first pass shows the phone section only for
        // a female user, and the tag 122 reply runs it again.
        refreshSexLayout();

        // Both requests start at once, and their replies can arrive in either order because each
        // is handled under its own tag.
        fetchServerTime();
        requestRandomName();

        TitleBar titleBar = new TitleBar(getActivity2(), findViewById(R.id.yh_top));
        titleBar.setLeftIconAndTitle(R.drawable.x_yh_top_back, "注册");
        titleBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void findViews() {
        nameEdit = (EditText) findViewById(R.id.regist_editor_name_edt);
        randNameButton = (TextView) findViewById(R.id.regist_editor_rand_name_btn);

        ageText = (TextView) findViewById(R.id.regist_editor_age_tx);
        manButton = (Button) findViewById(R.id.regist_man_btn);
        womanButton = (Button) findViewById(R.id.regist_woman_btn);
        registButton = (Button) findViewById(R.id.regist_editor_regist_btn);
        ageLayout = (LinearLayout) findViewById(R.id.regist_editor_age_ll);

        phoneLayout = (LinearLayout) findViewById(R.id.register_phone_ly);
        phoneEdit = (EditText) findViewById(R.id.register_phone_number_edt);
        verificationCodeEdit = (EditText) findViewById(R.id.register_verification_code_edt);
        verificationCodeButton = (TextView) findViewById(R.id.register_verification_code_tv);
        passwordEdit = (EditText) findViewById(R.id.register_password_edt);
        invitationLayout = (LinearLayout) findViewById(R.id.regist_invitation_code_ll);
        invitationEdit = (EditText) findViewById(R.id.regist_invitation_code_edt);
        termsText = (TextView) findViewById(R.id.register_terms_tv);

        RegistClickListener clickListener = new RegistClickListener();
        randNameButton.setOnClickListener(clickListener);
        manButton.setOnClickListener(clickListener);
        womanButton.setOnClickListener(clickListener);
        registButton.setOnClickListener(clickListener);
        ageLayout.setOnClickListener(clickListener);
        verificationCodeButton.setOnClickListener(clickListener);
        termsText.setOnClickListener(clickListener);
    }

    /**
     * Fills the date fields from the device clock at once, so the dialog has values even if the
     * tag 121 request fails or cannot be parsed.
     */
    private void fetchServerTime() {
        Date date = new Date();
        lastDate = dateFormat.format(date);

        setDefaultBirthday(date);

        RequestFactory.emptyRequest().send(getActivity2(), 121);
    }

    /**
     * Moves the date back twenty years with Calendar.add, so the default birthday keeps the same
     * month and day.
     */
    private void setDefaultBirthday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, -20);
        defaultBirthday = dateFormat.format(calendar.getTime());

        ageText.setText(defaultBirthday);
    }

    /**
     * Disables the nickname button while the request is in flight. The tag 122 reply or
     * onRequestFailed re-enables it.
     */
    private void requestRandomName() {
        showLoadingDialog(null);
        RequestFactory.bareRequest().send(getActivity2(), 122, "RandomName");
        setRandNameButtonEnabled(false);
    }

    private void setRandNameButtonEnabled(boolean isEnable) {
        if (isEnable) {
            randNameButton.setText("换一个");
            randNameButton.setBackgroundResource(R.drawable.verification_code_green_bg);
            randNameButton.setEnabled(true);
        } else {
            randNameButton.setText("获取中");
            randNameButton.setBackgroundResource(R.drawable.nearby_btn_is_bg);
            randNameButton.setEnabled(false);
        }
    }

    /**
     * Callers must make sure the queue is non-empty, since getFirst throws on an empty list.
     * Putting the cursor at the end lets the user edit the suggested name at once.
     */
    private void fillRandomName() {
        nameEdit.setText(randomNames.getFirst());
        nameEdit.setSelection(nameEdit.getText().length());

        // 下次点击将弹出队列里的下一条数据
        randomNames.pollFirst();
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        finish();
        return true;
    }

    @Override
    public void onJsonResult(JSONObject jsonObj, int ret, int subWhat) {
        switch (subWhat) { // 服务器返回标记
            // Reply to either registration request. Both the phone path and the one-key path send
            // tag 111, so success handling is the same for both.
            case 111:
                dismissProgress();
                if (ret == 0) {
                    showToast2("注册成功");
                    // The "token" and "rctoken" values are stored through setToken and
                    // setExtra on the parsed user, as the login does.
                    String token = jsonObj.optString("token");
                    String rcToken = jsonObj.optString("rctoken");
                    User user = JsonBeanParser.parseUser2(jsonObj);
                    user.setToken(token);
                    user.setExtra(rcToken);
                    // The parsed user is set as current before saveUserData and setupRongListeners
                    // run.
                    MyApplication.currentUser = user;
                    MyApplication.saveUserData();
                    MyApplication.setupRongListeners();
                    Intent intent = new Intent(RegistActivity.this, Receiver.class);
                    intent.setAction("startNewsService");
                    sendBroadcast(intent);

                    Intent dataConfigIntent = new Intent(RegistActivity.this, Receiver.class);
                    dataConfigIntent.setAction("startDataConfigService");
                    Logger.log("xxx", "登录成功开始发送请求运营配置数据广播");
                    sendBroadcast(dataConfigIntent);

                    Intent intent2 = new Intent(RegistActivity.this, Receiver.class);
                    intent2.setAction("startShowDialogTimer");
                    sendBroadcast(intent2);

                    // Stores the number only when it passes CommonUtils.isPhoneNumber, the same check
                    // the submit path applies.
                    if (!TextUtils.isEmpty(phoneNumber) && CommonUtils.isPhoneNumber(phoneNumber)) {
                        PrefsUtils.putString("bound_phone_number", phoneNumber);
                    }

                    // 保存注册时间
                    PrefsUtils.putLong("userRegisterTime", System.currentTimeMillis());
                    startService(new Intent(this, MyBackService.class)
                            .setAction("frame.analytics.service.MyBackService.OCPAConversion")
                            .putExtra("conversionType", "MOBILEAPP_REGISTER"));
                    // Enables the customer-service flag only when the build's channel id appears
                    // in Constants.labels.
                    if (Arrays.asList(Constants.labels).contains(Constants.channelId)) {
                        PrefsUtils.putInt("CUSTOMER_SERVICE_OPEN_TAG", 1);
                    }

                    // Opens the main list with clear-top before this activity finishes, so the
                    // registration screens leave the back stack.
                    openActivityClearTop(NearbyActivity.class);
                    MyApplication.otherUser = null;
                    PrefsUtils.putBoolean("is_regist_new", true);
                    // The isAlarmReceiver flag makes the daily alarm get scheduled only once per
                    // install, even if registration succeeds again.
                    if (!PrefsUtils.getBoolean("isAlarmReceiver")) {
                        PrefsUtils.putBoolean("isAlarmReceiver", true);
                        AlarmScheduler.scheduleDailyAlarm(getActivity2(), System.currentTimeMillis());
                    }

                    saveRegistInfo();

                    finish();

                } else {
                    showToast2(jsonObj.optString("msg"));
                }
                break;
            // Server time reply. lastDate is assigned before parsing, so if parsing fails lastDate
            // keeps the raw string while the default birthday stays the device-based one.
            case 121:
                if (ret == 0) {
                    lastDate = jsonObj.optString("time4");

                    try {
                        Date date = dateFormat.parse(lastDate);
                        setDefaultBirthday(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                break;
            // Random-name reply. The button is re-enabled whatever ret is, so the user can always
            // retry.
            case 122:
                dismissProgress();
                setRandNameButtonEnabled(true);
                if (ret == 0) {
                    randomNames = JsonBeanParser.parseStringList(jsonObj);
                    if (!randomNames.isEmpty()) {
                        fillRandomName();
                    } else {
                        showToast2("未获取到随机昵称");
                    }
                    // optBoolean yields false when a key is missing, which keeps the phone section
                    // hidden for male users.
                    phoneRegisterOpen = jsonObj.optBoolean("isOpenPhoneRegister");
                    femaleRegisterOpen = jsonObj.optBoolean("isOpenFemaleRegister");

                    refreshSexLayout();
                } else {
                    showToast2(jsonObj.optString("msg"));
                }
                break;
            // Reply to the verification-code request. Its message is shown either way, and on
            // failure the countdown stops at once so the user can ask again.
            case 123: {
                showToast2(jsonObj.optString("msg"));
                if (ret != 0) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    verificationCodeButton.setEnabled(true);
                    verificationCodeButton.setText("获取验证码");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(int subWhat) {
        super.onRequestFailed(subWhat);
        if (subWhat == 122) {
            setRandNameButtonEnabled(true);
        } else if (subWhat == 123) {
            verificationCodeButton.setEnabled(true);
            verificationCodeButton.setText("获取验证码");
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Stores today's date as both the registration and the last login date, then sets the
     * analytics flag and sends the tracking events.
     */
    private void saveRegistInfo() {
        // Uses a new format instance, so it does not depend on the shared dateFormat.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        PrefsUtils.putString("userRegistDate", date);
        PrefsUtils.putString("userLoginDate", date);
        MyApplication.analyticsFlag = true;

        ActionLogger.trackHomeEvents();
        ActionLogger.trackVipEvents();
    }

    /**
     * Highlights the chosen sex button, disables the other one, and sets which sections are shown.
     * The submit handler later reads these visibilities to choose its path.
     */
    private void refreshSexLayout() {
        if (sex == 1) {
            manButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_pressed);
            womanButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_normal);
            manButton.setTextColor(getResources().getColor(R.color.default_text));
            womanButton.setTextColor(getResources().getColor(R.color.default_grey));
            // Male: the phone section appears only when phone registration is open, and no
            // invitation code is asked.
            phoneLayout.setVisibility(phoneRegisterOpen ? View.VISIBLE : View.GONE);
            invitationLayout.setVisibility(View.GONE);
            womanButton.setEnabled(false);

        } else {
            womanButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_pressed);
            manButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_normal);
            womanButton.setTextColor(getResources().getColor(R.color.default_text));
            manButton.setTextColor(getResources().getColor(R.color.default_grey));
            // Female: the phone section appears if either flag is set, and the invitation field
            // appears unless female registration is open. For example, phoneRegisterOpen true and
            // femaleRegisterOpen false shows both sections.
            phoneLayout.setVisibility(phoneRegisterOpen || femaleRegisterOpen ? View.VISIBLE : View.GONE);
            invitationLayout.setVisibility(femaleRegisterOpen ? View.GONE : View.VISIBLE);
            manButton.setEnabled(false);

        }
        // The terms link follows the phone section, so it is shown exactly when the phone fields
        // are.
        termsText.setVisibility(phoneLayout.getVisibility());
    }

    /**
     * 开始获取验证码的倒计时
     */
    public void startCountdown() {
        // Cancels any running timer first, so two timers never decrement countdown together.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // The first run happens at once, then once a second. With countdown starting at 61, the
        // first tick shows 60s, the 60th shows 1s, and the 61st cancels the timer and sends
        // message 145.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread and only changes the counter, leaving all view work to
                // the handler.
                countdown--;
                if (countdown < 1) {
                    timer.cancel();
                    handler.sendEmptyMessage(145);
                } else {
                    handler.sendEmptyMessage(144);
                }
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * One listener for every clickable view, switching on the view id.
     */
    public class RegistClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.regist_editor_rand_name_btn:
                    // Uses the next cached nickname while any remain. Once the queue is used up,
                    // it asks the server for a new batch.
                    if (randomNames != null && !randomNames.isEmpty()) {
                        fillRandomName();
                    } else {
                        requestRandomName();
                    }
                    break;
                case R.id.regist_man_btn:
                    sex = 1;
                    refreshSexLayout();
                    break;
                case R.id.regist_woman_btn:
                    sex = 0;
                    refreshSexLayout();
                    break;
                case R.id.regist_editor_regist_btn:
                    // The birthday comes from ageText, which holds either the default birthday or
                    // the dialog's choice.
                    nickname = nameEdit.getText().toString();
                    birthday = ageText.getText().toString();

                    if (TextUtils.isEmpty(nickname)) {
                        showToast2("请输入昵称！");
                        return;
                    }
                    if (sex == -1) {
                        showToast2("请选择性别！");
                        return;
                    }
                    if (TextUtils.isEmpty(birthday)) {
                        showToast2("请选择生日！");
                        return;
                    }

                    // A visible phone section means the phone path: the phone number, code and
                    // password must all pass, in that order, before any request is sent.
                    if (phoneLayout.getVisibility() == View.VISIBLE) {
                        phoneNumber = phoneEdit.getText().toString();
                        String verificationCode = verificationCodeEdit.getText().toString();
                        String password = passwordEdit.getText().toString();

                        if (TextUtils.isEmpty(phoneNumber)) {
                            showToast2("手机号不能为空");
                            return;
                        }
                        if (!CommonUtils.isPhoneNumber(phoneNumber)) {
                            showToast2("手机号格式不正确");
                            return;
                        }
                        if (TextUtils.isEmpty(verificationCode)) {
                            showToast2("验证码不能为空");
                            return;
                        }
                        if (TextUtils.isEmpty(password)) {
                            showToast2("密码不能为空");
                            return;
                        }

                        // When the invitation field is shown for a female user, no registration
                        // request is sent. An empty field gives one toast, and a filled one shows
                        // loading for one second and then an error toast.
                        if (sex == 0 && invitationLayout.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(invitationEdit.getText().toString().trim())) {
                                showToast2("邀请码不能为空");
                            } else {
                                showLoadingDialog(null);
                                // The Handler is created on the UI thread, so the delayed runnable
                                // can touch the dialog and toasts.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        showToast2("邀请码错误，请填写正确的邀请码");
                                    }
                                }, 1000);
                            }
                            return;
                        }

                        User u = new User();
                        u.setIntro(nickname);
                        u.setLoginType(sex);
                        u.setProvince(birthday);

                        showLoadingDialog(null);
                        RequestFactory.extendedLoginRequest(phoneNumber, password, verificationCode, nickname,
                                sex, birthday).send(getActivity2(), 111);

                    } else {
                        if (sex == 0) {
                            if (invitationLayout.getVisibility() == View.VISIBLE) {
                                if (TextUtils.isEmpty(invitationEdit.getText().toString().trim())) {
                                    showToast2("邀请码不能为空");
                                } else {
                                    showLoadingDialog(null);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            showToast2("邀请码错误，请填写正确的邀请码");
                                        }
                                    }, 1000);
                                }
                                return;
                            }
                            User u = new User();
                            u.setIntro(nickname);
                            u.setLoginType(sex);
                            u.setProvince(birthday);

                            openActivityWithExtra(PhoneBoundActivity.class, "editUser", u);

                        } else {
                            // Male user without the phone section: one-key registration with only
                            // nickname, sex and birthday, also under tag 111.
                            showLoadingDialog(null);
                            RequestFactory.optionalRequest(nickname, // 昵称
                                    sex, birthday).send(getActivity2(), 111, "akeyRegist");
                        }
                    }
                    break;
                case R.id.regist_editor_age_ll:
                    // A new dialog is built on each tap, so it always gets the current lastDate
                    // and defaultBirthday.
                    birthdayDialog = new BirthdayDialog(RegistActivity.this, R.style.Dialog, lastDate, defaultBirthday);
                    birthdayDialog.setListener(new BirthdayDialog.DateSelectListener() {
                        @Override
                        public void onSelect(StringBuffer birthday) {
                            ageText.setText(birthday);
                        }
                    });
                    if (!birthdayDialog.isShowing())
                        birthdayDialog.show();
                    break;
                case R.id.register_verification_code_tv: {
                    // A local copy that hides the phoneNumber field. Success handling reads only
                    // the value captured at submit.
                    String phoneNumber = phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(phoneNumber)) {
                        showToast2("手机号不能为空");
                        return;
                    } else if (!CommonUtils.isPhoneNumber(phoneNumber)) {
                        showToast2("手机号格式不正确");
                        return;
                    }
                    RequestFactory.notifyRequest(phoneNumber).send(getActivity2(), 123);
                    // Set to 61 because the first tick runs at once and decrements before showing,
                    // so the label starts at 60s.
                    countdown = 61;
                    verificationCodeButton.setEnabled(false);
                    startCountdown();
                    break;
                }
                case R.id.register_terms_tv: {
                    // Opens the terms screen with a title and the register terms text as extras.
                    openActivityWithExtras(TermsServiceActivity.class, "title", "移动互联网应用程序信息服务管理规定",
                            "content", getString(R.string.terms_service_content_register));
                    break;
                }
                default:
                    break;
            }
        }
    }
}
