package frame.image;

import android.content.Context;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecoder;

import com.facebook.cache.disk.b;
import com.facebook.common.internal.i;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.c.q;
import com.facebook.imagepipeline.common.c;
import com.facebook.imagepipeline.d.h;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * 图片数据处理管道
 */
public class ImagePipelineHolder
{
	private static h imagePipeline;
	private static final String cacheDirName=StringDecoder.decode("");
	private static final int maxMemoryBytes = (int) Runtime.getRuntime()
	    .maxMemory();
	public static final int memoryCacheSize = maxMemoryBytes / 4;
	
	public static h getImagePipeline(Context context)
	{
		if (imagePipeline == null)
		{
			imagePipeline = createImagePipeline(context);
		}
		return imagePipeline;
	}
	
	private static h createImagePipeline(Context context)
	{
		
		final q config = new q(memoryCacheSize,
		    Integer.MAX_VALUE, memoryCacheSize, Integer.MAX_VALUE,
		    Integer.MAX_VALUE);
		i supplier = new i()
		{
			public q get()
			{
				return config;
			}
			
			@Override
			public Object b() {
				return get();
			}
		};
		
		File externalCacheDir = context.getExternalFilesDir(null);
		if (externalCacheDir == null) {
			externalCacheDir = context.getApplicationContext().getCacheDir();
		}
		b diskCacheConfig = b.a(context)
		    .a(externalCacheDir).a(cacheDirName)
		    .a(100L * 1024 * 1024)
		    .b(40L * 1024 * 1024)
		    .c(10L * 1024 * 1024).a();
		return h.a(context)
		    .a(supplier).a(diskCacheConfig).b();
	}
	
	/**
	 * 描述：加载图片
	 */
	public static com.facebook.drawee.c.a loadImage(
	    SimpleDraweeView simpleDraweeView, Uri uri, int width,
	    int height)
	{
		ImageRequest imageReq = ImageRequestBuilder.a(uri)
		    .a(new com.facebook.imagepipeline.common.c(width, height))
		    .a(true).l();
		com.facebook.drawee.c.a ctrl = com.facebook.drawee.backends.pipeline.a.a()
		    .a(simpleDraweeView.getController())
		    .b(imageReq).j();
		return ctrl;
	}
}
