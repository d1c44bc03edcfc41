/*
 * Shows a title and body text passed in through intent extras, with a back area that closes the
 * screen. onCreate inflates the layout, binds the views and only then fills them, since initData
 * writes into the bound views and registers the click listener.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

public class TermsServiceActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout backLayout;
    private TextView titleText,contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_service_main);
        initViews();
        initData();
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.terms_service_back_ly);
        titleText = (TextView) findViewById(R.id.terms_service_title_tv);
        contentText = (TextView) findViewById(R.id.terms_service_content_tv);
    }

    private void initData() {
        backLayout.setOnClickListener(this);

        // Both values come from extras under decoded key names. An absent or empty value leaves
        // the layout's own text in place.
        String fmtTitle = getIntent().getStringExtra(StringDecoder.decode(""));
        String fmtContent = getIntent().getStringExtra(StringDecoder.decode(""));

        if (!TextUtils.isEmpty(fmtTitle)) {
            titleText.setText(fmtTitle);
        }
        if (!TextUtils.isEmpty(fmtContent)) {
            contentText.setText(fmtContent);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back area is registered with this listener, so any other id does nothing.
        switch (view.getId()) {
            case R.id.terms_service_back_ly:
                finish();
                break;
        }
    }
}
