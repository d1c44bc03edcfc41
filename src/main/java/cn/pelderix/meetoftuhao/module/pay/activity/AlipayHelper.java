/*
 * Runs a payment through the Alipay SDK's PayTask on a worker thread, then reports the outcome on
 * the thread that built this helper. pay2 starts a new thread that calls PayTask.pay with the
 * order string and posts the raw result to the handler as a message with what 1. The handler
 * parses that string with PayResult, shows a toast chosen by the result status, and sends a
 * broadcast so other components learn the outcome. The activity given to the constructor serves
 * the SDK call, the toasts and the broadcasts.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;

import com.alipay.sdk.app.PayTask;

public class AlipayHelper {
	/**
	 * Set once in the constructor and read from both the worker thread (PayTask) and the handler
	 * thread (toasts, broadcasts).
	 */
	Activity activity;
    public AlipayHelper(Activity activit) {
		activity = activit;
	}
	/**
	 * The no-argument Handler binds to the looper of the thread running this field initializer, so
	 * handleMessage runs there and not on the payment thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The raw PayTask string is split by PayResult into status, result and memo, and
				// any of them may be null.
				PayResult payResult = new PayResult((String) msg.obj);
	            String resultInfo = payResult.getResult();
	            String memo = payResult.getMemo();
	            String resultStatus = payResult.getResultStatus();
	            // The first matching status takes a broadcast with only the numeric extra. Every
	            // other status gets a toast from the chain below, if one matches, and a broadcast
	            // that also carries the status and the result text.
	            if (TextUtils.equals(resultStatus, StringDecoder.decode(""))) {
	            	Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
	            	activity.sendBroadcast(new Intent(StringDecoder.decode("")).putExtra(StringDecoder.decode(""), 1));
	            } else {
	            	if (TextUtils.equals(resultStatus, StringDecoder.decode("")))
	                {Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();}
	            	else if (TextUtils.equals(resultStatus, StringDecoder.decode("")))
	                {
	            		Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
	                } else if (TextUtils.equals(resultStatus, StringDecoder.decode("")))
	                {
	                	Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
	                } else if (TextUtils.equals(resultStatus, StringDecoder.decode("")))
	                {
	                	Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
	                }
	            	
	            	// Sent whether or not any toast branch matched, so listeners receive the
	            	// status and result info for every status other than the first one.
	            	activity.sendBroadcast(new Intent(StringDecoder.decode("")).putExtra(StringDecoder.decode(""), 1)
	            			.putExtra(StringDecoder.decode(""), resultStatus).putExtra(StringDecoder.decode(""), resultInfo));
	            }
				break;
				
			case 2:
				// Shows msg.obj appended to a decoded prefix.
				Toast.makeText(activity, StringDecoder.decode("") + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	};

	/**
	 * Returns at once, and the outcome arrives later through handler. Each call starts its own
	 * thread.
	 */
	public void pay2(final String orderInfo){
		Runnable payRunnable = new Runnable() {

		    

		    @Override
		    public void run() {
		        // 构造PayTask 对象
		        PayTask alipay = new PayTask(activity);
		        // 调用支付接口，获取支付结果
		        String result = alipay.pay(orderInfo, true);
		        // Posting through handler moves the result back onto the handler's thread before
		        // any UI work is done.
		        Message msg = new Message();
		        msg.what = 1;
		        msg.obj = result;
		        handler.sendMessage(msg);
		    }
		};
		
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
