/*
 * Hosts one web fragment, VipCityWebFragment built with argument 0, in the content container. The
 * user leaves either through the back layout, which finishes at once, or through the system back
 * key, which needs two presses within two seconds.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.fragment.VipCityWebFragment;

public class VipH5DateListActivity extends BaseActivity {

    private LinearLayout backLayout;
    private VipCityWebFragment dateFragment;
    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long lastBackTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_activity_viph5_date_list);
        initViews();
        initFragment();
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.vip_h5_date_list_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VipH5DateListActivity.this.finish();
            }
        });
    }

    private void initFragment() {
        dateFragment = VipCityWebFragment.newInstance(0);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.vip_h5_date_list_content_rl, dateFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Example: lastBackTime 10000 and a press at 11500 gives 1500, not above 2000, so the
        // activity closes; a press at 12500 gives 2500, so the toast shows again and the timer
        // restarts.
        if (System.currentTimeMillis() - lastBackTime > 2 * 1000) {
            lastBackTime = System.currentTimeMillis();
            showToast2(StringDecoder.decode("CAA13937BE3E78E484E88C58239F9530E6441A82280B55F8FB3568990DA0337A"));
            return;
        }
        super.onBackPressed();
    }

}
