/*
 * Runs one request on a background thread and reports the outcome to a TaskCallback in two steps:
 * an event call on the worker, then a Handler message that repeats it on the thread that built the
 * task. init must precede run, which reads the params, callback, id and cancel flag. Subclasses
 * supply only request and are built reflectively by createTask.
 */
package frame.upload.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.EventTracker;
import frame.base.BackgroundTask;
import frame.cache.PrefsUtils;
import frame.util.Logger;
import frame.http.TaskCallback;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UploadTask extends BackgroundTask{
	private RequestParams params;
	private TaskCallback callback;
	private int taskId;
	private boolean cancelled;

	/**
	 * new Handler() binds to the Looper of the creating thread, so these cases run there.
	 */
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 820: {
				if (stopped)
					return;
				ApiResponse response = (ApiResponse) msg.obj;
				JSONObject json = response.getJson();
				int code = json.optInt(StringDecoder.decode(""));
				// Code -100 rewrites taskId to -100 and resets the code field to 0 before the
				// callback sees it.
				if (code==-100) {
					taskId = -100;
					try {
						json.put(StringDecoder.decode(""), 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				callback.onResponse(response, taskId);
				// After the callback, and only with a current user, this case starts the tracking
				// back service, disconnects RongIM, sets preference flags and relaunches
				// LoadingActivity if an activity context exists.
				if(code==-100&&MyApplication.currentUser!=null){
					EventTracker.startBackService(MyApplication.currentUser, MyApplication.analyticsFlag);
					try {
						Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
						RongIM.getInstance().disconnect();
						Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					} catch (Exception e) {
						Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					}
					PrefsUtils.putBoolean(StringDecoder.decode(""), true);
					if(BaseActivity.currentContext!=null){
						PrefsUtils.putBoolean(StringDecoder.decode(""), true);
						Intent login  = new Intent(BaseActivity.currentContext,LoadingActivity.class);
						login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						BaseActivity.currentContext.startActivity(login);
						PrefsUtils.putBoolean(StringDecoder.decode(""), false);
						Toast.makeText(BaseActivity.currentContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
					}
				}
			}	break;
			case 821: {
				if (stopped)
					return;
			
				callback.onProgressUpdate(taskId);
			}	break;
			case 819: {
				if (stopped)
					return;
				callback.onErrorCode(taskId);
			}	break;
			}
		};
	};
	
	public void init(RequestParams params, TaskCallback callback, int taskId, boolean isCancel) {
		this.params = params;
		this.callback = callback;
		this.taskId = taskId;
		this.cancelled = isCancel;
	}

	@Override
	public void run() {
		// A cancelled task skips the request and reports through onProgressUpdate.
		if (cancelled) {
			if (callback != null && !stopped)
				handler.sendEmptyMessage(821);
			return;
		}
		if (stopped) {
			return;
		}
		// stopped is passed as a value, so request sees only its state at this call.
		ApiResponse response = request(params, stopped);
		if (response == null || response.getRawBody() == null) {
			// Empty results count as errors only when retryIfAllowed(2) declines.
			boolean retry = retryIfAllowed(2);
			if (retry == false) {
				if (callback != null && !stopped) {
					callback.onEventCode(taskId);
					handler.sendEmptyMessage(819);
				}
			}
		} else {
			if (callback != null && !stopped) {
				// Unparsed JSON counts as an error, which keeps getJson non-null in the 820 case.
				if (response.getJson() == null){
					callback.onEventCode(taskId);
					handler.sendEmptyMessage(819);
				}else{
					callback.onResponseEvent(response, taskId);
					handler.obtainMessage(820, response).sendToTarget();
				}
			}
		}
		
	}
	

	abstract public ApiResponse request(RequestParams params, Boolean stop);

	/**
	 * 创建task
	 */
	public static UploadTask createTask(Class taskClass) {
		// Returns null for a null class, a failed no-argument instantiation, or a class that is
		// not an UploadTask.
		if (taskClass == null)
			return null;

		Object task = null;
		try {
			task = taskClass.newInstance();
		} catch (Exception e) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+taskClass.toString()+"  "
						+e.getMessage());
		}
		if (task == null)
			return null;

		if (!(task instanceof UploadTask)) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			return null;
		}
		return (UploadTask) task;
	}
}
