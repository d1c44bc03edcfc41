/*
 * Measures and clears the app's cache locations. getCacheSize adds up the bytes under five
 * directories (three MyApplication paths, a folder under external storage and the image loader's
 * cache directory) and formats the sum as a readable string. clearCache deletes the same five
 * trees.
 */
package frame.cache;

import android.content.Context;
import android.os.Environment;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
	/**
	 * 获取缓存大小
	 * 
	 * @param context
	 * @throws Exception
	 */
	public static String getCacheSize(Context context) throws Exception {
		long cacheSize = folderSize(new File(MyApplication.filesDirPath))
				+ folderSize(new File(MyApplication.tempDirPath))
				+ folderSize(new File(MyApplication.cacheDirPath))
				+ folderSize(new File(Environment.getExternalStorageDirectory()
						+ File.separator + StringDecoder.decode("")))
				+ folderSize(StorageUtils.getCacheDirectory(context, true));
		return formatSize(cacheSize);
	}

	/**
	 * 清理缓存
	 * 
	 * @param context
	 */
	public static void clearCache(Context context) {
		try {
			deleteRecursive(new File(MyApplication.filesDirPath));
			deleteRecursive(new File(MyApplication.tempDirPath));
			deleteRecursive(new File(MyApplication.cacheDirPath));
			deleteRecursive(new File(Environment.getExternalStorageDirectory()
					+ File.separator + StringDecoder.decode("")));
			deleteRecursive(StorageUtils.getCacheDirectory(context, true));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes depth-first, so children go before their parent. The first child that fails to
	 * delete stops the walk and returns false, leaving the rest in place. A plain file skips the
	 * loop and is deleted directly.
	 */
	private static boolean deleteRecursive(File dir) {
		boolean flag = false;
		if ((dir != null) && (dir.isDirectory())) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursive(new File(dir, children[i]));
				if (!success) {
					return flag;
				}
			}
		}
		flag = dir.delete();
		return flag;
	}

	/**
	 * 获取文件夹大小
	 */
	public static long folderSize(File file) {
		long size = 0;
		try {
			// listFiles returns null for a plain file or an unreadable directory, so such an
			// argument counts as zero bytes. A caught exception returns the total summed so far.
			File[] fileList = file.listFiles();
			if (fileList != null) {
				for (int i = 0; i < fileList.length; i++) {
					// 如果是文件夹则递归计算
					if (fileList[i].isDirectory()) {
						size = size + folderSize(fileList[i]);
					} else {
						size = size + fileList[i].length();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 格式化单位
	 * 
	 * @param size
	 */
	public static String formatSize(double size) {
		String result = "";
		// Divides by 1024 per step and stops at the first unit whose value is at least 1 and under
		// 1024, rounding half-up to two places. For example, 1536 bytes gives kiloByte 1.5 and
		// megaByte under 1, so the result is "1.50" plus the suffix from that branch.
		double kiloByte = size / 1024;
		// Under 1024 bytes no number is shown, and a fixed decoded string is returned instead.
		if (kiloByte < 1) {
			result = StringDecoder.decode("");
			return result;
		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			result = result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + StringDecoder.decode("");
			return result;
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			result = result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + StringDecoder.decode("");
			return result;
		}

		double teraByte = gigaByte / 1024;
		if (teraByte < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			result = result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + StringDecoder.decode("");
			return result;
		}
		BigDecimal result4 = new BigDecimal(teraByte);
		result = result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ StringDecoder.decode("");
		return result;
	}

}
