/*
 * Shows one image full screen, with a spinning loading view while Fresco fetches it into a
 * SimpleDraweeView. Two URIs and a name come from the launching intent. When both URIs are
 * present, the second is used as Fresco's low-resolution request and also as the retry after a
 * failure. Every decoded image passes through ResizeProcessor, which scales it and posts the
 * result to the handler. The handler moves it into the zoomable PhotoView, hides the drawee view
 * and stops the spinner, and tapping the photo closes the activity.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewAttacher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.image.BitmapUtil;

public class ImageDetailActivity extends BaseActivity {
    private ImageView loadingView;
    private PhotoView photoView;
    private SimpleDraweeView draweeView;
    private AnimationDrawable loadingAnim;

    private Uri imageUri;
    private Uri fallbackUri;
    private String imageName;

    /**
     * Created when the activity is constructed, so handleMessage runs on that thread's looper;
     * ResizeProcessor posts here so the view changes are not made on the image pipeline's thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 100 is sent only by ResizeProcessor.process, with the scaled bitmap as
                // obj.
                case 100:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap != null) {
                        photoView.setImageBitmap(bitmap);
                        // Clearing the drawee's bitmap and hiding it leaves the PhotoView as the
                        // only visible image.
                        draweeView.setImageBitmap(null);
                        draweeView.setVisibility(View.GONE);
                    }

                    // The spinner is stopped even when obj is null, so a null scale result does
                    // not leave it running.
                    loadingAnim.stop();
                    loadingView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail);

        // Stretches the window to full width and height after the layout is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);

        imageUri = getIntent().getParcelableExtra(StringDecoder.decode(""));
        fallbackUri = getIntent().getParcelableExtra(StringDecoder.decode(""));
        imageName = getIntent().getStringExtra(StringDecoder.decode(""));

        // initViews must run first, because startLoading reads the drawable of loadingView.
        initViews();
        startLoading();
    }

    private void initViews() {
        loadingView = (ImageView) findViewById(R.id.image_detail_loading);
        photoView = (PhotoView) findViewById(R.id.image_detail_img);
        draweeView = (SimpleDraweeView) findViewById(R.id.image_detail_sdvimg);
        draweeView.setVisibility(View.VISIBLE);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }

    private void startLoading() {
        // Assumes the loading view's drawable is an AnimationDrawable; any other drawable makes
        // this cast throw.
        loadingAnim = (AnimationDrawable) loadingView.getDrawable();
        loadingAnim.start();

        // With both URIs the listener-backed fallback path is used; with one URI, only that URI is
        // loaded and there is no retry; with none, a toast is shown and the screen closes without
        // loading.
        if (imageUri != null && fallbackUri != null) {
            loadWithFallback();
        } else if (imageUri != null) {
            loadImage(imageUri);
        } else if (fallbackUri != null) {
            loadImage(fallbackUri);
        } else {
            showToast2(StringDecoder.decode(""));
            finish();
        }
    }

    private void loadWithFallback() {
        // Decoding is bounded to half the screen in each dimension before the postprocessor runs,
        // e.g. 540 by 960 on a 1080 by 1920 screen.
        ImageRequest singleFallbackRequest = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2,
                        MyApplication.deviceInfo.screenHeight / 2))
                .setPostprocessor(new ResizeProcessor())
                .build();

        // The fallback URI is shown first as a low-resolution placeholder, and LoadListener reacts
        // to the outcome of the main request; passing the old controller lets Fresco reuse it.
        AbstractDraweeController singleFallbackController =
                com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setControllerListener(new LoadListener())
                        .setLowResImageRequest(ImageRequest.fromUri(fallbackUri))
                        .setImageRequest(singleFallbackRequest)
                        .setOldController(draweeView.getController())
                        .build();
        draweeView.setController(singleFallbackController);
    }

    private void loadImage(Uri uri) {
        ImageRequest singleFallbackRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2,
                        MyApplication.deviceInfo.screenHeight / 2))
                .setPostprocessor(new ResizeProcessor())
                .build();

        // No listener is attached here, so a failure on this path triggers no further retry, which
        // keeps onFailure from looping.
        AbstractDraweeController singleFallbackController =
                com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setImageRequest(singleFallbackRequest)
                        .setOldController(draweeView.getController())
                        .build();
        draweeView.setController(singleFallbackController);
    }

    /**
     * Fresco hands process the decoded bitmap; the scaled result is sent to the handler rather
     * than written back, and that message is what puts the image into the PhotoView.
     */
    class ResizeProcessor extends com.facebook.imagepipeline.request.BasePostprocessor {

        @Override
        public String getName() {
            return StringDecoder.decode("");
        }

        @Override
        public void process(Bitmap bitmap) {
            // Integer division happens before the multiply, so a 1000-pixel width gives 1000 / 3 =
            // 333, times 2 = 666, not 667.
            Bitmap bitmap1 = BitmapUtil.scale(bitmap,
                    MyApplication.deviceInfo.screenWidth / 3 * 2,
                    MyApplication.deviceInfo.screenHeight / 3 * 2);
            handler.obtainMessage(100, bitmap1).sendToTarget();
        }
    }

    /**
     * Attached only on the two-URI path, so fallbackUri is non-null whenever onFailure runs.
     */
    class LoadListener extends com.facebook.drawee.controller.BaseControllerListener<ImageInfo> {

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            loadingAnim.stop();
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            loadingAnim.stop();
            loadingView.setVisibility(View.GONE);
            // Retries with the fallback URI as the main request; the spinner is already hidden by
            // this point.
            loadImage(fallbackUri);
        }
    }

}
