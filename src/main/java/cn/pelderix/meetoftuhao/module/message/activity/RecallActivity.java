/*
 * Shows a full-screen recall prompt for a message from another user. It reads the sender id, the
 * text and a lock-screen flag from the intent, lights the screen, vibrates for 200 ms, plays an
 * asset sound and requests the sender's profile. The lock-screen flag decides the window flags and
 * which ViewStub is inflated, and onResult picks the matching show method once the profile parses
 * into a User. Tapping the prompt opens the conversation list and a private chat with the sender.
 * The close control, the back key, a failed request, a missing profile or the 10 second timer in
 * the non-lock layout all finish the activity, and onDestroy stops the vibration and releases the
 * player.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.upload.request.ApiResponse;

import io.rong.imkit.RongIM;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 召回界面
 *
 */
public class RecallActivity extends BaseActivity implements View.OnClickListener {
	//声音
	private MediaPlayer mediaPlayer;
	// 震动
	private Vibrator vibrator;

    /**
     * Null until the profile request succeeds; the reply branch of onClick finishes without
     * opening a chat while it is still null.
     */
    private User user;

    /**
     * Inflated only when not from the lock screen, so every view field from here to
     * notificationLayout stays null in lock mode.
     */
    private ViewStub notificationStub;

	private SimpleDraweeView headImage;
	private TextView nicknameView;
	private TextView manAgeView;
	private TextView womanAgeView;
	private TextView distanceView;
	private TextView contentView;
	private TextView closeView;
	private TextView responseView;
    private RelativeLayout notificationLayout;

    /**
     * Inflated only from the lock screen; the lock view fields below stay null otherwise.
     */
    private ViewStub lockStub;
    private ImageView lockIconView;
    private TextView lockTitleView;
    private TextView lockNicknameView;
    private TextView lockContentView;
    private RelativeLayout lockCloseLayout;
    private RelativeLayout lockLayout;

    // 标记是否来自锁屏
    private boolean fromKeyguard;

    /**
     * Stays null when the user_id extra is missing or not numeric, because readIntent catches the
     * NumberFormatException.
     */
    private Long userId;
    private String content;

    private LinearLayout womanLayout;
    private LinearLayout manLayout;

    /**
     * Replaced by the parsed profile when request 111 succeeds.
     */
    private PersonalHome personalHome = new PersonalHome();

