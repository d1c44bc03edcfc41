/*
 * Base activity for screens that show a banner with the state of pending publishes in
 * PublishManager.pendingList. While resumed, it listens for one broadcast action and calls
 * refreshState on each broadcast and on every resume. If nothing is pending, refreshState hides
 * the banner. If any item has state 0, it shows an uploading message; otherwise it shows a failed
 * icon and message. Subclasses must call initViews after setContentView and before resuming, and
 * can override onStateUpdated, which runs after every refresh.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishManager;

public class DynamicShowStateActivity extends BaseActivity {

    private LinearLayout notifyLayout;
    private ImageView failedIcon;
    private TextView stateText;


    /**
     * Acts only on the one action it is registered for; any other action is ignored.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(StringDecoder.decode(""))) {
                refreshState();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filterSelect = new IntentFilter();
        filterSelect.addAction(StringDecoder.decode(""));
        // Registered in onResume and unregistered in onPause, so broadcasts sent while paused are
        // missed; the refreshState call right after catches up on the current state.
        registerReceiver(stateReceiver, filterSelect);
        refreshState();
    }



    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(stateReceiver);
    }


    protected void initViews() {
        notifyLayout = (LinearLayout) findViewById(R.id.dynamic_publish_status_notifi);
        failedIcon = (ImageView) findViewById(R.id.dynamic_publish_failed_icon);
        stateText = (TextView) findViewById(R.id.dynamic_publish_state_tx);
        // Tapping the banner opens DynamicUploadStateActivity to show the upload details.
        notifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DynamicShowStateActivity.this, DynamicUploadStateActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showUploadingState() {
        notifyLayout.setVisibility(View.VISIBLE);
        failedIcon.setVisibility(View.GONE);
        stateText.setText(StringDecoder.decode(""));
    }


    private void showFailedState() {
        notifyLayout.setVisibility(View.VISIBLE);
        failedIcon.setVisibility(View.VISIBLE);
        stateText.setText(StringDecoder.decode(""));
    }

    protected void hideStateNotification() {
        notifyLayout.setVisibility(View.GONE);
    }

    private void refreshState() {
        // Example: pending states 1, 0, 1 stop the loop at the second item and show uploading;
        // states 1 and 2 with no 0 show the failed banner; a null or empty list hides it.
        if (PublishManager.pendingList == null || PublishManager.pendingList.isEmpty()) {            //没有待发准备发表数据时隐藏
            hideStateNotification();
        } else {
            boolean anyUploading = false;
            for (PublishStateBean state : PublishManager.pendingList) {
                if (state.getState() == 0) {
                    anyUploading = true;
                    break;
                }
            }
            if (anyUploading) {
                showUploadingState();
            } else {
                showFailedState();
            }
        }
        // Called on every path, including the empty one, so subclasses are told about each
        // refresh.
        onStateUpdated();
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    protected void onStateUpdated() {

    }
}
