package frame.analytics.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.EventTracker;
import frame.analytics.LocalMicrospot;
import frame.analytics.net.EventReporter;
import frame.http.TaskCallback;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;
import frame.upload.task.UploadTask;
import frame.util.Logger;

/**
 * 后台上报本地累计的统计事件
 */
public class MyBackService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && StringDecoder.decode("").equals(intent.getAction())) {
            User user = (User) intent.getSerializableExtra(StringDecoder.decode(""));
            boolean analyticsFlag = intent.getBooleanExtra(StringDecoder.decode(""), false);
            report(user, analyticsFlag);
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void report(User user, boolean analyticsFlag) {
        LocalMicrospot microspot = EventTracker.getMicrospot();
        if (microspot == null || microspot.getEventCount() == 0) {
            stopSelf();
            return;
        }
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + microspot.getEventCount());
        RequestParams params = EventReporter.buildUserEvent(user, analyticsFlag, microspot.toJson());
        UploadTask task = UploadTask.createTask(params.getTaskClass());
        if (task == null) {
            stopSelf();
            return;
        }
        task.init(params, reportCallback, 0, false);
        task.start();
    }

    private TaskCallback reportCallback = new TaskCallback() {

        @Override
        public void onResponse(ApiResponse response, int request) {
            EventTracker.updateMicrospot();
            EventTracker.markSessionStart();
            stopSelf();
        }

        @Override
        public void onErrorCode(int code) {
            stopSelf();
        }

        @Override
        public void onProgressUpdate(int request) {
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
