/*
 * Sets a new password for an account identified by the login name and verification code read from
 * preferences. The submit button checks the two password fields and sends one request tagged 200.
 * onResult handles that tag: on ret 0 it moves to HomeActivity through ActivityNavigator, and
 * otherwise it shows the server message.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

public class ResetPassActivity extends BaseActivity {
    private Button submitButton;
    private EditText newPwdEdit, confirmPwdEdit;
    private String loginName, verificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_resetpass);

        newPwdEdit = (EditText) findViewById(R.id.find_new_pwd);
        confirmPwdEdit = (EditText) findViewById(R.id.find_confirm_new_pwd);
        submitButton = (Button) findViewById(R.id.resetpass_submit_btn);

        // Both values are read once in onCreate and reused for every submit on this screen.
        loginName = PrefsUtils.getString("find_loginName");
        verificationCode = PrefsUtils.getString("find_yzm");

        TitleBar titleBar = new TitleBar(getActivity2(), findViewById(R.id.yh_top));
        titleBar.setLeftIconAndTitle(R.drawable.x_yh_top_back, "重置密码");
        titleBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: new password present, confirmation present, format by
                // CommonUtils.isPassword, then equality. For example, two non-empty entries that
                // both pass isPassword but differ get "密码不一致".
                String newPwd = getTextValue(newPwdEdit);
                if (newPwd.length() == 0) {
                    showToast2("新密码不能为空");
                } else {
                    String repeatPwd = getTextValue(confirmPwdEdit);
                    if (repeatPwd.length() == 0) {
                        showToast2("确认新密码不能为空");
                    } else if (!CommonUtils.isPassword(newPwd)) {
                        showToast2("密码长度6-16位，格式为数字字母下划线，不能有特殊字符");
                    } else if (!newPwd.equals(repeatPwd)) {
                        showToast2("密码不一致");
                    } else {
                        showLoadingDialog("resetPwd");
                        RequestFactory.tripleRequest(loginName, verificationCode, newPwd).send(getActivity2(),
                                200, "resetPwd");
                    }
                }
            }
        });
    }

    @Override
    public void onResult(ApiResponse response, int subWhat) {
        // The loading dialog is dismissed for any tag, before the result is checked.
        dismissProgress();
        switch (subWhat) {
            case 200:
                // Success is read from the raw JSON "ret" field, where 0 means success.
                if (response.getJsonObject().optInt("ret") == 0) {
                    showToast2("修改密码成功");
                    ActivityNavigator.startActivityOrLoginClearTop(getActivity2(), HomeActivity.class);
                } else {
                    showToast2(response.getString("msg"));
                }
                break;
            default:
                break;
        }
    }
}
