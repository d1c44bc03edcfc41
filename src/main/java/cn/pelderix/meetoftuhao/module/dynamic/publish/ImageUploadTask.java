/*
 * Uploads one image of a pending post and reports the outcome to the owning publish task. run
 * picks the file to send and starts the photo upload with request id 201, and the request
 * framework then calls onResponse or onError on this object. Each outcome handled here ends in a
 * message with what 201 and a Boolean on the given handler, which is how the publish task counts
 * finished images.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.os.Handler;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;

import frame.listener.ProgressCallback;
import frame.util.Logger;
import frame.upload.request.ApiResponse;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 图片上传异步 执行的任务： 上传图片 ；图片地址保存
 *
 */

public class ImageUploadTask extends RequestTask {

    /**
     * The same object as in the post's image list, so the remote urls written here on success are
     * what the publish request later sends.
     */
    private PublishImgFileBean image;
    private Handler handler;

    public ImageUploadTask(Handler handler, PublishImgFileBean image) {
        this.handler = handler;
        this.image = image;
    }

    /**
     * 开始执行上传图片任务
     */
    @Override
    public void run() {
        super.run();

        try {
            File imgFile = null;
            // Prefers the compressed copy and falls back to the original when no copy was made or
            // the copy has since been removed.
            if (!TextUtils.isEmpty(image.getCompressedPath())) {
                imgFile = new File(image.getCompressedPath());
            }

            if (imgFile == null || !imgFile.exists()) {
                imgFile = new File(image.getFilePath());
            }

            // Sends upload type 0 with the image's quality and size; a FileNotFoundException while
            // building the request is reported as a failure.
            RequestFactory.photoUploadRequest(imgFile, 0, null, null,
                    progressListener, image.getQuality(), image.getWidth(),
                    image.getHeight()).execute(this, 201, StringDecoder.decode(""));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            sendResult(false);
        }
    }

    /**
     * 请求回调
     */
    @Override
    public void onResponse(ApiResponse response, int requestId) {
        JSONObject jo = response.getJson();
        Logger.log(StringDecoder.decode(""), jo + "");
        // 操作失败
        if (jo == null) {
            sendResult(false);
            return;
        }

        // Code 0 is success; any other code, or a request id other than 201, is reported as a
        // failure.
        int code = jo.optInt(StringDecoder.decode(""));
        switch (requestId) {
            case 201:
                if (code == 0) {
                    // 成功处理
                    JSONObject data = jo.optJSONObject(StringDecoder.decode(""));
                    // 保存远程上传后的地址
                    image.setUrl(data.optString(StringDecoder.decode("")));
                    image.setSmallUrl(data.optString(StringDecoder.decode("")));
                    image.setBigUrl(data.optString(StringDecoder.decode("")));

                    // 删除压缩后的图片
                    if (!TextUtils.isEmpty(image.getCompressedPath())) {
                        File file = new File(image.getCompressedPath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    sendResult(true);
                } else {
                    sendResult(false);
                }
                break;
            default:
                sendResult(false);
                break;
        }
    }

    /**
     * Progress is ignored; the upload request only needs a callback to report to.
     */
    ProgressCallback progressListener = new ProgressCallback() {
        @Override
        public void onProgress(int current) {
        }
    };

    /**
     * 数据发送
     */
    private void sendResult(boolean success) {
        handler.obtainMessage(201, Boolean.valueOf(success)).sendToTarget();
    }

    @Override
    public void onError(int requestId) {
        sendResult(false);

    }
}
