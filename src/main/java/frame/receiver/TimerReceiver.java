/*
 * Keeps a locally advanced copy of a remote time in preferences. On one alarm action it adds the
 * elapsed-realtime gap since the last tick to the stored time, or seeds it from the wall clock
 * when none is stored; on another, a background task fetches the server time and overwrites the
 * stored value. lastTick is static because broadcasts can reach new receiver instances.
 */
package frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.BackgroundTask;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.http.HttpHelper;
import frame.upload.request.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerReceiver extends BroadcastReceiver{
	/**
	 * Kept so the background sync task of this instance can still write preferences after
	 * onReceive returns.
	 */
	private Context appContext;
	// 上次计算本地时间的开机时长；闹钟并非每秒准时到达，按实际经过的时间累加
	private static volatile long lastTick;

	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context;
		if (StringDecoder.decode("").equals(intent.getAction()) && !PrefsUtils.getBoolean(StringDecoder.decode(""))) {
			//计算本地时间作为网络同步参考。
			long remoteTime = PrefsUtils.getLong(context, StringDecoder.decode(""), -1L);
			long now = SystemClock.elapsedRealtime();
			if (remoteTime == -1L) {
				remoteTime = System.currentTimeMillis();
			}else {
				// Example: lastTick 10000 and now 11250 add 1250 ms; a lastTick of 0, as on the
				// first tick in a process, adds a flat 1000 ms.
				remoteTime += lastTick > 0 ? now - lastTick : 1000L;
			}
			lastTick = now;
			
			//如果没有在更新远程时间标志，保存新远程时间记录到缓存
			if (!PrefsUtils.getBoolean(context, StringDecoder.decode(""))) {
				PrefsUtils.setLong(context, StringDecoder.decode(""), remoteTime);
			}
		}else if(StringDecoder.decode("").equals(intent.getAction())){
			//镜像服务器时间到本地缓存
			syncServerTime();
		}
	}
	
	/**
	 * 从服务器同步时间，校正本地时间
	 */
	private void syncServerTime() {
		new BackgroundTask(){
			@Override
			public void run() {
				long beforerTime = System.currentTimeMillis();
				HttpHelper http = new HttpHelper();
				JSONObject param = new JSONObject();
				
				try {
					param.put(StringDecoder.decode(""), StringDecoder.decode(""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
		        ApiResponse resp = http.postJson(StringDecoder.decode(""), param);
		        long afterTime = System.currentTimeMillis();
		        //如果处理时间没超过5秒，且没有服务器处理错误，则直接更新本地缓存时间，并增加通信往返时间的一半。
		        if (resp.getJson() != null && resp.getJson().optBoolean(StringDecoder.decode("")) && afterTime - beforerTime < 5000L) {
		        	PrefsUtils.setBoolean(appContext, StringDecoder.decode(""), true);
		        	long serverTime = resp.getJson().optLong(StringDecoder.decode(""));
		        	// The reply is in seconds; half the round trip is then added as the one-way
		        	// delay, so 100 s with a 400 ms trip stores 100200 ms.
		        	serverTime *= 1000L;
		        	
		            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + serverTime);
		            serverTime += (afterTime - beforerTime) / 2L;
		            PrefsUtils.setLong(appContext, StringDecoder.decode(""), serverTime);
		            // Restarting the tick base here makes the next tick add only the time passed
		            // since the sync.
		            lastTick = SystemClock.elapsedRealtime();
		            PrefsUtils.setBoolean(appContext, StringDecoder.decode(""), false);
		        }else{
		        	if (!retryIfAllowed(3)) {
		                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + resp.getJson());
					}
		        }
			}
		}.start();
	}
}
