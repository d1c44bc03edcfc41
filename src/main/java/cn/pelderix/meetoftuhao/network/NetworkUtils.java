/*
 * Static check for a usable network: true only when an active network exists and reports itself
 * available, false when none is active.
 */
package cn.pelderix.meetoftuhao.network;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.pelderix.meetoftuhao.StringDecoder;

public class NetworkUtils {
	
	private static ConnectivityManager connectivityManager;
	
	/**
	 * @brief 判断网络是否可用，不判断是否是3G或者WIFI网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		
		connectivityManager=(ConnectivityManager)context
				.getSystemService(StringDecoder.decode(""));  
		
		return connectivityManager.getActiveNetworkInfo() != null ? 
				connectivityManager.getActiveNetworkInfo().isAvailable() : false;
	}
}