    /**
     * what=110 closes the prompt. onResult posts it with a 10 second delay, only for the non-lock
     * layout.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 110:

                    finish();
                    break;

                default:
                    break;
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must be read first, because fromKeyguard decides the window flags here and
        // the layout in initViews.
        readIntent(getIntent());

        if (fromKeyguard) {
            // 覆盖锁屏
            getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED // 显示在锁屏之上
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON // 保持屏幕
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD // 修改当前窗口焦点状态，忽略锁屏
					| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

            // 设置壁纸为背景
            Drawable wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
            // The wallpaper becomes the window background, so the prompt sits over the lock
            // screen's picture.
            getWindow().setBackgroundDrawable(wallpaperDrawable);
        } else {
            // 覆盖回首页
            getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON // 点亮屏幕
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrate();
        // Plays the asset once, with no completion or error listener.
        playSound("Tejat.ogg", false, null, null);

        // Request code 111 is the code that onResult and onRequestFailed match for this profile
        // lookup.
        RequestFactory.idOnlyRequest(userId).send(getActivity2(), 111, "others_user_info"+ MyApplication.getCurrentUserId());

		setContentView(R.layout.yh_message_recall);

        initViews();

    }

    private void playSound(String fileName, boolean isLooping, MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener) {
        // Any previous player is stopped and released first, so only one player is held at a time.
        releaseMediaPlayer();
        // 播放默认铃声
        mediaPlayer = new MediaPlayer();
        try {
            // If the asset cannot be opened or prepared, the IOException is printed and no sound
            // plays; the new player stays assigned, so releaseMediaPlayer still cleans it up.
            AssetFileDescriptor afd = getAssets().openFd(fileName);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(isLooping);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnErrorListener(onErrorListener);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestFailed(int requestCode) {
        super.onRequestFailed(requestCode);

        dismissProgress();

        switch (requestCode) {
            // Without the sender's profile there is nothing to show, so a failed lookup closes the
            // prompt.
            case 111:
                finish();
                break;

            default:
                break;
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling the field makes a second call, such as the one in onDestroy, do nothing.
            mediaPlayer = null;
        }
    }

    private void vibrate() {
        // hasVibrator exists only from Honeycomb on, so older devices vibrate without that check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if(vibrator.hasVibrator()) {
                vibrator.vibrate(200);
            }

        } else {
            vibrator.vibrate(200);
        }
    }

    private void cancelVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
            // Nulling the field makes repeated calls harmless.
            vibrator = null;
        }
    }

    private void readIntent(Intent intent) {
        try {
            // A missing extra also ends up here, since Long.valueOf on a null string throws
            // NumberFormatException.
            userId = Long.valueOf(intent.getStringExtra("user_id"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        content = intent.getStringExtra("content");

        // Defaults to false, so intents without the flag get the non-lock layout.
        fromKeyguard = intent.getBooleanExtra("inKeyguardRestricted", false);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // This only wakes the screen. The new intent's extras are not read, so the sender and text
        // shown stay the same.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isScreenOn();
        if (!isScreenOn) {
            // Acquiring a dim wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on; it is
            // released straight away because only the wake-up is wanted.
            PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, this.getClass().getCanonicalName());
            wl.acquire();
            wl.release();
        }
    }

    private void initViews() {
        // The same flag that chose the window flags in onCreate picks the layout, so the views set
        // up here match those used by the show methods.
        if (fromKeyguard) {
            lockStub = (ViewStub) findViewById(R.id.yh_message_recall_notification_lock_stub);
            lockStub.inflate();

            lockIconView = (ImageView) findViewById(R.id.message_notification_lock_title_icon_iv);
            lockTitleView = (TextView) findViewById(R.id.message_notification_lock_title_tv);
            lockNicknameView = (TextView) findViewById(R.id.message_notification_lock_nickname_tv);
            lockContentView = (TextView) findViewById(R.id.message_notification_lock_content_tv);
            lockCloseLayout = (RelativeLayout) findViewById(R.id.message_notification_lock_close_rl);
            lockCloseLayout.setOnClickListener(this);

            lockLayout = (RelativeLayout) findViewById(R.id.yh_message_recall_notification_lock);
            lockLayout.setOnClickListener(this);
        } else {
            notificationStub = (ViewStub) findViewById(R.id.yh_message_recall_notification_stub);
            notificationStub.inflate();

            headImage = (SimpleDraweeView) findViewById(R.id.message_notification_head_img);
            nicknameView = (TextView) findViewById(R.id.message_notification_nickname_tv);
            womanAgeView = (TextView) findViewById(R.id.message_notification_woman_age_tx);
            womanLayout = (LinearLayout) findViewById(R.id.message_notification_woman_ly);
            manAgeView = (TextView) findViewById(R.id.message_notification_man_age_tx);
            manLayout = (LinearLayout) findViewById(R.id.message_notification_man_ly);
            distanceView = (TextView) findViewById(R.id.message_notification_distance_tv);
            contentView = (TextView) findViewById(R.id.message_notification_content_tv);
            closeView = (TextView) findViewById(R.id.message_notification_close_tv);
            closeView.setOnClickListener(this);
            responseView = (TextView) findViewById(R.id.message_notification_response_tv);
            responseView.setOnClickListener(this);

            notificationLayout = (RelativeLayout) findViewById(R.id.yh_message_recall_notification);
            notificationLayout.setOnClickListener(this);
        }


    }

    /**
     * Fills the non-lock layout. A login type of 0 selects the woman layout, and any other value
     * the man layout; the age text in either comes from getVipType.
     */
    private void showNormalNotification(User user) {
        notificationLayout.setVisibility(View.VISIBLE);

        //用户头像
        headImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(user.getJob())));

        //昵称
        nicknameView.setText(user.getIntro());

        //年龄
        /** 根据性别显示 */
        if (user.getLoginType() == 0) {
            womanLayout.setVisibility(View.VISIBLE);
            manLayout.setVisibility(View.GONE);
            womanAgeView.setText(user.getVipType() + "");
        } else {
            womanLayout.setVisibility(View.GONE);
            manLayout.setVisibility(View.VISIBLE);
            manAgeView.setText(user.getVipType() + "");
        }

        //与你的距离
        distanceView.setText(CommonUtils.formatNumber((user.getAltitude().doubleValue()) / 1000.0) + "");

        //内容
        contentView.setText(content);

    }

    /**
     * Fills the lock layout with the app's own icon and label as the title, the sender's getIntro
     * value and the message text.
     */
    private void showLockNotification(User user) {
        lockLayout.setVisibility(View.VISIBLE);

        lockIconView.setImageResource(getApplicationInfo().icon);
        lockTitleView.setText(getPackageManager().getApplicationLabel(getApplicationInfo()));
        lockNicknameView.setText(user.getIntro());
        lockContentView.setText(content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Falls through, so both close controls just finish.
            case R.id.message_notification_close_tv:
                //关闭
            case R.id.message_notification_lock_close_rl:

                finish();
                break;

            case R.id.message_notification_response_tv:
            case R.id.yh_message_recall_notification_lock:
            case R.id.yh_message_recall_notification:

                // Without a sender id or a loaded profile there is no chat to open, so the prompt
                // simply closes.
                if (userId == null || user == null) {
                    finish();
                    return;
                }
                //回应
                Intent intent = new Intent();
                // NEW_TASK is set on the conversation-list intent, and that intent is started
                // before the private chat with the sender, whose chat title is the getIntro value.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse("rong://" + getActivity2().getPackageName()).buildUpon()
                        .appendPath("conversationlist").build();
                intent.setData(uri);
                getActivity2().startActivity(intent);
                RongIM.getInstance().startPrivateChat(getActivity2(), userId + "", user.getIntro());

                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResult(ApiResponse result, int requestCode) {
        super.onResult(result, requestCode);

        dismissProgress();

        JSONObject json = result.getJson();
        int code = json.optInt("");
        switch (requestCode) {
            case 111:
                // A code of 0 means success; any other code, or a profile without a user, closes
                // the prompt.
                if (code == 0) {

                    personalHome = JsonBeanParser.parsePersonalHome(result.getJson());

                    user = personalHome.getUser();

                    if (user != null) {
                        if (fromKeyguard) {
                            showLockNotification(user);
                        } else {
                            showNormalNotification(user);
                            // The auto-close timer applies only to the non-lock layout; the lock
                            // layout stays until it is closed by hand.
                            handler.sendEmptyMessageDelayed(110, 10*1000);//10秒后自动关闭召回页面
                        }
                    } else {
                        finish();
                    }

                } else {
                    finish();
                }

                break;

            default:
                break;
        }
    }

	@Override
	public void onBackPressed() {

        // The flags cleared here are exactly those onCreate added for the same fromKeyguard value.
        if (fromKeyguard) {
            // 清除覆盖锁屏
            getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED // 显示在锁屏之上
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON // 保持屏幕
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD // 修改当前窗口焦点状态，忽略锁屏
					| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        } else {
            // 清除回首页
            getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON // 点亮屏幕
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any vibration still running and frees the media player when the activity is
		// destroyed by any path.
		cancelVibrate();
        releaseMediaPlayer();
	}

}
