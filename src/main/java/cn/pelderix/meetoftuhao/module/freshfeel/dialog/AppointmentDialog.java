/*
 * An appointment dialog whose public views the caller fills after construction; the dialog itself
 * only wires clicks. One onClick serves the avatar, join and close views by switching on their
 * ids. Avatar and join taps post a bare message to the caller's handler and then dismiss; close
 * only dismisses.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 约会详情对话框: 发布者和约会的信息; 点头像发 456 (看详情), 点报名发 789 给调用者的 handler
 */
public class AppointmentDialog extends Dialog implements View.OnClickListener {
    public SimpleDraweeView avatarImage;
    public TextView nameText;
    public ImageView vipIcon;
    public LinearLayout sexLayout;
    public ImageView sexIcon;
    public TextView ageText;
    public TextView distanceText;
    public TextView titleText;
    public TextView contentText;
    public TextView timeText;
    public TextView addressText;
    public Button joinButton;
    private Button closeButton;
    /**
     * Must be non-null for avatar and join taps. Messages run on the Looper this handler was built
     * with.
     */
    private Handler handler;

    public AppointmentDialog(Context context, int theme, Handler handler) {
        super(context, theme);
        this.handler = handler;
        setContentView(R.layout.yh_nearby_appointment_dialog);
        // Full width, with height fitting the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        avatarImage = (SimpleDraweeView) findViewById(R.id.nearby_appointment_avatar_img);
        nameText = (TextView) findViewById(R.id.nearby_appointment_name_tx);
        vipIcon = (ImageView) findViewById(R.id.nearby_appointment_vip_img);
        sexLayout = (LinearLayout) findViewById(R.id.nearby_appointment_sex_ly);
        sexIcon = (ImageView) findViewById(R.id.nearby_appointment_sex_img);
        ageText = (TextView) findViewById(R.id.nearby_appointment_age_tx);
        distanceText = (TextView) findViewById(R.id.nearby_appointment_distance_tx);
        titleText = (TextView) findViewById(R.id.nearby_appointment_title_tx);
        contentText = (TextView) findViewById(R.id.nearby_appointment_content_tx);
        timeText = (TextView) findViewById(R.id.nearby_appointment_time_tx);
        addressText = (TextView) findViewById(R.id.nearby_appointment_address_tx);
        joinButton = (Button) findViewById(R.id.nearby_appointment_join_btn);
        closeButton = (Button) findViewById(R.id.nearby_appointment_close_btn);

        avatarImage.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.nearby_appointment_avatar_img:
            // The message carries only its what code, with no args or obj, so the receiver must
            // already know which appointment is shown.
            handler.obtainMessage(456).sendToTarget();
            dismiss();
            break;
        case R.id.nearby_appointment_join_btn:
            handler.obtainMessage(789).sendToTarget();
            dismiss();
            break;
        // Closing sends nothing to the handler.
        case R.id.nearby_appointment_close_btn:
            dismiss();
            break;
        default:
            break;
        }
    }
}
