/*
 * Static helpers around packages and downloads. They check whether a package is installed or an
 * archive parses, launch or open things through intents, queue a DownloadManager download and
 * later map a download id to the finished local file. Two static package-name lists act as sets,
 * because add and remove skip duplicates and absent names; they live only in memory for the life
 * of the process.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppHelper {
	
    /**
     * List.contains checks membership, so each lookup scans the whole list.
     */
    private static List<String> firstList = new ArrayList<String>();
    private static List<String> secondList = new ArrayList<String>();

    /**
     * A missing package raises NameNotFoundException, which is logged and leaves the result false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
        	PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        	if (packageInfo != null) {
        		installed = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
      return installed;
    }
    
    /**
     * Does nothing when the package has no launcher entry, as getLaunchIntentForPackage then
     * returns null.
     */
    public static void launchApp(Context context, String packageName) {
        Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName); 
        if(LaunchIntent != null){
        	context.startActivity(LaunchIntent);
        }
    }
    
    /**
     * Any exception, including the NullPointerException from a null file, is swallowed and
     * reported as absent.
     */
    public static boolean fileExists(File file) {
    	boolean exist = false;
    	try {
    		if (file.exists()) {
    			exist = true;
			}
		} catch (Exception e) {
		}
    	return exist;
    }
    
    /**
     * Valid means the package manager could parse the archive at apkPath; a null result or any
     * exception counts as invalid.
     */
    public static boolean isApkValid(Context context, String apkPath) {
    	boolean isValid = true;
    	PackageInfo pi = null;
    	try {
			pi = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			if (pi == null) {
				 isValid = false;
			}
		} catch (Exception e) {
			isValid = false;
		}
    	return isValid;
    }
    
    /**
     * Reads the name from the archive without installing it, and returns null when parsing fails.
     */
    public static String getApkPackageName(Context context, String apkPath) {
    	String packageName = null;
    	PackageInfo pi = null;
    	try {
			pi = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				packageName = pi.applicationInfo.packageName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return packageName;
    }
    
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start an activity from a context that is not an activity.
     */
    public static void openUri(Context context, Uri uri) {
    	Intent intent = new Intent(StringDecoder.decode(""));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, StringDecoder.decode(""));
		context.startActivity(intent);
    }
    
    /**
     * Queues the download and returns at once, without the id that enqueue gives back.
     */
    public static void downloadFile(Context context, String url, String fileName) {
    	DownloadManager downloadManager = (DownloadManager) context.getSystemService(StringDecoder.decode(""));
    	DownloadManager.Request request=new DownloadManager.Request(Uri.parse(url));
    	// The file lands in the public Downloads directory under fileName.
    	request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setMimeType(StringDecoder.decode(""));
		// Mobile and Wi-Fi are both allowed, but not while roaming.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);  
		request.setVisibleInDownloadsUi(true);
		// setNotificationVisibility exists only from Honeycomb; older releases use
		// setShowRunningNotification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		} else {
			request.setShowRunningNotification(true);
		} 
        request.setTitle(StringDecoder.decode(""));
		request.setDescription(StringDecoder.decode(""));
        downloadManager.enqueue(request); 
    }
    
    /**
     * Returns null for the -1 id, for a download the status filter drops because it has not
     * succeeded, or when the stored URI is empty. Otherwise it turns the URI's path into a File.
     */
    public static File getDownloadedFile(Context context, long downloadId) {
    	File file = null;
    	if (downloadId == -1L)
    		return file;

    	DownloadManager downloadManager = (DownloadManager)context.getSystemService(StringDecoder.decode(""));
    	DownloadManager.Query query = new DownloadManager.Query();
    	query.setFilterById(downloadId);
    	query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
    	Cursor cursor = downloadManager.query(query);
    	if (cursor != null) {
        	String uri = null;
        	// The assignment inside the condition reads the column only after moveToFirst confirms
        	// a row.
        	if (cursor.moveToFirst() && !TextUtils.isEmpty(uri = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))))) {
    			file = new File(Uri.parse(uri).getPath());
			}
    		cursor.close();
    	}

    	return file;
    }
    
    public static void addToFirstList(String packageName) {
    	if (!firstList.contains(packageName)) {
			firstList.add(packageName);
		}
	}
    
    /**
     * remove(Object) drops the first match, and since add refuses duplicates there is at most one.
     * removeFromSecondList works the same way.
     */
    public static void removeFromFirstList(String packageName) {
    	if (firstList.contains(packageName)) {
			firstList.remove(packageName);
		}
	}
    
    public static boolean containsInFirstList(String packageName) {
		return firstList.contains(packageName);
	}
    
    public static void addToSecondList(String packageName) {
    	if (!secondList.contains(packageName)) {
			secondList.add(packageName);
		}
	}
    
    public static void removeFromSecondList(String packageName) {
    	if (secondList.contains(packageName)) {
			secondList.remove(packageName);
		}
	}
    
    public static boolean containsInSecondList(String packageName) {
		return secondList.contains(packageName);
	}
    
}
