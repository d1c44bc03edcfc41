/*
 * A screen that lets the logged-in user change their password. When there is no current user it
 * hands off to ActivityNavigator and finishes without building its views. Otherwise it binds its
 * views to one shared click listener, which handles going back, showing or masking the new
 * password, going to find-password, and submitting. A submit first checks the fields locally, then
 * shows progress and sends a request tagged 111. onResult hides the progress and, for 111, either
 * finishes or shows the server's message.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.request.ApiResponse;

public class ChangePasswordActivity extends BaseActivity {

    private LinearLayout backLy;
    private EditText newPassEt;
    private EditText oldPassEt;
    private ImageView newPassToggleImg;
    private Button backBtn;
    private Button changeBtn;
    private TextView forgetPassTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() is called right after the hand-off, so this instance never calls setContentView
        // and its view fields stay null.
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityOrLogin(getActivity2(), ChangePasswordActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_setting_changepassword);
            initViews();
        }
    }

    /**
     * clickListener is a field initializer, so it already exists when onCreate calls this method.
     */
    void initViews() {
        backLy = (LinearLayout) this.findViewById(R.id.setting_changepassword_back_ly);
        backLy.setOnClickListener(clickListener);
        newPassToggleImg = (ImageView) this.findViewById(R.id.change_pass_new_img);
        newPassEt = (EditText) this.findViewById(R.id.change_pass_new_et);
        oldPassEt = (EditText) this.findViewById(R.id.change_pass_old_et);
        newPassToggleImg.setOnClickListener(clickListener);
        backBtn = (Button) this.findViewById(R.id.setting_changepassword_back_btn);
        backBtn.setOnClickListener(clickListener);
        changeBtn = (Button) this.findViewById(R.id.setting_changepassword_change_btn);
        changeBtn.setOnClickListener(clickListener);
        forgetPassTv = (TextView) this.findViewById(R.id.setting_changepassword_forgetpaw_tx);
        forgetPassTv.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.setting_changepassword_back_ly:
                    finish();
                    break;
                case R.id.change_pass_new_img:
                    // 切换新密码明文/密文显示
                    Boolean selected = (Boolean) newPassToggleImg.getTag();
                    if (selected != null && selected) {
                        newPassToggleImg.setTag(false);
                        newPassEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        newPassToggleImg.setTag(true);
                        newPassEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Changing the transformation method can move the caret, so it is placed back
                    // after the last character.
                    newPassEt.setSelection(newPassEt.getText().length());
                    break;
                case R.id.setting_changepassword_forgetpaw_tx:
                    // Opens FindPassActivity and then finishes this screen, so going back from
                    // there does not return here.
                    openActivityClearTop(FindPassActivity.class);
                    finish();
                    break;
                case R.id.setting_changepassword_back_btn:
                    finish();
                    break;
                case R.id.setting_changepassword_change_btn:
                    // The checks run in order and only the first failure shows a toast. For
                    // example, an old password of "  " trims to nothing and fails the first check
                    // before the new password is looked at.
                    String newPass=newPassEt.getText().toString().trim();
                    if (oldPassEt.getText().toString().trim().equals("")) {
                        showToast2(StringDecoder.decode(""));
                    } else if (newPass.equals("")) {
                        showToast2(StringDecoder.decode(""));
                    } else if(!CommonUtils.isPassword(newPass)){
                        showToast2(StringDecoder.decode(""));
                    } else {
                        // The progress shown here is hidden in onResult.
                        showProgress(StringDecoder.decode(""), StringDecoder.decode(""));
                        // The old and new values are read again and trimmed, matching the values
                        // that were checked. Request code 111 is the code onResult looks for.
                        RequestFactory.pairTextRequest(oldPassEt.getText().toString().trim(),
                                newPassEt.getText().toString().trim()).send(getActivity2(), 111, StringDecoder.decode(""));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResult(ApiResponse response, int what) {
        // Progress is hidden for every response, before the request code is checked.
        dismissProgress();
        if (what == 111) {
            // A result code of 0 means the change went through: a toast is shown and the screen
            // closes. Any other code shows the message field from the response and keeps the
            // screen open.
            if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                showToast2(StringDecoder.decode(""));
                finish();
            } else {
                showToast2(response.getJson().optString(StringDecoder.decode("")));
            }

        }
    }
}
