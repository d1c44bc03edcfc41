/*
 * Shows the event rules screen from event_details_main. Its only interaction is the back area,
 * which finishes the activity.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 活动细节: 说明话费活动的规则, 返回即关闭
 */
public class EventDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_details_main);
        backLayout = (LinearLayout) findViewById(R.id.event_details_back_ly);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back layout registers this listener, so any other id falls through without
        // effect.
        switch (view.getId()) {
            case R.id.event_details_back_ly:
                finish();
                break;
        }
    }
}
