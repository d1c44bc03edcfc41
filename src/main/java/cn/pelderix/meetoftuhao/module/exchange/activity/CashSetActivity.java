/*
 * A settings screen that shows a phone text from the starting intent, with a back row that
 * finishes the screen and a password row that opens ChangePasswordActivity. One click listener
 * serves both rows by switching on the view id.
 */
package cn.pelderix.meetoftuhao.module.exchange.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;

/**
 * 账号设置: 显示绑定的手机号, 可进入修改密码
 */
public class CashSetActivity extends BaseActivity {

    private LinearLayout backLy;
    private TextView phoneText;
    private RelativeLayout passwordRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_exchange_cashset);
        backLy = (LinearLayout) findViewById(R.id.exchange_cashset_back_ly);
        phoneText = (TextView) findViewById(R.id.exchange_cashset_phone_tx);
        passwordRl = (RelativeLayout) findViewById(R.id.exchange_cashset_password_rl);
        backLy.setOnClickListener(clickListener);
        passwordRl.setOnClickListener(clickListener);
        // If the intent lacks this extra, getStringExtra returns null, and the TextView shows
        // empty text.
        phoneText.setText(getIntent().getStringExtra(StringDecoder.decode("")));
    }

    /**
     * A field initializer runs before onCreate, so the listener already exists when onCreate
     * attaches it to both rows.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.exchange_cashset_back_ly:
                finish();
                break;
            case R.id.exchange_cashset_password_rl:
                openActivity(ChangePasswordActivity.class);
                break;
            // Any other view id is ignored.
            default:
                break;
            }
        }
    };
}
