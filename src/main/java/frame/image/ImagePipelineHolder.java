/*
 * Builds one shared Fresco ImagePipelineConfig and prepares DraweeControllers that load resized
 * images. getImagePipeline creates the config on first call through createImagePipeline, which
 * sets a bitmap memory cache of a quarter of the heap limit and a disk cache of up to 100 MB, then
 * returns that same object afterwards. loadImage does not use this config and only prepares a
 * controller for one view.
 */
package frame.image;

import android.content.Context;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecoder;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * 图片数据处理管道
 */
public class ImagePipelineHolder
{
	private static ImagePipelineConfig imagePipeline;
	private static final String cacheDirName=StringDecoder.decode("");
	private static final int maxMemoryBytes = (int) Runtime.getRuntime()
	    .maxMemory();
	/**
	 * For a 256 MB heap limit this is 64 MB, used both as the cache size and as the eviction queue
	 * size.
	 */
	public static final int memoryCacheSize = maxMemoryBytes / 4;
	
	public static ImagePipelineConfig getImagePipeline(Context context)
	{
		if (imagePipeline == null)
		{
			imagePipeline = createImagePipeline(context);
		}
		return imagePipeline;
	}
	
	private static ImagePipelineConfig createImagePipeline(Context context)
	{
		
		// Entry counts and single-entry size are set to Integer.MAX_VALUE, so only the byte totals
		// limit the cache.
		final MemoryCacheParams config = new MemoryCacheParams(memoryCacheSize,
		    Integer.MAX_VALUE, memoryCacheSize, Integer.MAX_VALUE,
		    Integer.MAX_VALUE);
		Supplier supplier = new Supplier()
		{
			public MemoryCacheParams get()
			{
				return config;
			}
		};
		
		// getExternalFilesDir returns null when external storage is unavailable, so the app's
		// internal cache directory is used instead.
		File externalCacheDir = context.getExternalFilesDir(null);
		if (externalCacheDir == null) {
			externalCacheDir = context.getApplicationContext().getCacheDir();
		}
		// The L suffix keeps the arithmetic in long; 100L * 1024 * 1024 is 104,857,600 bytes,
		// lowered to 40 MB and 10 MB when disk space runs low.
		DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
		    .setBaseDirectoryPath(externalCacheDir).setBaseDirectoryName(cacheDirName)
		    .setMaxCacheSize(100L * 1024 * 1024)
		    .setMaxCacheSizeOnLowDiskSpace(40L * 1024 * 1024)
		    .setMaxCacheSizeOnVeryLowDiskSpace(10L * 1024 * 1024).build();
		return ImagePipelineConfig.newBuilder(context)
		    .setBitmapMemoryCacheParamsSupplier(supplier).setMainDiskCacheConfig(diskCacheConfig).build();
	}
	
	/**
	 * 描述：加载图片
	 */
	public static DraweeController loadImage(
	    SimpleDraweeView simpleDraweeView, Uri uri, int width,
	    int height)
	{
		ImageRequest imageReq = ImageRequestBuilder.newBuilderWithSource(uri)
		    .setResizeOptions(new ResizeOptions(width, height))
		    .a(true).build();
		// Passing the view's current controller lets Fresco reuse it; the result is only returned
		// and is not attached to the view here.
		DraweeController ctrl = Fresco.newDraweeControllerBuilder()
		    .setOldController(simpleDraweeView.getController())
		    .setImageRequest(imageReq).build();
		return ctrl;
	}
}
