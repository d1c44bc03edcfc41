/*
 * Started, unbound service whose creation schedules two repeating wall-clock wakeup alarms, one
 * every second and one every ten minutes, each broadcasting its own action to TimerReceiver, which
 * advances and resyncs the stored time.
 */
package frame.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.receiver.TimerReceiver;

/**
 * 系统时间服务
 */
public class SysTimeService extends Service {

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        scheduleAlarms();
        super.onCreate();
    }

    /* 安排定时处理 */
    public void scheduleAlarms() {
    	//每秒计算一次本地时间
        PendingIntent mInteSecIntent = createSecondIntent();
        AlarmManager mInteSecAM = (AlarmManager) getSystemService(StringDecoder.decode(""));
        // Starting at the current time makes the first broadcast fire at once; RTC_WAKEUP wakes
        // the device for each one.
        mInteSecAM.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000, mInteSecIntent);
        //每10分钟与服务器同步校准时间
        PendingIntent mInteMinIntent = createMinuteIntent();
        AlarmManager mInteMinAM = (AlarmManager) getSystemService(StringDecoder.decode(""));
        mInteMinAM.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 10 * 60 * 1000L, mInteMinIntent);
    }

    // 创建定时任务, 每秒钟执行
    private PendingIntent createSecondIntent() {
        Intent mIntentSecService = new Intent(this, TimerReceiver.class);
        mIntentSecService.setAction(StringDecoder.decode(""));
        // The explicit component target delivers the broadcast to TimerReceiver without needing an
        // intent filter.
        return PendingIntent.getBroadcast(this, 0, mIntentSecService, 0);
    }
    
    // 创建定时任务, 每10分钟执行
    private PendingIntent createMinuteIntent() {
        Intent mIntentMinService = new Intent(this, TimerReceiver.class);
        mIntentMinService.setAction(StringDecoder.decode(""));
        return PendingIntent.getBroadcast(this, 0, mIntentMinService, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
