/*
 * Decodes bitmaps downscaled toward a requested size. The source is either the file that Fresco's
 * main disk cache holds for a key string or a drawable resource looked up by name.
 * loadBitmapFromCache resolves the cached file and hands its path to decodeSampledFile. Failures
 * inside the decoding are logged or swallowed and give null.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.pelderix.meetoftuhao.StringDecoder;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

import frame.util.Logger;

import java.io.File;

public class BitmapUtils2 {
	private final static String logTag = BitmapUtils2.class.getSimpleName();

	/**
	 * The string itself becomes the SimpleCacheKey. On a miss the cast or getFile call throws, or
	 * the file is absent, and either way the result is null.
	 */
	public static Bitmap loadBitmapFromCache(String fileString, int reqWidth,
			int reqHeight) {
		Bitmap bitmap = null;
		try {
			SimpleCacheKey key = new SimpleCacheKey(fileString.toString());
			File localFile = ((FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(key)).getFile();
			if (localFile != null && localFile.exists()) {
				String localFileName = localFile.getPath();
				bitmap = decodeSampledFile(localFileName, reqWidth, reqHeight);
			}
		} catch (Exception e) {
			Logger.log(logTag, e.toString());
		} catch (Throwable e) {
		}
		return bitmap;
	}

	/**
	 * The first pass sets inJustDecodeBounds and reads only the dimensions. The sample size is the
	 * smaller of the two integer ratios, raised to at least 1. Example: a 2000x1000 image for
	 * 400x400 gives ratios 5 and 2, so sampleSize is 2, giving about 1000x500. A zero reqWidth or
	 * reqHeight throws ArithmeticException, which is caught and gives null.
	 */
	public static Bitmap decodeSampledFile(String localFilePath, int reqWidth,
			int reqHeight) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			bitmap = BitmapFactory.decodeFile(localFilePath, options);

			int width = options.outWidth;
			int height = options.outHeight;
			int sampleSize = 1;

			int widthRatio = width / reqWidth;
			int heightRatio = height / reqHeight;
			if (widthRatio < heightRatio) {
				sampleSize = widthRatio;
			} else {
				sampleSize = heightRatio;
			}
			if (sampleSize <= 0) {
				sampleSize = 1;
			}
			options.inSampleSize = sampleSize;

			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(localFilePath,
					options);
		} catch (Exception e) {
			Logger.log(logTag, e.toString());
		} catch (Throwable e) {
		}
		return bitmap;
	}

	/**
	 * The id is looked up by name in the app's package. An unknown name gives id 0, and the decode
	 * then yields null or throws; in both cases null is returned.
	 */
	public static Bitmap loadBitmapResource(String resName, Context context) {
		Bitmap bitmap = null;
		Context cxt = context.getApplicationContext();
		try {
			String drawableName = resName;

			int resId = context.getResources().getIdentifier(drawableName,
					StringDecoder.decode(""), cxt.getPackageName());
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		} catch (Exception e) {
			Logger.log(logTag, e.toString());
		} catch (Throwable e) {
		}
		return bitmap;
	}
}
