/*
 * Runs a one-to-one voice call screen that charges against the user's balance. It rings, lets the
 * user answer, refuse or hang up, carries the audio through an RTC engine, and exchanges invites
 * through a signaling service. The intent's call type picks the starting path in handleIntent.
 * Button clicks and timer ticks become integer messages for uiHandler, which holds most of the
 * call logic on the main thread. Engine and signaling callbacks hop to the UI thread and set
 * shared flags such as channelJoined, declinedLocally, callRejected and finishHandled, which later
 * steps read to choose between reporting, leaving the channel or exiting; server replies come back
 * through onResult keyed by request code.
 */
package cn.pelderix.meetoftuhao.module.agoracall.activity;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.helper.SignalingNotifier;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.agoracall.token.TokenBuilder;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.EventShortcuts;
import frame.listener.ThrottleClickListener;
import frame.upload.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSingleCallActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SignalingNotifier.SignalingListener {

    /**
     * Asset that onCreate plays in a loop through playAsset while the call is ringing;
     * releaseCallResources stops it.
     */
    private static final String ringtoneAsset = StringDecoder.decode("");
    private static final String waitingAsset = StringDecoder.decode("");
    /**
     * Intent extra whose int value handleIntent reads into callMode. 1001 and 1002 start the two
     * paths; any other value, including the default -1, matches no case and leaves the ringing
     * layout without user info.
     */
    public static final String callTypeExtra = StringDecoder.decode("");
    private static final String TAG = ChatSingleCallActivity.class.getSimpleName();
    /**
     * The other party. It is filled from the intent in handleIntent and read when building the
     * invite, the call record, the charge request and present messages.
     */
    private User remoteUser;
    /**
     * Set from the intent in mode 1002 and replaced by the parsed server replies to request codes
     * 110 and 331, so later endCall, hang-up and timeout steps use whichever value was parsed
     * last.
     */
    private Agora agoraInfo;
    private MediaPlayer mediaPlayer;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * startTimer sets this to the wall-clock start; the ringing tick subtracts it from
     * lastTickTime to test the ring timeout.
     */
    private long startTime;
    private long lastTickTime;
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;
    private Vibrator vibrator;
    /**
     * Talk time the balance allows, in whole units of 60 seconds: (int)(balance / price) * 60. For
     * example, a balance of 250 at price 100 gives 2 * 60 = 120 seconds. It is recomputed in
     * onCreate, in onResume and after the 120 and 502 replies.
     */
    private int maxCallSeconds;
    private Drawable dropDrawable;
    private Drawable dropNormalDrawable;
    /**
     * Matched against the ids passed to signaling callbacks, so only events for this call act. It
     * is also the channel passed to join, accept, refuse and leave. callId is its partner in those
     * signaling calls.
     */
    private String remoteAccount;
    private String callId;
    /**
     * 1001 or 1002, from the intent; endCall, the ring timeout and the permission result each
     * branch on it.
     */
    private int callMode;
    private PopupWindow presentPopup;
    private Present selectedPresent;
    private PresentAdapter presentAdapter;
    private RtcEngine rtcEngine;
    /**
     * Two permissions that requestPermission always asks for together. Callers check index 0 and
     * then index 1 with &&, so the second check is skipped once the first triggers a request.
     */
    private static final String[] requiredPermissions = {
            StringDecoder.decode(""), StringDecoder.decode("")};

    private SimpleDraweeView headerImage;
    private TextView nickNameView;
    private TextView remindInfoView;
    private TextView timeView;
    private TextView incomingTipsView;
    private ImageView muteImage;
    private RelativeLayout muteLayout;
    private TextView hangUpView;
    private ImageView handFreeImage;
    private RelativeLayout handFreeLayout;
    private RelativeLayout incomingLayout;
    private TextView connectedTipsView;
    private TextView answerView;
    private TextView refuseView;
    private RelativeLayout connectedLayout;
    private ImageView presentImage;
    private ListView presentListView;
    private int popupHeight;

    /**
     * Rows of the in-call present list. Each map holds a text value and an image URL under the two
     * keys given to presentListAdapter. Rows are appended when a present message is sent
     * successfully.
     */
    private List<Map<String, String>> presentItems = new LinkedList<>();
    /**
     * Binds the first map key to the row's text view and the second to its image view; the view
     * binder below decides how each value is applied.
     */
    private SimpleAdapter presentListAdapter = new SimpleAdapter(MyApplication.getInstance(), presentItems, R.layout.jm_conversation_present_list_item, new String[]
            {StringDecoder.decode(""), StringDecoder.decode("")}, new int[]
            {R.id.jm_conversation_present_list_item_text, R.id.jm_conversation_present_list_item_img});

    {
        // text items show the value as text, image items load it as an image URI
        presentListAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // A TextView gets the raw string as text.
                if (view instanceof TextView) {
                    ((TextView) view).setText(textRepresentation);
                }
                // A drawee view gets the same string parsed as an image URI.
                if (view instanceof SimpleDraweeView) {
                    ((SimpleDraweeView) view).setImageURI(Uri.parse(textRepresentation));
                }
                // Returning true tells SimpleAdapter the binder handled the view, so its default
                // binding is skipped for both view types.
                return true;
            }
        });
    }

    /**
     * Kept across engine creation and re-applied in onJoinChannelSuccess, so a mute chosen before
     * joining still takes effect.
     */
    private boolean micMuted = false;
    private boolean speakerOn = false;
    /**
     * Set once the RTC join succeeds. Hang-up and handleCallEnd read it to choose between ending
     * the invite over signaling and leaving the audio channel.
     */
    private boolean channelJoined = false;
    /**
     * Changed only through tryMarkFinished, which lets the first finishing path show its toast or
     * report while later paths skip them.
     */
    private boolean finishHandled = false;
    /**
     * Set by handleCallEnd. Once true, a later answer tap refuses, and a late join success tears
     * the call down instead of showing it.
     */
    private boolean declinedLocally = false;
    /**
     * When true, end reports carry duration 0 and onLeaveChannel writes no call record.
     */
    private boolean callRejected = false;
    /**
     * Set in onLeaveChannel. It stops onError from reporting the end a second time and lets
     * handleCallEnd exit instead of leaving again.
     */
    private boolean channelLeft = false;
    /**
     * Set on the first connected tick in mode 1002 or the third in mode 1001.
     */
    private boolean chargedOnce = false;
    /**
     * Set when the four-argument invite-cancel handler joins the channel. In mode 1002 it makes
     * onRequestPermissionsResult join rather than send a fresh invite, and it makes a denial end
     * the call.
     */
    private boolean pendingAccept = false;
    /**
     * The ringing tick ends the invite once (lastTickTime - startTime) / 1000 reaches this many
     * seconds.
     */
    private int ringTimeoutSeconds = 30;
    /**
     * Read from the intent in mode 1002. It sets callSource to 1 or 0 and selects the refuse and
     * answer branches in uiHandler.
     */
    private boolean isCaller = false;
    /**
     * Counter advanced by each connected tick; stopTimer resets it to 0.
     */
    private int elapsedSeconds = 0;
    /**
     * Countdown shown once less than one charge interval of talk time remains. The call ends when
     * it reaches 0. onResume can reset it to 60.
     */
    private int warnSeconds = 60;
    /**
     * Copy of elapsedSeconds after each tick. stopTimer does not clear it, so end reports, the
     * stats check and remainingCoins still see the talk time after the timer stops.
     */
    private int connectedSeconds = 0;
    /**
     * Passed as the last argument of every reportCallState.
     */
    private int callSource = 0;
    /**
     * While true, the ringing tick shows the countdown below and keeps hang-up disabled until the
     * countdown runs out.
     */
    private boolean waitingForAnswer = false;
    /**
     * Decremented by each ringing tick while waitingForAnswer is true. Starting at 10, ticks 1 to
     * 10 show 10 down to 1, and tick 11 re-enables hang-up.
     */
    private int redialCountdown = 10;
    /**
     * Starts from the application state, is overwritten by the present-list reply (request 501),
     * and travels in the invite extra built by sendCallInvite.
     */
    private int voiceMode = MyApplication.isZeroState() ? 1 : 0;

    /**
     * Posts the role/state pair, time, duration and source under request code 110. onResult case
     * 110 may end the call or start a heartbeat, and onNetworkChanged ends the call when this
     * request cannot be sent. The code uses (2,1) when an invite goes out, (2,2) on join, (2,3) on
     * refuse or timeout, (2,4) on end, and (1,2) on incoming calls and stats ticks.
     */
    private void reportCallState(int roleFlag, int stateFlag, long timestamp, int duration, int callSourceFlag) {
        if (roleFlag == 2 && stateFlag == 4) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + duration);
        }
        RequestFactory.orderStatusRequest(roleFlag, stateFlag, timestamp, duration, callSourceFlag)
                .execute(getActivity2(), 110, StringDecoder.decode(""));
    }

    /**
     * Sends channelInviteEnd with agoraInfo's channel id and account in mode 1002, or with
     * remoteAccount and callId in mode 1001. In mode 1002 without agoraInfo, or in any other mode,
     * nothing is sent. No local state changes here.
     */
    private void endCall() {
        if (callMode == 1002 && agoraInfo != null) {
            SignalingService.agoraSignal.channelInviteEnd(agoraInfo.getChannelId(), agoraInfo.getAccount(), 0);
        } else if (callMode == 1001) {
            SignalingService.agoraSignal.channelInviteEnd(remoteAccount, callId, 0);
        }
    }

    /**
     * Splits seconds into days, the hours within the day, the minutes within the hour and the
     * seconds. For 3725: days 0, hours 1, minutes 62 - 0 - 60 = 2, secs 5, so the hour format gets
     * (1, 2, 5). For 90000: days 1, hours 25 - 24 = 1, minutes 1500 - 1440 - 60 = 0, secs 0.
     */
    public String formatDuration(long seconds) {
        long days = Math.round(seconds) / 86400;
        long hours = Math.round(seconds) / 3600 - 24 * days;
        long minutes = Math.round(seconds) / 60 - 1440 * days - 60 * hours;
        long secs = Math.round(seconds) % 60;

        String text = "";
        // One day and several days use separate formats, and both are prefixed to the time part.
        if (days == 1) {
            text += String.format(StringDecoder.decode(""), days);
        }
        if (days > 1) {
            text += String.format(StringDecoder.decode(""), days);
        }
        // Under one hour only minutes and seconds are formatted; for example, 75 seconds gives (1,
        // 15).
        if (hours < 1) {
            text += String.format(StringDecoder.decode(""), minutes, secs);
        } else {
            text += String.format(StringDecoder.decode(""), hours, minutes, secs);
        }
        return text;
    }

    /**
     * Reads the call mode and sets up that mode's starting state. Mode 1001 takes the account,
     * callId and a JSON user, vibrates, reports (1,2) and shows the answer/refuse layout. Mode
     * 1002 takes a serialized user and the isCaller flag. When isCaller is false it shows the
     * outgoing layout, stores agoraInfo's ids and queries the peer's status; when true it vibrates
     * and shows the answer/refuse layout. It must run after bindViews because it changes those
     * views.
     */
    private void handleIntent(Intent intent) {
        callMode = intent.getIntExtra(callTypeExtra, -1);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        switch (callMode) {
            case 1001:
                remoteAccount = intent.getStringExtra(StringDecoder.decode(""));
                callId = intent.getStringExtra(StringDecoder.decode(""));
                // A JSON parse failure is printed and remoteUser keeps its earlier value.
                try {
                    JSONObject jsonObject = new JSONObject(intent.getStringExtra(StringDecoder.decode("")));
                    remoteUser = JsonBeanParser.parseUser(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Needs the vibrator field that onCreate sets before calling this method.
                vibrate();
                reportCallState(1, 2, System.currentTimeMillis(), 0, callSource);

                // Only sex value 1 gets the ringing layout and user info; other values leave the
                // screen as laid out.
                switch (remoteUser.getSex()) {
                    case 1:
                        EventShortcuts.logEvent35();
                        showIncomingCall();
                        showUserInfo(remoteUser);
                        break;
                }
                break;
            case 1002:
                remoteUser = (User) intent.getSerializableExtra(StringDecoder.decode(""));
                isCaller = intent.getBooleanExtra(StringDecoder.decode(""), false);
                callSource = isCaller ? 1 : 0;
                if (null != remoteUser) {
                    switch (remoteUser.getSex()) {
                        case 1:
                            showUserInfo(remoteUser);
                            if (!isCaller) {
                                EventShortcuts.logEvent29();
                                showOutgoingCall();
                                waitingForAnswer = true;
                                agoraInfo = (Agora) intent.getSerializableExtra(StringDecoder.decode(""));
                                // In this branch the channel id becomes remoteAccount and the
                                // account becomes callId, the same mapping as the 331 reply.
                                remoteAccount = agoraInfo.getChannelId();
                                callId = agoraInfo.getAccount();

                                reportCallState(2, 1, System.currentTimeMillis(), 0, callSource);

                                SignalingService.agoraSignal.queryUserStatus(agoraInfo.getAccount());
                            } else {
                                EventShortcuts.logEvent31();
                                vibrate();
                                showIncomingCall();
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Handed to RtcEngine.create in initRtcEngine. Each callback re-posts its work with
     * runOnUiThread and returns early if the activity is finishing, so views and flags are touched
     * on the main thread only.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    // Setting channelJoined first makes any later hang-up or handleCallEnd leave
                    // the channel rather than just end the invite.
                    channelJoined = true;
                    SignalingService.agoraSignal.channelJoin(channel);
                    rtcEngine.muteLocalAudioStream(micMuted);
                    // If the call was already ended locally while the join was in flight, it is
                    // marked rejected and handleCallEnd runs again. Because channelJoined is now
                    // true, that call leaves the channel.
                    if (declinedLocally) {
                        Logger.log(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        callRejected = true;
                        handleCallEnd(null);
                    } else {
                        if (callMode == 1001) {
                            EventShortcuts.logEvent36();
                        } else if (callMode == 1002) {
                            if (isCaller) {
                                EventShortcuts.logEvent33();
                            } else {
                                EventShortcuts.logEvent30();
                            }
                        }
                        Logger.log(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        // Switches to the in-call controls and starts the one-second connected
                        // ticks (message 555).
                        showInCall();
                        startTimer(true);
                        // Drops any ringing tick already queued so it cannot disable hang-up or
                        // fire the ring timeout after the call connects.
                        uiHandler.removeMessages(444);
                        reportCallState(2, 2, System.currentTimeMillis(), 0, callSource);
                    }
                }
            });
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        }

        @Override
        public void onError(final int code) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + code);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    // If onLeaveChannel already reported the end, no second end report is sent; a
                    // rejected call reports duration 0.
                    if (!channelLeft) {
                        reportCallState(2, 4, System.currentTimeMillis(),
                                callRejected ? 0 : connectedSeconds, callSource);
                    }
                    hangUpView.setEnabled(true);
                    exitCall();
                }
            });
        }

        @Override
        public void onLeaveChannel(final IRtcEngineEventHandler.RtcStats stats) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    // Tells signaling the channel was left and stops the connected ticks. Only a
                    // call that was not rejected gets a pref flag set and a record inserted into
                    // the private conversation with its duration. For example, totalDuration 75
                    // formats as (1, 15).
                    SignalingService.agoraSignal.channelLeave(remoteAccount);
                    channelLeft = true;
                    stopTimer();
                    if (!callRejected) {
                        PrefsUtils.putBoolean(StringDecoder.decode(""), true);
                        insertCallRecord(StringDecoder.decode(""),
                                TextMessage.obtain(StringDecoder.decode("") + formatDuration(stats.totalDuration)),
                                "" + remoteUser.getUserId(), "" + remoteUser.getUserId());
                        reportCallState(2, 4, System.currentTimeMillis(), stats.totalDuration, callSource);
                    } else {
                        reportCallState(2, 4, System.currentTimeMillis(), 0, callSource);
                    }
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }

        @Override
        public void onUserOffline(int uid, final int reason) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    // Only reason code 1 ends the invite; other offline reasons are ignored here.
                    if (reason == 1) {
                        endCall();
                    }
                }
            });
        }

        @Override
        public void onUserMuteAudio(int uid, final boolean muted) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                }
            });
        }

        // Each stats callback also re-reports (1,2). After more than 10 connected seconds, a user
        // count other than 2 ends the call unless a finish was already handled; for example,
        // connectedSeconds 11 with users 1 triggers endCall.
        @Override
        public void onRtcStats(final IRtcEngineEventHandler.RtcStats stats) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + stats.users);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    reportCallState(1, 2, System.currentTimeMillis(), 0, callSource);
                    if (connectedSeconds > 10 && stats.users != 2 && !finishHandled) {
                        endCall();
                    }
                }
            });
        }

        @Override
        public void onAudioRouteChanged(final int route) {
            Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + route);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                }
            });
        }

        @Override
        public void onConnectionInterrupted() {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    // An interruption shows a toast and ends the invite. A full loss in
                    // onConnectionLost instead leaves the channel, which leads to onLeaveChannel.
                    showToast2(StringDecoder.decode(""));
                    endCall();
                }
            });
        }

        @Override
        public void onConnectionLost() {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    leaveChannel();
                }
            });
        }
    };

    /**
     * Builds a join token from the channel, the current time in seconds, a random int and the
     * current user id. An empty channel does nothing. If token building fails or no engine exists,
     * the invite is ended instead of joining. The engine takes an int uid, so the long id is
     * narrowed with a cast.
     */
    private void joinChannel(final String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        String token = "";
        int ts = (int) (System.currentTimeMillis() / 1000);
        int r = new Random().nextInt();
        long uid = MyApplication.getCurrentUserId();
        try {
            token = TokenBuilder.buildToken(StringDecoder.decode(""),
                    StringDecoder.decode(""), channel, ts, r, uid,
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(token) || rtcEngine == null) {
            //SDK没初始化或请求token失败
            endCall();
        } else {
            rtcEngine.joinChannel(token, channel, "", (int) uid);
        }
    }

    private void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * Returns true when the given permission is already granted. Otherwise it requests the whole
     * requiredPermissions pair and returns false, and the flow resumes in
     * onRequestPermissionsResult.
     */
    public boolean requestPermission(final String permission, final int requestCode) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + permission + " " + requestCode);
        boolean flag = true;
        //判断权限
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    requiredPermissions,
                    requestCode);
            flag = false;
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        boolean flag = true;
        for (int result : grantResults) {
            flag = (result == PackageManager.PERMISSION_GRANTED);
            if (!flag) {
                break;
            }
        }
        if (flag) {
            if (callMode == 1001) {
                joinChannel(remoteAccount);
                SignalingService.agoraSignal.channelInviteAccept(remoteAccount, callId, 0, "");
            } else if (callMode == 1002) {
                if (!pendingAccept) {
                    if (remoteUser != null && agoraInfo != null) {
                        sendCallInvite(remoteUser, agoraInfo);
                    }
                } else {
                    joinChannel(remoteAccount);
                }
            }
        } else {
            if (callMode == 1001 || (callMode == 1002 && pendingAccept)) {
                endCall();
                showToast2(StringDecoder.decode(""));
            }
        }
    }

    /**
     * Stops and releases any current player before creating a new one, so only one player exists
     * at a time. The asset is prepared synchronously and started at once; an IOException is
     * printed and that player is left unstarted.
     */
    private void playAsset(String asset, boolean looping, MediaPlayer.OnCompletionListener listener, MediaPlayer.OnErrorListener errorListener) {
        stopPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor fd = getAssets().openFd(asset);
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * finish runs first; the overridden finish releases the wake lock, dismisses the popup and
     * destroys the engine. The timer and vibration are stopped after it.
     */
    private void exitCall() {
        finish();
        stopTimer();
        stopVibrate();
    }

    @SuppressLint("NewApi")
    private void vibrate() {
        // Pattern: wait 0 ms, vibrate 1000 ms, pause 1000 ms. Repeat index 0 loops the whole
        // pattern until stopVibrate cancels it. On Honeycomb and later it first checks that the
        // device has a vibrator.
        long[] pattern = {0, 1000, 1000};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(pattern, 0);
            }
        } else {
            vibrator.vibrate(pattern, 0);
        }
    }

    private void stopVibrate() {
        // Clears the field after cancelling, so a later vibrate needs the vibrator to be set
        // again.
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Records startTime and schedules a tick every 1000 ms starting at once. Ticks post 444 while
     * ringing and 555 once connected. The timer thread never touches views; uiHandler handles the
     * messages on the main thread.
     */
    private void startTimer(final boolean connected) {
        startTime = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!connected) {
                    uiHandler.sendEmptyMessage(444);
                } else {
                    uiHandler.sendEmptyMessage(555);
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancels the task and the timer and resets elapsedSeconds to 0. connectedSeconds is kept.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        elapsedSeconds = 0;
    }

    /**
     * Stops the ringtone, the ticks and the vibration together; answer and cancel paths call it
     * before starting the channel.
     */
    private void releaseCallResources() {
        stopPlayer();
        stopTimer();
        stopVibrate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityOrLogin(getActivity2(), ChatSingleCallActivity.class);
            finish();
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast2(StringDecoder.decode(""));
            finish();
        } else {
            setContentView(R.layout.yh_voip_call_video_voice);
            // Keeps the screen on for the whole call; onBackPressed clears the flag.
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            vibrator = (Vibrator) getSystemService(StringDecoder.decode(""));
            playAsset(ringtoneAsset, true, null, null);
            startTimer(false);
            bindViews();
            // Registered before handleIntent so replies to the status query it may send reach this
            // screen. onDestroy unregisters it.
            SignalingNotifier.getInstance().setListener(this);
            handleIntent(getIntent());
            if (AgoraCallHelper.isAgoraReady()) {
                maxCallSeconds = (int) ((MyApplication.currentUser.getBalance() / MyApplication.userDataConfig.getPricePerMinute())) * 60;
            }
        }
    }

    /**
     * Asks for the call status of agoraInfo's account under request code 332. A success reply
     * checks permissions and then sends the invite. Without agoraInfo nothing is sent.
     */
    private void requestCallStatus() {
        if (agoraInfo != null) {
            RequestFactory.urlRequest(agoraInfo.getAccount())
                    .execute(getActivity2(), 332, StringDecoder.decode(""));
        }
    }

    /**
     * Called from the answer path with the remote user's sex and callSource. If AgoraCallHelper
     * reports a connection, a history request goes out under code 331, whose reply starts or
     * aborts the outgoing call; otherwise the plugin request is sent instead.
     */
    private void requestCallCharge(int type, int duration) {
        if (AgoraCallHelper.isCallConnected()) {
            RequestFactory.historyRequest(remoteUser.getUserId(), type, duration)
                    .execute(getActivity2(), 331, StringDecoder.decode(""));
        } else {
            AgoraCallHelper.sendRequest(getActivity2(), MyApplication.userDataConfig.getPluginConfig());
        }
    }

    /**
     * Creates the engine once, wiring rtcEventHandler as its callback target, and sets channel
     * profile 0. An existing engine is reused.
     */
    private void initRtcEngine() {
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(getBaseContext(), StringDecoder.decode(""), rtcEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rtcEngine.setChannelProfile(0);
        }
    }

    /**
     * Thin wrapper that sends the invite through signaling with the channel id, the account and
     * the JSON extra built by sendCallInvite.
     */
    private void inviteUser(String callId, String account, String text) {
        SignalingService.agoraSignal.channelInviteUser2(callId, account, text);
    }


    /**
     * Hides the hang-up/mute/speaker panel and shows the answer and refuse buttons, enabled, with
     * the ringing text; the timer and present icon stay hidden.
     */
    private void showIncomingCall() {
        incomingLayout.setVisibility(View.INVISIBLE);
        connectedLayout.setVisibility(View.VISIBLE);
        remindInfoView.setText(StringDecoder.decode(""));
        remindInfoView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.INVISIBLE);
        presentImage.setVisibility(View.INVISIBLE);
        answerView.setEnabled(true);
        refuseView.setEnabled(true);
    }

    /**
     * Shows the hang-up panel, but disabled and without mute or speaker, while the invite is
     * pending. Hang-up gets the normal icon until the ringing tick enables it.
     */
    private void showOutgoingCall() {
        incomingLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.INVISIBLE);
        handFreeLayout.setEnabled(false);
        muteLayout.setEnabled(false);
        hangUpView.setEnabled(false);
        handFreeLayout.setVisibility(View.INVISIBLE);
        muteLayout.setVisibility(View.INVISIBLE);
        remindInfoView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.INVISIBLE);
        presentImage.setVisibility(View.INVISIBLE);
        hangUpView.setCompoundDrawables(null, dropNormalDrawable, null, null);
    }

    /**
     * Enables and shows all in-call controls, swaps the ringing text for the timer, and uses the
     * active hang-up icon.
     */
    private void showInCall() {
        incomingLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.INVISIBLE);
        handFreeLayout.setEnabled(true);
        muteLayout.setEnabled(true);
        hangUpView.setEnabled(true);
        handFreeLayout.setVisibility(View.VISIBLE);
        muteLayout.setVisibility(View.VISIBLE);
        remindInfoView.setVisibility(View.INVISIBLE);
        timeView.setVisibility(View.VISIBLE);
        // The present icon shows only when both application checks pass; the same test runs in
        // bindViews.
        presentImage.setVisibility((MyApplication.hasPositiveCount() && MyApplication.isZeroState()) ? View.VISIBLE : View.INVISIBLE);
        hangUpView.setCompoundDrawables(null, dropDrawable, null, null);
    }

    private void showUserInfo(User user) {
        // validOrEmpty keeps Uri.parse from receiving a missing head URL.
        headerImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(user.getHeadUrl())));
        nickNameView.setText(user.getNickName());
    }

    private void bindViews() {
        headerImage = (SimpleDraweeView) findViewById(R.id.yh_chat_video_voice_call_header_img);
        nickNameView = (TextView) findViewById(R.id.yh_chat_video_voice_call_header_nick_name);
        remindInfoView = (TextView) findViewById(R.id.yh_chat_video_voice_call_remind_info);
        timeView = (TextView) findViewById(R.id.yh_chat_video_voice_call_time);
        incomingTipsView = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_incoming_tips);
        muteImage = (ImageView) findViewById(R.id.yh_chat_voip_call_mute_iv);
        muteLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_mute);
        hangUpView = (TextView) findViewById(R.id.yh_chat_voip_call_hang_up);
        handFreeImage = (ImageView) findViewById(R.id.yh_chat_voip_call_hand_free_iv);
        handFreeLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_hand_free);
        incomingLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_incoming);
        connectedTipsView = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_connected_tips);
        answerView = (TextView) findViewById(R.id.yh_chat_voip_call_answer);
        refuseView = (TextView) findViewById(R.id.yh_chat_voip_call_refuse);
        connectedLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_connected);
        presentImage = (ImageView) findViewById(R.id.yh_chat_voip_present);
        presentListView = (ListView) findViewById(R.id.yh_chat_voip_present_list);

        // Each throttle interval sets the minimum gap between accepted clicks: 1000 ms for most
        // buttons, 2000 ms for hang-up and 500 ms for the tips text.
        muteLayout.setOnClickListener(new ThrottleClickListener(this, 1000));
        hangUpView.setOnClickListener(new ThrottleClickListener(this, 2000));
        handFreeLayout.setOnClickListener(new ThrottleClickListener(this, 1000));
        answerView.setOnClickListener(new ThrottleClickListener(this, 1000));
        refuseView.setOnClickListener(new ThrottleClickListener(this, 1000));
        incomingTipsView.setOnClickListener(new ThrottleClickListener(this, 500));
        presentImage.setOnClickListener(new ThrottleClickListener(this, 1000));

        presentListView.setAdapter(presentListAdapter);

        dropDrawable = getResources().getDrawable(R.drawable.btn_drop);
        dropNormalDrawable = getResources().getDrawable(R.drawable.btn_drop_normal);
        // setCompoundDrawables draws a drawable only within its bounds, so both hang-up icons get
        // bounds set to their minimum size before any layout swaps them in.
        dropDrawable.setBounds(0, 0, dropDrawable.getMinimumWidth(), dropDrawable.getMinimumHeight());
        dropNormalDrawable.setBounds(0, 0, dropNormalDrawable.getMinimumWidth(), dropNormalDrawable.getMinimumHeight());

        presentImage.setVisibility((MyApplication.hasPositiveCount() && MyApplication.isZeroState()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jm_conversation_presents_recharge_ll:
                openActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""),
                        ChatSingleCallActivity.class);
                break;
            case R.id.jm_conversation_presents_give_btn:
                uiHandler.sendEmptyMessage(108);
                break;
            case R.id.yh_chat_voip_bottom_call_incoming_tips:
                uiHandler.sendEmptyMessage(106);
                break;
            case R.id.yh_chat_voip_call_mute:
                uiHandler.sendEmptyMessage(101);
                break;
            case R.id.yh_chat_voip_call_hang_up:
                uiHandler.sendEmptyMessage(102);
                break;
            case R.id.yh_chat_voip_call_hand_free:
                uiHandler.sendEmptyMessage(103);
                break;
            case R.id.yh_chat_voip_present:
                uiHandler.sendEmptyMessage(107);
                break;
            case R.id.yh_chat_voip_call_refuse:
                uiHandler.sendEmptyMessage(104);
                break;
            case R.id.yh_chat_voip_call_answer:
                uiHandler.sendEmptyMessage(105);
                break;
        }
    }

    /**
     * Confirming a type 2 dialog opens the voice recharge screen with extra value 1. Any confirm
     * or cancel dismisses the dialog.
     */
    private void showRechargeDialog(final int dialogType) {
        final PayDialog dialog = new PayDialog(getActivity2(), dialogType);
        dialog.setListener(new PayDialog.PayDialogListener() {

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                switch (dialogType) {
                    case 2:
                        openActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""),
                                Integer.valueOf(1));
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        acquireWakeLock();
        if (PrefsUtils.getBoolean(StringDecoder.decode(""), false)
                && AgoraCallHelper.isAgoraReady()) {
            maxCallSeconds = (int) ((MyApplication.currentUser.getBalance() / MyApplication.userDataConfig.getPricePerMinute())) * 60;
            warnSeconds = 60;
            PrefsUtils.putBoolean(StringDecoder.decode(""), false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NotificationHelper.showNotification(this, null,
                StringDecoder.decode(""), NotificationHelper.notifyIdPrimary, 1);
    }

    @Override
    public void finish() {
        releaseWakeLock();
        if (presentPopup != null) {
            presentPopup.dismiss();
        }
        destroyRtcEngine();
        super.finish();
    }

    @SuppressLint("Wakelock")
    @SuppressWarnings("deprecation")
    private void acquireWakeLock() {
        boolean keyguardOn = false;
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(StringDecoder.decode(""));
            wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
            wakeLock.acquire();
        }

        if (keyguardLock == null) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(StringDecoder.decode(""));
            keyguardOn = keyguardManager.inKeyguardRestrictedInputMode();

            if (keyguardOn) {
                keyguardLock = keyguardManager.newKeyguardLock(getClass().getCanonicalName());
                keyguardLock.disableKeyguard();
            }
        }
    }

    private void releaseWakeLock() {
        // The wake lock field is cleared only when the lock was held, so an unheld lock object
        // stays assigned.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        getWindow().clearFlags(
                android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    /**
     * RtcEngine.destroy runs on a new thread so the UI thread does not wait for it. Both finish
     * and onDestroy call this, so it can run more than once.
     */
    private void destroyRtcEngine() {
        new Thread() {
            @Override
            public void run() {
                RtcEngine.destroy();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        destroyRtcEngine();
        rtcEngine = null;
        SignalingNotifier.getInstance().setListener(null);
        releaseCallResources();
        NotificationHelper.cancelNotification(this, NotificationHelper.notifyIdPrimary);
        super.onDestroy();
    }

    // 101 mute, 102 hang up, 103 speaker, 104 refuse, 105 answer, 106 recharge tips,
    // 107 present popup, 108 give present, 444 ringing tick, 555 call tick, 666 exit
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Mute toggles only when an engine exists, but the icon always follows micMuted.
                case 101:
                    if (rtcEngine != null) {
                        micMuted = !micMuted;
                        rtcEngine.muteLocalAudioStream(micMuted);
                    }
                    if (micMuted) {
                        muteImage.setImageResource(R.drawable.btn_mute_pressed);
                    } else {
                        muteImage.setImageResource(R.drawable.btn_mute_normal);
                    }
                    break;
                case 102:
                    // Before joining, hang-up ends the invite if agoraInfo exists; otherwise it
                    // disables itself and exits after one second. After joining, it ends the
                    // invite through endCall.
                    if (!channelJoined) {
                        if (agoraInfo != null) {
                            SignalingService.agoraSignal.channelInviteEnd(agoraInfo.getChannelId(), agoraInfo.getAccount(),
                                    0);
                        } else {
                            showToast2(StringDecoder.decode(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000L);
                            hangUpView.setEnabled(false);
                        }
                    } else {
                        endCall();
                    }
                    // With no network, an exit is queued one second out in addition to the
                    // signaling step above.
                    if (!NetworkUtils.isNetworkAvailable(getActivity2())) {
                        showToast2(StringDecoder.decode(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000L);
                    }
                    break;
                case 103:
                    if (rtcEngine != null) {
                        speakerOn = !speakerOn;
                        rtcEngine.setEnableSpeakerphone(speakerOn);
                    }
                    if (speakerOn) {
                        handFreeImage.setImageResource(R.drawable.btn_hf_pressed);
                    } else {
                        handFreeImage.setImageResource(R.drawable.btn_hf_normal);
                    }
                    break;
                case 104:
                    if (!NetworkUtils.isNetworkAvailable(getActivity2())) {
                        showToast2(StringDecoder.decode(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000L);
                    }
                    // Whoever isCaller marks ends the invite. The other side refuses it, reports
                    // (2,3), shows the toast only if this is the first finish, and exits one
                    // second later.
                    if (isCaller) {
                        EventShortcuts.logEvent34();
                        if (agoraInfo != null) {
                            SignalingService.agoraSignal.channelInviteEnd(agoraInfo.getChannelId(), agoraInfo.getAccount(), 0);
                        } else {
                            showToast2(StringDecoder.decode(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000L);
                        }
                    } else {
                        SignalingService.agoraSignal.channelInviteRefuse(remoteAccount,
                                callId, 0, "");
                        reportCallState(2, 3, System.currentTimeMillis(), 0, callSource);
                        if (!tryMarkFinished()) {
                            showToast2(StringDecoder.decode(""));
                        }
                        uiHandler.sendEmptyMessageDelayed(666, 1000L);
                    }
                    refuseView.setEnabled(false);
                    break;
                case 105:
                    if (!NetworkUtils.isNetworkAvailable(getActivity2())) {
                        showToast2(StringDecoder.decode(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000L);
                    }
                    // Answering needs the plugin ready and a balance of at least one price unit.
                    // If isCaller is true, the ticks restart so the ring timeout counts from this
                    // tap, and the charge request (331) decides whether the call proceeds. If the
                    // call was already ended locally, the invite is refused. Otherwise sound and
                    // ticks stop, the engine is created, and a join and accept happen when both
                    // permissions are granted; if not, onRequestPermissionsResult continues.
                    if (AgoraCallHelper.ensurePluginReady()) {
                        if (MyApplication.currentUser.getBalance() >= MyApplication.userDataConfig.getPricePerMinute()) {
                            if (isCaller) {
                                EventShortcuts.logEvent32();
                                stopTimer();
                                stopVibrate();
                                startTimer(false);
                                requestCallCharge(remoteUser.getSex(), callSource);
                            } else if (declinedLocally) {
                                Logger.log(StringDecoder.decode(""),
                                        StringDecoder.decode(""));
                                callRejected = true;
                                SignalingService.agoraSignal.channelInviteRefuse(remoteAccount,
                                        callId, 0, "");
                                reportCallState(2, 3, System.currentTimeMillis(), 0, callSource);
                                if (!tryMarkFinished()) {
                                    showToast2(StringDecoder.decode(""));
                                }
                                uiHandler.sendEmptyMessageDelayed(666, 1000L);
                            } else {
                                Logger.log(StringDecoder.decode(""),
                                        StringDecoder.decode(""));
                                releaseCallResources();
                                initRtcEngine();
                                if (requestPermission(requiredPermissions[0], 7)
                                        && requestPermission(requiredPermissions[1], 7)) {
                                    joinChannel(remoteAccount);
                                    SignalingService.agoraSignal.channelInviteAccept(remoteAccount, callId, 0, "");
                                }
                            }
                            answerView.setEnabled(false);
                        } else {
                            // With too little balance, answer stays enabled and the user is routed
                            // by configuration: VIP screen, quick pay, or the type 2 recharge
                            // dialog.
                            answerView.setEnabled(true);
                            EventShortcuts.logEvent37();
                            if (!MyApplication.hasPositiveCount() && MyApplication.userDataConfig != null) {
                                if ((MyApplication.userDataConfig.getVipMode() == 1
                                        && PrefsUtils.contains(StringDecoder.decode("")))
                                        || MyApplication.userDataConfig.getVipMode() == 2) {
                                    showToast2(StringDecoder.decode(""));
                                    openActivity(VipActivity.class);
                                } else if (MyApplication.userDataConfig.getQuickPayMode() == 1) {
                                    openActivityWithExtra(QuickPayFcoinActivity.class,
                                            StringDecoder.decode(""), Integer.valueOf(1));
                                } else {
                                    showRechargeDialog(2);
                                }
                            } else {
                                showRechargeDialog(2);
                            }
                        }
                    } else {
                        // Without the plugin, the invite is refused and reported as (2,3), and the
                        // screen exits after one second.
                        showToast2(StringDecoder.decode(""));
                        if (SignalingService.agoraSignal != null) {
                            SignalingService.agoraSignal.channelInviteRefuse(remoteAccount,
                                    callId, 0, "");
                        }
                        reportCallState(2, 3,
                                System.currentTimeMillis(), 0, callSource);
                        uiHandler.sendEmptyMessageDelayed(666, 1000L);
                        answerView.setEnabled(false);
                    }
                    break;
                case 106:
                    // Same routing as an answer with too little balance, reached by tapping the
                    // tips text shown during the final-minute warning.
                    EventShortcuts.logEvent37();
                    if (!MyApplication.hasPositiveCount() && MyApplication.userDataConfig != null) {
                        if ((MyApplication.userDataConfig.getVipMode() == 1
                                && PrefsUtils.contains(StringDecoder.decode("")))
                                || MyApplication.userDataConfig.getVipMode() == 2) {
                            showToast2(StringDecoder.decode(""));
                            openActivity(VipActivity.class);
                        } else if (MyApplication.userDataConfig.getQuickPayMode() == 1) {
                            openActivityWithExtra(QuickPayFcoinActivity.class,
                                    StringDecoder.decode(""), Integer.valueOf(1));
                        } else {
                            showRechargeDialog(2);
                        }
                    } else {
                        showRechargeDialog(2);
                    }
                    break;
                case 107:
                    showPresentPopup();
                    break;
                case 108:
                    // onClick posts this from the popup's give button, which exists only after
                    // buildPresentPopup has run. During a call, a present costing more than
                    // remainingCoins is refused; otherwise a purchase request (502) goes out. Any
                    // exception clears the selection.
                    presentPopup.dismiss();
                    try {
                        if (remoteUser != null) {
                            if (connectedSeconds != 0 && remainingCoins() < selectedPresent.getPrice()) {
                                showToast2(StringDecoder.decode(""));
                            } else {
                                requestCallStart(remoteUser.getUserId(), callId, selectedPresent.getId());
                            }
                        }
                    } catch (Exception e) {
                        selectedPresent = null;
                        Logger.log(TAG, e.toString());
                    }
                    break;
                // The ring countdown runs first. Then, once 30 seconds have passed since
                // startTime, mode 1002 ends the invite, mode 1001 refuses and reports (2,3) before
                // exiting, and anything else just exits. The check repeats on every tick until the
                // timer stops.
                case 444:
                    lastTickTime = System.currentTimeMillis();
                    if (waitingForAnswer && redialCountdown > 0) {
                        hangUpView.setEnabled(false);
                        remindInfoView.setText(StringDecoder.decode("") + (redialCountdown--) + StringDecoder.decode(""));
                        hangUpView.setCompoundDrawables(null, dropNormalDrawable, null, null);
                    } else {
                        hangUpView.setEnabled(true);
                        remindInfoView.setText(StringDecoder.decode(""));
                        hangUpView.setCompoundDrawables(null, dropDrawable, null, null);
                    }
                    if ((lastTickTime - startTime) / 1000 >= ringTimeoutSeconds) {
                        if (callMode == 1002 && agoraInfo != null) {
                            SignalingService.agoraSignal.channelInviteEnd(agoraInfo.getChannelId(), agoraInfo.getAccount(), 0);
                        } else if (callMode == 1001 && remoteUser != null) {
                            SignalingService.agoraSignal.channelInviteRefuse(remoteAccount,
                                    callId, 0, "");
                            reportCallState(2, 3,
                                    System.currentTimeMillis(), 0, callSource);
                            showToast2(StringDecoder.decode(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000L);
                        } else {
                            showToast2(StringDecoder.decode(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000L);
                        }
                    }
                    break;
                case 555:
                    // The displayed value is read before the increment, so the first tick shows
                    // zero seconds while connectedSeconds becomes 1.
                    timeView.setText("" + formatDuration(elapsedSeconds++));
                    connectedSeconds = elapsedSeconds;
                    if ((callMode == 1002 && connectedSeconds == 1)
                            || (callMode == 1001 && connectedSeconds == 3)) {
                        chargedOnce = true;
                    }

                    // If the charge interval is an integer, the remaining seconds are rounded down
                    // to a whole number of intervals. With max 120 and interval 60, elapsed 50
                    // gives 70 / 60 * 60 = 60, so the tips stay hidden; elapsed 61 gives 59 / 60 *
                    // 60 = 0, so the warning shows. The warning then counts warnSeconds down once
                    // per tick and ends the call at 0.
                    if ((maxCallSeconds - elapsedSeconds) / MyApplication.userDataConfig.getChargeInterval()
                            * MyApplication.userDataConfig.getChargeInterval() > 1) {
                        incomingTipsView.setVisibility(View.GONE);
                        if (presentPopup != null && presentPopup.isShowing()) {
                            updatePopupCoins();
                        }
                    } else {
                        incomingTipsView.setVisibility(View.VISIBLE);
                        if (warnSeconds > 0) {
                            incomingTipsView.setText(Html.fromHtml(StringDecoder.decode("") + warnSeconds-- + StringDecoder.decode("")));
                        } else {
                            endCall();
                        }
                    }
                    break;
                case 666:
                    exitCall();
                    break;
            }
        }
    };

    @Override
    public void onNetworkChanged(int requestCode) {
        if (requestCode == 110) {
            endCall();
        }
    }

    @Override
    public void onResult(ApiResponse result, int requestCode) {
        JSONObject jsonObject = result.getJson();
        switch (requestCode) {
            // Each report reply replaces agoraInfo. Status 3, 4 or 5 ends the invite if this is
            // the first finish. Status 1 or 5 also sends a heartbeat (120), and a non-zero result
            // code ends the invite.
            case 110:
                if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
                    agoraInfo = JsonBeanParser.parseAgoraWithId(result.getJson());
                    int orderStatus = agoraInfo.getStatus();
                    if ((orderStatus == 3 || orderStatus == 4 || orderStatus == 5) && !tryMarkFinished()) {
                        endCall();
                    }
                    if (orderStatus == 1 || orderStatus == 5) {
                        RequestFactory.heartbeatRequest()
                                .execute(getActivity2(), 120, StringDecoder.decode(""));
                    }
                } else {
                    endCall();
                }
                break;
            case 120:
                // The heartbeat reply updates the stored location and recomputes talk time from
                // the balance.
                if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
                    Double lng = jsonObject.optDouble(StringDecoder.decode(""));
                    Double lat = jsonObject.optDouble(StringDecoder.decode(""));
                    MyApplication.updateLocation(lng, lat);
                    if (AgoraCallHelper.isAgoraReady()) {
                        maxCallSeconds = (int) ((MyApplication.currentUser.getBalance() / MyApplication.userDataConfig.getPricePerMinute())) * 60;
                    }
                }
                break;
            case 332:
                // The status reply sends the invite once both permissions are granted; otherwise
                // the permission result continues the flow.
                if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
                    if (requestPermission(requiredPermissions[0], 7)
                            && requestPermission(requiredPermissions[1], 7)) {
                        if (remoteUser != null && agoraInfo != null) {
                            sendCallInvite(remoteUser, agoraInfo);
                        }
                    }
                }
                break;
            case 331:
                // The charge reply with flag 1 starts the outgoing call unless the caller account
                // equals the account. In that case the break leaves the switch and skips the
                // location update below. Any other flag stops waiting and exits, and a failed
                // result reports (2,4) and exits.
                if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
                    if (jsonObject.optInt(StringDecoder.decode("")) == 1) {
                        agoraInfo = JsonBeanParser.parseAgora(result.getJson());
                        if (TextUtils.equals(agoraInfo.getCallerAccount(), agoraInfo.getAccount())) {
                            showToast2(StringDecoder.decode(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000L);
                            break;
                        } else {
                            EventShortcuts.logEvent27();
                            showOutgoingCall();
                            waitingForAnswer = true;
                            remoteAccount = agoraInfo.getChannelId();
                            callId = agoraInfo.getAccount();
                            reportCallState(2, 1, System.currentTimeMillis(), 0, callSource);
                            SignalingService.agoraSignal.queryUserStatus(agoraInfo.getAccount());
                        }
                    } else {
                        EventShortcuts.logEvent28();
                        waitingForAnswer = false;
                        showToast2(StringDecoder.decode(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000L);
                    }
                    if (!jsonObject.isNull(StringDecoder.decode(""))) {
                        Double lng = jsonObject.optDouble(StringDecoder.decode(""));
                        MyApplication.updateLocation(null, lng);
                    }
                } else {
                    showToast2(StringDecoder.decode(""));
                    reportCallState(2, 4, System.currentTimeMillis(), 0, callSource);
                    uiHandler.sendEmptyMessageDelayed(666, 1000L);
                }
                break;
            case 501:
                // The present-list reply enables presents and, if the list is not empty, builds
                // and shows the popup, which now takes the refresh branch of showPresentPopup.
                // Otherwise it hides the present icon.
                dismissProgress();
                if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
                    if (jsonObject.optBoolean(StringDecoder.decode(""))) {
                        voiceMode = 1;
                        List<Present> presents = JsonBeanParser.parsePresents(jsonObject);
                        if (presents != null && presents.size() > 0) {
                            buildPresentPopup(presents);
                            showPresentPopup();
                        }
                    } else {
                        voiceMode = 0;
                        presentImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    showToast2(result.getJson().optString(StringDecoder.decode("")));
                }
                break;
            case 502:
                dismissProgress();
                // A successful purchase sends the present message, updates the stored location and
                // recomputes talk time. A failure shows the server message and clears the
                // selection.
                if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
                    if (selectedPresent != null) {
                        sendCallMessage(selectedPresent.getId(), selectedPresent.getName(),
                                selectedPresent.getImage(), selectedPresent.getNum(), selectedPresent.getPrice());
                    }
                    Double lng = jsonObject.optDouble(StringDecoder.decode(""));
                    MyApplication.updateLocation(null, lng);
                    if (AgoraCallHelper.isAgoraReady()) {
                        maxCallSeconds = (int) ((MyApplication.currentUser.getBalance() / MyApplication.userDataConfig.getPricePerMinute())) * 60;
                    }
                } else {
                    showToast2(result.getJson().optString(StringDecoder.decode("")));
                    selectedPresent = null;
                }
                break;
        }
    }

    /**
     * Packs the remote user's sex, the current and remote users' profile fields, the saved string
     * and voiceMode into the invite extra, then sends it for agoraInfo's channel and account.
     */
    private void sendCallInvite(User remoteUser, Agora agoraInfo) {
        String inviteExtra = JsonBuilder.buildFullRequest(remoteUser.getSex(),
                MyApplication.currentUser.getUserId(), MyApplication.currentUser.getNickName(),
                MyApplication.currentUser.getAge(), MyApplication.currentUser.getLevel(),
                MyApplication.currentUser.getHeadUrl(), MyApplication.getSavedString4(),
                remoteUser.getUserId(), remoteUser.getNickName(),
                remoteUser.getAge(), remoteUser.getLevel(), remoteUser.getHeadUrl(),
                MyApplication.getSavedString4(), voiceMode);
        inviteUser(agoraInfo.getChannelId(), agoraInfo.getAccount(), inviteExtra);
    }

    /**
     * Attaches a JSON extra naming the sender and inserts the text into the local private
     * conversation. If building the extra fails, the message is inserted with a null extra.
     */
    private void insertCallRecord(String sender, TextMessage content, String userId, String targetId) {
        JSONObject extra = null;
        try {
            extra = new JSONObject().put(StringDecoder.decode(""), sender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content.setExtra(extra == null ? null : extra.toString());
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, userId, targetId, content, null);
    }

    /**
     * Returns false on the first call and true on every later one. For example, if a refuse and a
     * timeout both arrive, only the first shows its toast.
     */
    private boolean tryMarkFinished() {
        boolean result = true;
        if (!finishHandled) {
            finishHandled = true;
            result = false;
        }
        return result;
    }

    /**
     * Peer, volume and status callbacks are received but take no action on this screen.
     */
    @Override
    public void onPeerLeft(String account) {
    }

    @Override
    public void onPeerMessage(String account, int uid, String message) {
    }

    @Override
    public void onPeerStatus(int uid, int status) {
    }

    @Override
    public void onVolumeChanged(int uid) {
    }

    @Override
    public void onTokenExpired(int uid) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                leaveChannel();
            }
        });
    }

    public void onAudioLost(int uid) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                leaveChannel();
            }
        });
    }

    @Override
    public void onDisconnected(int errorCode) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                leaveChannel();
            }
        });
    }

    @Override
    public void onLogout(String reason) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void onMemberLeft(String account, int uid) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void onRoomEvent(String channel, int statusCode) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                hangUpView.setEnabled(false);
                exitCall();
            }
        });
    }

    @Override
    public void onRoomError(String channel, int errorCode) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void onMemberJoined(String channel, int timeout) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void onInviteReceived(String callerId, String account, int uid, String callee) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void onInviteAccepted(String callerId, String account, int uid) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void onInviteCancelled(final String callerId, String account, int uid, String callee) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (TextUtils.equals(callerId, remoteAccount)) {
                    if (!declinedLocally) {
                        releaseCallResources();
                        showToast2(StringDecoder.decode(""));
                        initRtcEngine();
                        pendingAccept = true;
                        if (requestPermission(requiredPermissions[0], 7)
                                && requestPermission(requiredPermissions[1], 7)) {
                            joinChannel(callerId);
                        }
                    } else {
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        callRejected = true;
                        handleCallEnd(null);
                    }
                }
            }
        });
    }

    @Override
    public void onInviteCancelled(final String callerId, String account, int uid) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (TextUtils.equals(callerId, remoteAccount)) {
                    handleCallEnd(StringDecoder.decode(""));
                }
            }
        });
    }

    @Override
    public void onInviteTimeout(final String callerId, String arg1, int arg2, String arg3) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (TextUtils.equals(callerId, remoteAccount)) {
                    if (!tryMarkFinished()) {
                        showToast2(StringDecoder.decode(""));
                    }
                    reportCallState(2, 3, System.currentTimeMillis(), 0, callSource);
                    uiHandler.sendEmptyMessageDelayed(666, 1000L);
                }
            }
        });
    }

    @Override
    public void onCallEvent(final String callId, String arg0, int arg1, int arg2, String arg3) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (TextUtils.equals(callId, remoteAccount)) {
                    reportCallState(2, 4, System.currentTimeMillis(), 0, callSource);
                }
            }
        });
    }

    @Override
    public void onCallRinging(final String callerId, String arg1, int arg2, String arg3) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (TextUtils.equals(callerId, remoteAccount)) {
                    handleCallEnd(StringDecoder.decode(""));
                }
            }
        });
    }

    @Override
    public void onCallBusy(String channel, String account, int uid, String callee) {
    }

    @Override
    public void onCallEnded(String channel, String code, int channelId, String caller, String callee,
                            String reason) {
    }

    @Override
    public void onInvite(String account, final String caller) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + caller);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (TextUtils.equals(StringDecoder.decode(""), caller)) {
                    if (requestPermission(requiredPermissions[0], 7)
                            && requestPermission(requiredPermissions[1], 7)) {
                        if (remoteUser != null && agoraInfo != null) {
                            sendCallInvite(remoteUser, agoraInfo);
                        }
                    }
                } else {
                    requestCallStatus();
                }
            }
        });
    }

    @Override
    public void onRefused(String account) {
    }


    @Override
    public void onChannelEvent(String channel, int status, int error) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + error);
    }

    /**
     * Marks the call as ended locally and stops sound, ticks and vibration. Before a join, the
     * first finish shows the toast and reports (2,4), and the screen exits after one second. After
     * a join, the channel is left if it has not been left yet; otherwise the screen exits after
     * one second.
     */
    private void handleCallEnd(final String reason) {
        declinedLocally = true;
        releaseCallResources();
        if (!channelJoined) {
            if (!tryMarkFinished()) {
                showToast2(reason);
                reportCallState(2, 4,
                        System.currentTimeMillis(), 0, callSource);
            }
            uiHandler.sendEmptyMessageDelayed(666, 1000L);
        } else {
            if (!tryMarkFinished()) {
                showToast2(reason);
            }
            if (!channelLeft) {
                leaveChannel();
            } else {
                uiHandler.sendEmptyMessageDelayed(666, 1000L);
            }
        }
    }

    @Override
    public void onSpeakingChanged(String userAccount, int uid) {
    }

    /**
     * The first open requests the present list (501), and its reply builds the popup. Later opens
     * reset the selection, measure the content once with unspecified sizes, and cache content
     * height + icon height + 12 dp. The popup is shown that far above the icon by using the
     * negative height as the drop-down offset.
     */
    private void showPresentPopup() {
        if (presentPopup == null) {
            requestTypedCall(2, 501);
        } else {
            refreshPresentPopup();
            if (popupHeight == 0) {
                presentPopup.getContentView().measure(0, 0);
                popupHeight = presentPopup.getContentView().getMeasuredHeight()
                        + presentImage.getMeasuredHeight() + CommonUtils.dipToPx(this, 12.0f);
            }
            if (!isFinishing()) {
                presentPopup.showAsDropDown(presentImage, 0, -popupHeight);
            }
        }
    }

    /**
     * Refreshes the coin text and resets the selection to the first present every time the popup
     * opens.
     */
    private void refreshPresentPopup() {
        updatePopupCoins();
        selectedPresent = presentAdapter.getPresent(0);
        presentAdapter.selectPosition(0);
        presentAdapter.notifyDataSetChanged();
    }

    /**
     * The coin TextView is stored as the content view's tag in buildPresentPopup, so it can be
     * reached without another lookup.
     */
    private void updatePopupCoins() {
        String amount = CommonUtils.formatNumber(remainingCoins());
        ((TextView) presentPopup.getContentView().getTag()).setText(amount);
    }

    /**
     * Balance minus the cost of the intervals started so far. For example, balance 500, 61
     * connected seconds, interval 60 and price 100 give ceil(1.02) = 2, so 500 - 200 = 300.
     */
    private double remainingCoins() {
        return MyApplication.currentUser.getBalance()
                - Math.ceil(connectedSeconds * 1.0f / MyApplication.userDataConfig.getChargeInterval())
                * MyApplication.userDataConfig.getPricePerMinute();
    }

    /**
     * Shows a loading dialog and sends the stat request; onResult dismisses the dialog for codes
     * 501 and 502.
     */
    private void requestTypedCall(int type, int requestType) {
        showLoadingDialog(StringDecoder.decode(""));
        RequestFactory.statRequest(type)
                .execute(getActivity2(), requestType, StringDecoder.decode(""));
    }

    /**
     * Expects a non-empty list; the 501 handler checks this before calling. The first present
     * starts selected, item taps go to onItemClick, and the recharge and give buttons go to
     * onClick. Setting a background drawable together with focusable and outside-touchable lets a
     * touch outside the popup dismiss it.
     */
    private void buildPresentPopup(List<Present> presents) {
        presentPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View popupView = LayoutInflater.from(this).inflate(
                R.layout.jm_conversation_presents, null);
        HorizontalListView hlv_presents = (HorizontalListView) popupView.findViewById(R.id.jm_conversation_presents_hlv);
        TextView coinText = (TextView) popupView.findViewById(R.id.jm_conversation_presents_coin_tv);
        LinearLayout ll_recharge = (LinearLayout) popupView
                .findViewById(R.id.jm_conversation_presents_recharge_ll);
        Button btn_give = (Button) popupView.findViewById(R.id.jm_conversation_presents_give_btn);
        selectedPresent = presents.get(0);
        selectedPresent.setSelected(true);

        presentAdapter = new PresentAdapter(this,
                uiHandler, presents);
        hlv_presents.setAdapter(presentAdapter);
        hlv_presents.setDividerWidth(CommonUtils.dipToPx(this, 10.0f));
        hlv_presents.setOnItemClickListener(this);
        ll_recharge.setOnClickListener(this);
        btn_give.setOnClickListener(this);
        popupView.setTag(coinText);
        presentPopup.setContentView(popupView);
        presentPopup.setFocusable(true);
        presentPopup.setOutsideTouchable(true);
        presentPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Called with the remote user id, callId and the selected present's id. The purchase reply
     * arrives in onResult under code 502.
     */
    private void requestCallStart(long remoteUid, String missedCallId, int startSource) {
        showLoadingDialog(StringDecoder.decode(""));
        RequestFactory.paymentRequest(remoteUid, missedCallId, startSource)
                .execute(getActivity2(), 502, StringDecoder.decode(""));
    }

    /**
     * Sends an empty-text message to the remote user with the present's fields in its JSON extra.
     * On success, a row with a text value and the image URL is appended to the in-call present
     * list.
     */
    private void sendCallMessage(int presentId, String presentName, final String imageUrl,
                                 int num, int price) {
        TextMessage content = TextMessage.obtain("");
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(String.valueOf(remoteUser.getUserId()),
                Conversation.ConversationType.PRIVATE, content);
        try {
            JSONObject object = new JSONObject().put(StringDecoder.decode(""), StringDecoder.decode(""))
                    .put(StringDecoder.decode(""), presentId).put(StringDecoder.decode(""), presentName)
                    .put(StringDecoder.decode(""), imageUrl)
                    .put(StringDecoder.decode(""), num)
                    .put(StringDecoder.decode(""), price);
            content.setExtra(object.toString());
            message.setContent(content);

            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {

                @Override
                public void onAttached(io.rong.imlib.model.Message paramAnonymousMessage) {
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message paramAnonymousMessage) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    map.put(StringDecoder.decode(""), imageUrl);
                    presentItems.add(map);
                    presentListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(io.rong.imlib.model.Message paramAnonymousMessage,
                                    RongIMClient.ErrorCode errorCode) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps selectedPresent and the adapter's highlighted position in step so the give button buys
     * what is shown as selected.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPresent = presentAdapter.getPresent(position);
        presentAdapter.selectPosition(position);
        presentAdapter.notifyDataSetChanged();
    }

}
