/*
 * Runs the entry screen, which either opens the login and registration screens or registers a
 * quick account on the spot from an age choice. onCreate sets up the views and sends two requests.
 * Id 121 fetches a date that replaces calendar. Id 122 fetches config that may supply defaultName
 * and sets canRegisterBoy and showAgreement. When canRegisterBoy is false, the boy button opens
 * the age dialog instead of RegistActivity. Confirming the dialog turns calendar into a birth
 * date, and submitAge sends registration under id 111. A successful 111 reply installs the new
 * user, sends broadcasts, starts a service, writes preferences and switches to NearbyActivity.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.constants.Constants;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.AlarmScheduler;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.service.MyBackService;
import frame.image.ImagePipelineHolder;
import frame.upload.request.ApiResponse;
import frame.cache.PrefsUtils;
import frame.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

public class LoginEnterActivity extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView backgroundView;
    private ImageView registerImage, loginImage;
    private RelativeLayout bottomLayout;
    private Button girlButton, boyButton;
    private TextView loginText, agreementText;

    /**
     * Eighteen fallback names; submitAge picks one at random only when config gave no defaultName.
     */
    private String[] namePool = new String[]{
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

    /**
     * Set to the first entry of the name list in the id-122 reply; it stays null until then, which
     * makes submitAge use namePool.
     */
    private String defaultName;

    /**
     * Holds a base date for birth-date arithmetic. It is created in initCalendar, then replaced by
     * the id-121 date, and the confirm handler shifts its year only for the length of submitAge.
     */
    private Calendar calendar;

    /**
     * One formatter serves both parsing the id-121 date and formatting the birth date, so the
     * server date and the submitted date share this pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());

    private AlertDialog ageDialog;
    private WheelView agePicker;
    private Button ageConfirmButton;

    /**
     * False until the id-122 reply sets it, so until config arrives the boy button opens the age
     * picker.
     */
    private boolean canRegisterBoy = false;

    private boolean showAgreement = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_enter);
        initViews();
        initCalendar();
        loadConfig();
    }

    /**
     * The calendar starts at the current time in the given zone. If the id-121 reply fails or its
     * date does not parse, that time is what the age is subtracted from.
     */
    private void initCalendar() {
        calendar = Calendar.getInstance(TimeZone.getTimeZone(StringDecoder.decode("")));
        RequestFactory.emptyRequest().send(getActivity(), 121);
    }

    private void initViews() {
        backgroundView = (SimpleDraweeView) findViewById(R.id.login_enter_background_iv);
        registerImage = (ImageView) findViewById(R.id.login_enter_register_iv);
        loginImage = (ImageView) findViewById(R.id.login_enter_login_iv);

        // The background is requested at half the screen width and height.
        DraweeController controller = ImagePipelineHolder.loadImage(backgroundView, Uri.parse(StringDecoder.decode("")), MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2);

        backgroundView.setController(controller);

        registerImage.setOnClickListener(this);
        loginImage.setOnClickListener(this);

        bottomLayout = (RelativeLayout) findViewById(R.id.login_enter_bottom_rl);
        girlButton = (Button) findViewById(R.id.yh_user_login_enter_btn_girl);
        boyButton = (Button) findViewById(R.id.yh_user_login_enter_btn_boy);
        loginText = (TextView) findViewById(R.id.yh_user_login_enter_login);
        agreementText = (TextView) findViewById(R.id.yh_user_login_enter_agreement);
        loginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginText.getPaint().setAntiAlias(true);
        girlButton.setOnClickListener(this);
        boyButton.setOnClickListener(this);
        loginText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_enter_register_iv:
                // The register and login entries both pass the same serializable extra from the
                // intent they were started with.
                openActivityWithExtra(RegistActivity.class, StringDecoder.decode(""), getIntent().getSerializableExtra(StringDecoder.decode("")));
                break;

            case R.id.login_enter_login_iv:
                openActivityWithExtra(LoginActivity.class, StringDecoder.decode(""), getIntent().getSerializableExtra(StringDecoder.decode("")));
                break;

            case R.id.yh_user_login_enter_btn_girl:
                // The girl button always opens RegistActivity with int extra 0. The boy button
                // sends 1 only when config allowed it.
                openActivityWithExtras(RegistActivity.class, StringDecoder.decode(""), 0, StringDecoder.decode(""), getIntent().getSerializableExtra(StringDecoder.decode("")));
                break;

            case R.id.yh_user_login_enter_btn_boy:
                if (canRegisterBoy) {
                    openActivityWithExtras(RegistActivity.class, StringDecoder.decode(""), 1, StringDecoder.decode(""), getIntent().getSerializableExtra(StringDecoder.decode("")));
                } else {
                    showAgePicker();
                }
                break;

            case R.id.yh_user_login_enter_login:
                openActivityWithExtra(LoginActivity.class, StringDecoder.decode(""), getIntent().getSerializableExtra(StringDecoder.decode("")));
                break;

            case R.id.yh_user_login_enter_agreement:
                openActivityWithExtras(TermsServiceActivity.class, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), getString(R.string.terms_service_content_register_agreement));
                break;

            case R.id.yh_user_age_picker_confirm:
                // the item text ends with a one-character suffix after the age number
                String ageText = agePicker.getAdapter().getItem(agePicker.getCurrentItem());
                // Dropping the last character leaves only the digits, so Integer.valueOf can parse
                // them.
                ageText = ageText.substring(0, ageText.length() - 1);
                // Worked example: with the calendar in year Y and 25 picked, the year becomes
                // Y−25, and the next two lines make the birth date January 1 of Y−25.
                calendar.add(Calendar.YEAR, -Integer.valueOf(ageText));
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                calendar.set(Calendar.DATE, 1);
                submitAge();
                calendar.add(Calendar.YEAR, Integer.valueOf(ageText)); // a retry subtracts the age from this year again
                ageDialog.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Fills in a default name if needed, formats calendar as the birth date, and sends
     * registration. The confirm button is then disabled so a second tap cannot send a duplicate;
     * it is enabled again by a failing 111 reply in onResult or by onRequestFailed.
     */
    private void submitAge() {
        if (TextUtils.isEmpty(defaultName)) {
            defaultName = namePool[new Random().nextInt(namePool.length)];
        }
        String birthDate = dateFormat.format(calendar.getTime());
        showLoadingDialog(null);
        RequestFactory.feedbackRequest(defaultName, 1, birthDate, null).send(getActivity(), 111, StringDecoder.decode(""));
        ageConfirmButton.setEnabled(false);
        ageConfirmButton.setBackgroundResource(R.drawable.age_picker_gray_btn);
        ageConfirmButton.setText(StringDecoder.decode(""));
    }

    private void loadConfig() {
        showLoadingDialog(null);
        RequestFactory.bareRequest().send(getActivity(), 122, StringDecoder.decode(""));
    }

    @Override
    public void onResult(ApiResponse apiResponse, int transactionId) {
        JSONObject json = apiResponse.getJson();
        switch (transactionId) {
            case 111://注册

                dismissProgress();

                // Result code 0 means the account was created; the steps below mirror
                // LoginActivity's success path and add registration-only steps.
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    showToast2(StringDecoder.decode(""));

                    String token = json.optString(StringDecoder.decode(""));
                    String extra = json.optString(StringDecoder.decode(""));
                    User user = JsonBeanParser.parseUser2(json);
                    user.setToken(token);
                    user.setExtra(extra);
                    MyApplication.currentUser = user;

                    MyApplication.saveUserData();
                    MyApplication.setupRongListeners();


                    Intent refreshIntent = new Intent(this, Receiver.class);
                    refreshIntent.setAction(StringDecoder.decode(""));
                    sendBroadcast(refreshIntent);

                    Intent unReadMsgCount = new Intent(this, Receiver.class);
                    unReadMsgCount.setAction(StringDecoder.decode(""));
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    sendBroadcast(unReadMsgCount);

                    // This is the third broadcast to Receiver, each with its own action; all are
                    // sent before the screen switches.
                    Intent receiver = new Intent(this, Receiver.class);
                    receiver.setAction(StringDecoder.decode(""));
                    sendBroadcast(receiver);

                    PrefsUtils.put(StringDecoder.decode(""), System.currentTimeMillis());

                    Intent iBS = new Intent(LoginEnterActivity.this, MyBackService.class);
                    iBS.setAction(StringDecoder.decode(""));
                    iBS.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startService(iBS);

                    // The preference is written only when the current channel id is one of
                    // Constants.labels.
                    if (Arrays.asList(Constants.labels).contains(Constants.channelId)) {
                        PrefsUtils.put(StringDecoder.decode(""), 1);
                    }
                    openActivityClearTop(NearbyActivity.class);
                    MyApplication.otherUser = null;

                    PrefsUtils.put(StringDecoder.decode(""), true);

                    // The guard flag is set before scheduling, so the daily alarm is scheduled
                    // only once until that flag is cleared.
                    if (!PrefsUtils.getBoolean(StringDecoder.decode(""))) {
                        PrefsUtils.put(StringDecoder.decode(""), true);
                        AlarmScheduler.scheduleDailyAlarm(getActivity(), System.currentTimeMillis());
                    }

                    // finishRegister writes its dates and analytics events before finish closes
                    // the screen.
                    finishRegister();

                    finish();
                } else {
                    showToast2(json.optString(StringDecoder.decode("")));
                    // A rejected registration restores the confirm button so the user can pick an
                    // age and retry.
                    ageConfirmButton.setEnabled(true);
                    ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
                    ageConfirmButton.setText(StringDecoder.decode(""));
                }

                break;

            case 121:
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    String dateStr = json.optString(StringDecoder.decode(""));
                    try {
                        // If parsing fails, the exception is only printed and calendar keeps its
                        // earlier value.
                        Date date = dateFormat.parse(dateStr);
                        calendar.setTime(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 122:
                dismissProgress();
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    // Only the first name in the list is used, and an empty list leaves
                    // defaultName unchanged.
                    LinkedList<String> names = JsonBeanParser.parseStringList(json);
                    if (!names.isEmpty()) {
                        defaultName = names.get(0);
                    }

                    canRegisterBoy = json.optBoolean(StringDecoder.decode(""));
                    showAgreement = json.optBoolean(StringDecoder.decode(""));
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(int transactionId) {
        // Only a failed 111 needs extra handling: it restores the confirm button that submitAge
        // disabled. Other ids get only the base class handling.
        super.onRequestFailed(transactionId);
        switch (transactionId) {
            case 111:
                ageConfirmButton.setEnabled(true);
                ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
                ageConfirmButton.setText(StringDecoder.decode(""));
                break;
        }
    }

    private void finishRegister() {
        // Both keys get today's date, and analyticsFlag is set to true unconditionally, unlike
        // LoginActivity, which compares the login date with today.
        SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        String currDate = df.format(new Date());
        PrefsUtils.put(StringDecoder.decode(""), currDate);
        PrefsUtils.put(StringDecoder.decode(""), currDate);

        MyApplication.analyticsFlag = true;
        ActionLogger.trackHomeEvents();
        ActionLogger.trackVipEvents();
    }

    private void showAgePicker() {
        // The dialog is built once on first use; later calls reuse it, so the wheel position and
        // the confirm button's state carry over.
        if (ageDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.yh_age_picker_content, null);
            agePicker = (WheelView) view.findViewById(R.id.yh_user_age_picker);
            ageConfirmButton = (Button) view.findViewById(R.id.yh_user_age_picker_confirm);
            agePicker.setAdapter(new WheelAdapter() {
                // Fifty-three slots, one for each age from 18 to 70 inclusive.
                private String[] ages = new String[53];

                {
                    // ages 18 to 70
                    int k = 0;
                    for (int i = 18; i <= 70; i++) {
                        ages[k++] = i + StringDecoder.decode("");
                    }
                }

                @Override
                public int getItemsCount() {
                    return ages.length;
                }

                @Override
                public String getItem(int i) {
                    return ages[i];
                }

                @Override
                public int getMaximumLength() {
                    return 194;
                }
            });
            agePicker.setCyclic(false);
            // Index 17 holds 18 + 17, so the wheel opens on age 35.
            agePicker.setCurrentItem(17);
            agePicker.setItemColor(Color.parseColor(StringDecoder.decode("")));
            agePicker.setValueColor(Color.parseColor(StringDecoder.decode("")));

            agePicker.setItemSize(CommonUtils.spToPx(this, 12.0F));
            agePicker.setValueSize(CommonUtils.spToPx(this, 15.0F));

            ageConfirmButton.setOnClickListener(this);
            ageDialog = builder.create();
            ageDialog.setCanceledOnTouchOutside(true);
            ageDialog.setCancelable(true);

            Window window = ageDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The custom view is set after show(), and the width of 198dp and centering are
            // applied to the window after that.
            ageDialog.show();
            ageDialog.setContentView(view);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = CommonUtils.dipToPx(this, 198.0F);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            ageDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back-key rule as LoginActivity: with the intent flag set, the loading flow is
        // launched, and default back handling still follows through super.onKeyDown.
        Logger.log(StringDecoder.decode(""), "" + getIntent().getBooleanExtra(StringDecoder.decode(""), false));
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
                    MyApplication.launchLoading(getActivity());
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
