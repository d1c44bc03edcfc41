/*
 * Background service that uploads either the locally counted analytics events or a single
 * conversion event, choosing by the intent action. Both paths build RequestParams through
 * EventReporter and run them as an UploadTask, using request code 0 for events and 1 for
 * conversions. The shared callback uses that code to decide whether to mark the counts as
 * reported. Every path that ends a run calls stopSelf, so the service lives only for one upload.
 */
package frame.analytics.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.EventTracker;
import frame.analytics.LocalMicrospot;
import frame.analytics.config.AppInfo;
import frame.analytics.net.EventReporter;
import frame.http.TaskCallback;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;
import frame.upload.task.UploadTask;
import frame.util.Logger;

/**
 * 后台上报本地累计的统计事件, 以及转化事件 (OCPAConversion)
 */
public class MyBackService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The first action carries a serialized User and a boolean flag, which are forwarded
        // unchanged into the event upload.
        if (intent != null && StringDecoder.decode("").equals(intent.getAction())) {
            User user = (User) intent.getSerializableExtra(StringDecoder.decode(""));
            boolean analyticsFlag = intent.getBooleanExtra(StringDecoder.decode(""), false);
            report(user, analyticsFlag);
        } else if (intent != null && "frame.analytics.service.MyBackService.OCPAConversion".equals(intent.getAction())) {
            reportConversion(intent.getStringExtra("conversionType"));
        } else {
            // A null intent or an unrecognised action stops this start request; stopSelf(startId)
            // stops the service only when no newer start has arrived.
            stopSelf(startId);
        }
        // Not restarted if the process is killed, so an interrupted upload is simply dropped until
        // the next start.
        return START_NOT_STICKY;
    }

    private void report(User user, boolean analyticsFlag) {
        LocalMicrospot microspot = EventTracker.getMicrospot();
        // Nothing to send when the tracker has no counts or they total 0, so the service stops
        // without a network call.
        if (microspot == null || microspot.getEventCount() == 0) {
            stopSelf();
            return;
        }
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + microspot.getEventCount());
        upload(EventReporter.buildUserEvent(user, analyticsFlag, microspot.toJson()), 0);
    }

    /** 上报一次转化 (如注册), 与统计事件同一条上传路径 */
    private void reportConversion(String conversionType) {
        // Identifies the device by its ANDROID_ID and the user by the current user id turned into
        // a string.
        String did = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = String.valueOf(MyApplication.getCurrentUserId());
        // appKey is passed in two argument positions; the trailing argument is null.
        upload(EventReporter.buildSignedEvent(did, userId, AppInfo.appKey, AppInfo.channelId, AppInfo.appKey, conversionType, null), 1);
    }

    private void upload(RequestParams params, int request) {
        // The task class comes from the params; if it cannot be created, the service stops instead
        // of waiting for a callback that will never come.
        UploadTask task = UploadTask.createTask(params.getTaskClass());
        if (task == null) {
            stopSelf();
            return;
        }
        task.init(params, reportCallback, request, false);
        task.start();
    }

    /**
     * Callback shared by both upload kinds; the request code given in upload() is what separates
     * them here.
     */
    private TaskCallback reportCallback = new TaskCallback() {

        @Override
        public void onResponse(ApiResponse response, int request) {
            // Only the event upload (code 0) updates the tracker's counts and session start; a
            // conversion response just stops the service.
            if (request == 0) {
                EventTracker.updateMicrospot();
                EventTracker.markSessionStart();
            }
            stopSelf();
        }

        @Override
        public void onErrorCode(int code) {
            stopSelf();
        }

        @Override
        public void onProgressUpdate(int request) {
            // Cancellation ends the run in the same way as success or failure.
            stopSelf();
        }

        @Override
        public void onResponseEvent(ApiResponse response, int request) {
        }

        @Override
        public void onEventCode(int request) {
        }
    };
}
