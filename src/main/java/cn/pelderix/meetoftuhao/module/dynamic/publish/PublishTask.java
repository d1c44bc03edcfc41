/*
 * Publishes one post by chaining the preparation steps for its type to a final publish request
 * with id 333. Type 1 compresses images on a background thread; a handler message (114) then
 * starts one upload task per image, each upload answers with message 201, and publishing starts
 * when the count of finished images reaches the list size. Type 2 uploads the media file (request
 * id 202) and publishes from that response, while type 0 publishes directly. Every path ends by
 * setting the bean's status and broadcasting the result, and a successful publish also stores a
 * local copy of the post in the application.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.BitmapUtil;
import frame.listener.ProgressCallback;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态发布异步任务 执行的任务有 压缩、上传、发布 三个
 *
 */

public class PublishTask extends RequestTask {
    private PublishStateBean publishState;
    /**
     * Counts images that already had a url plus uploads that reported success; it only grows and
     * is never reset.
     */
    private int uploadedCount = 0;
    private Context context;

    public PublishTask(PublishStateBean bean) {
        publishState = bean;
        // The application context is used for toasts and broadcasts, so neither depends on any
        // screen.
        context = MyApplication.getInstance();//上下文
    }

    /**
     * 开始执行任务
     */
    @Override
    public void run() {
        Logger.log(StringDecoder.decode(""), publishState.toString());
        // 根据动态类型执行操作
        switch (publishState.getType()) {
            case 0:
                submitDynamic();//提交发布
                break;
            case 1://图片
                compressImages();//图片压缩
                break;
            case 2://媒体文件
                uploadMedia();//上传媒体文件
                break;
            default:
                onPublishFailed();//发布失败
                break;
        }

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }


    /**
     * 提交动态
     */
    private void submitDynamic() {
        // Sends whatever remote url and image list the bean holds at this moment, so it must run
        // only after the uploads have filled them in; the argument before the images is always
        // null here.
        RequestFactory
                .publishRequest(publishState.getContent(), publishState.getType(), publishState.getRemoteUrl(),
                        publishState.getTopicId(), publishState.getTopics(),
                        publishState.getLatitude(), publishState.getLongitude(),
                        null, publishState.getImages())
                .execute(this, 333, StringDecoder.decode(""));
    }

    /**
     * 上传媒体数据（视频/音频）
     */
    private void uploadMedia() {
        // 数据已存在远程端
        if (!TextUtils.isEmpty(publishState.getRemoteUrl())) {
            submitDynamic();
            return;
        }

        // 执行媒体数据上传
        try {
            File file = new File(publishState.getFilePath());
            // Upload type 1 marks a media file sent with its duration and cover; quality and size
            // are 0 because no image compression applies.
            RequestFactory.photoUploadRequest(file, 1, publishState.getDuration(),
                    publishState.getCoverUrl(), progressListener, 0, 0, 0)
                    .execute(this, 202, StringDecoder.decode(""));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            onPublishFailed();
        }
    }

    /**
     * 压缩完成与图片上传结果处理
     */
    private Handler handler = new Handler() {
        // Created without a Looper argument, so it runs on the thread that constructed this task;
        // the compression thread posts 114 here, which moves the upload step back onto that
        // thread.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 114:
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    uploadImages();
                    break;
                case 201:
                    // A false or missing result fails the post; a true one is counted. Example: 3
                    // images where one already had a url start the count at 1, and two successes
                    // raise it to 3, which publishes.
                    Boolean result = (Boolean) msg.obj;
                    if (result == null || !result) {
                        onPublishFailed();
                        break;
                    }
                    uploadedCount += 1;
                    if (uploadedCount >= publishState.getImages().size()) {
                        submitDynamic();
                    }
                    break;
            }
        }

        ;
    };

    /**
     * 图片上传
     */
    private void uploadImages() {
        // Images with a url count as done without an upload; every other image gets its own upload
        // task, whose run is called in turn.
        for (final PublishImgFileBean bean : publishState.getImages()) {
            // 已存在远程
            if (!TextUtils.isEmpty(bean.getUrl())) {
                uploadedCount += 1;
                continue;
            }

            ImageUploadTask task = new ImageUploadTask(handler, bean);
            task.run();
        }
        // every image was already uploaded: no upload answer will come to submit it
        if (uploadedCount >= publishState.getImages().size()) {
            submitDynamic();
        }
    }

    /**
     * 图片压缩
     */
    private void compressImages() {
        // Encoding runs on a new thread; every image is visited before 114 is posted, because an
        // image whose compression fails keeps its original file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (PublishImgFileBean bean : publishState.getImages()) {
                    // 已存在远程
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        // Skips images that are already uploaded and images whose compressed copy
                        // from an earlier attempt still exists.
                        continue;
                    }

                    if (!TextUtils.isEmpty(bean.getCompressedPath())) {
                        File file = new File(bean.getCompressedPath());
                        if (file.exists()) {
                            continue;
                        }
                    }

                    String path = compressImage(bean);
                    // A null path leaves compressedPath unchanged, and the upload then falls back
                    // to the original file if no compressed file exists.
                    if (path != null) {
                        bean.setCompressedPath(path);
                    }
                }

                handler.obtainMessage(114).sendToTarget();
            }
        }).start();
    }

    /**
     * Returns the path of a smaller JPEG, or null when the original should be sent as it is: when
     * it is under 100 KB, when neither pass makes it smaller, or on any exception.
     */
    private String compressImage(PublishImgFileBean bean) {
        Logger.log(StringDecoder.decode(""), "" + bean.getFilePath());
        Bitmap bm = null;
        int setQuality = 100;

        try {
            File srcFile = new File(bean.getFilePath());

            // Size in KB, rounded up: 150,000 bytes gives 149,999 / 1024 + 1 = 146 + 1 = 147,
            // while an empty or missing file gives 1 and is skipped.
            int srcSize = (int) ((srcFile.length() - 1) / 1024 + 1);
            Logger.log(StringDecoder.decode(""), srcSize + StringDecoder.decode(""));

            if (srcSize < 100) {
                return null;
            }

            // Larger files get a lower quality: 147 KB uses 80, 300 KB uses 50 and 500 KB uses 30.
            if (srcSize < 200) {
                setQuality = 80;
            } else if (srcSize < 400) {
                setQuality = 50;
            } else {
                setQuality = 30;
            }

            // The file name contains the current time in milliseconds, and the parent folder is
            // created first if it is missing.
            File dstFile = new File(MyApplication.filesDirPath, StringDecoder.decode("") +
                    String.valueOf(System.currentTimeMillis()) + StringDecoder.decode(""));

            if (!dstFile.exists()) {
                dstFile.getParentFile().mkdirs();
                dstFile.createNewFile();
            }

            // First pass: the scaled load of the source is encoded at the quality of its tier.
            bm = BitmapUtil.loadScaledBitmap(srcFile, 0);

            int size = 0;
            if (bm != null) {
                Logger.log(StringDecoder.decode(""), "" + setQuality);
                bm.compress(Bitmap.CompressFormat.JPEG, setQuality,
                        new FileOutputStream(dstFile));

                size = (int) ((dstFile.length() - 1) / 1024 + 1);
                Logger.log(StringDecoder.decode(""), size + StringDecoder.decode(""));
            }

            // An empty result or one larger than the source triggers a second pass, which decodes
            // sampled toward 720x1280 and encodes at a fixed 80 into a new file; if that is still
            // larger, null keeps the original.
            if (size == 0 || size > srcSize) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

                bm = BitmapUtil.decodeSampled(bean.getFilePath(), 720, 1280);

                if (dstFile.exists()) {
                    dstFile.delete();
                }

                dstFile.createNewFile();

                bm.compress(Bitmap.CompressFormat.JPEG, 80,
                        new FileOutputStream(dstFile));

                size = (int) ((dstFile.length() - 1) / 1024 + 1);
                Logger.log(StringDecoder.decode(""), size + StringDecoder.decode(""));

                Logger.log(StringDecoder.decode(""), "" + bean.getWidth());
                Logger.log(StringDecoder.decode(""), "" + bean.getHeight());

                Logger.log(StringDecoder.decode(""), "" + bm.getWidth());
                Logger.log(StringDecoder.decode(""), "" + bm.getHeight());

                if (size == 0 || size > srcSize) {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    return null;
                }

                // Only the second pass changes the pixel size, so only then are the bean's width
                // and height updated, while the first pass records its quality instead.
                bean.setWidth(bm.getWidth());
                bean.setHeight(bm.getHeight());
            } else {
                bean.setQuality(setQuality);
            }

            return dstFile.getPath();

        } catch (Exception e) {
            // Any exception is only logged and leads to the null return below.
            Logger.log("", StringDecoder.decode(""));
        } finally {
            // Recycles the bitmap that bm refers to last, whether the attempt succeeded or failed.
            recycleBitmap(bm);
        }

        return null;
    }

    /**
     * 释放图片
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Progress is ignored; the media upload request only needs a callback to report to.
     */
    ProgressCallback progressListener = new ProgressCallback() {
        @Override
        public void onProgress(int current) {
        }
    };

    /**
     * 请求回调数据
     */
    @Override
    public void onResponse(ApiResponse response, int requestId) {
        // Handles both the media upload (202) and the publish (333); a response without JSON fails
        // the post in either case.
        JSONObject jo = response.getJson();
        Logger.log(StringDecoder.decode(""), jo + "");
        // 请求失败
        if (jo == null) {
            onPublishFailed();
            return;
        }
        int code = jo.optInt(StringDecoder.decode(""));
        switch (requestId) {
            case 202: // 媒体上传
                if (code == 0) {
                    JSONObject data = jo.optJSONObject(StringDecoder.decode(""));
                    // 保存远程端的媒体数据
                    publishState.setRemoteUrl(data.optString(StringDecoder.decode("")));
                    publishState.setRemoteCoverUrl(data.optString(StringDecoder.decode("")));
                    publishState.setRemoteThumbUrl(data.optString(StringDecoder.decode("")));
                    publishState.setRemoteBigUrl(data.optString(StringDecoder.decode("")));

                    submitDynamic();
                } else {
                    onPublishFailed();
                }
                break;

            case 333: // 动态发布
                if (publishState.getTopics() != null && !publishState.getTopics().isEmpty()) {
                    // Set whenever the post had topics, before the code is checked, so it is also
                    // set when publishing then fails.
                    PrefsUtils.putBoolean(StringDecoder.decode(""), true);
                }
                // Codes 1 and 2 fail with a toast, showing the server text or a fixed text; 3
                // shows the server text and still counts as published; 0 publishes without a
                // toast; any other code fails.
                switch (code) {
                    case 0: // 发布成功
                        break;
                    case 1:
                        Toast.makeText(context, jo.optString(StringDecoder.decode("")),
                                Toast.LENGTH_SHORT).show();
                        onPublishFailed();
                        return;
                    case 2:
                        Toast.makeText(context,
                                StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        onPublishFailed();
                        return;
                    case 3:
                        Toast.makeText(context, jo.optString(StringDecoder.decode("")),
                                Toast.LENGTH_SHORT).show();
                        break;
                    default: // 异常
                        onPublishFailed();
                        return;


                }

                // When the user config exists and its getUserId check returns true, one of three
                // messages is chosen by privacy: 2, 1, or any other value.
                if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.getUserId()) {
                    if (publishState.getPrivacy() == 2) {
                        Toast.makeText(context, StringDecoder.decode(""),
                                Toast.LENGTH_SHORT).show();
                    } else if (publishState.getPrivacy() == 1) {
                        Toast.makeText(context, StringDecoder.decode(""),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, StringDecoder.decode(""),
                                Toast.LENGTH_SHORT).show();
                    }

                }

                // Builds the local Dynamic that is stored in MyApplication.lastDynamic below; its
                // id and publish time come from the response, and the rest comes from the bean.
                Dynamic dynamic = new Dynamic();
                dynamic.setContent(publishState.getContent());
                dynamic.setId(Long.valueOf(jo.optLong(StringDecoder.decode(""))));

                // The cover and thumb urls are copied together, and only when a thumb url exists.
                if (publishState.getRemoteThumbUrl() != null) {
                    dynamic.setCoverUrl(publishState.getRemoteCoverUrl());
                    dynamic.setThumbUrl(publishState.getRemoteThumbUrl());
                }
                if (publishState.getRemoteBigUrl() != null) {
                    dynamic.setBigUrl(publishState.getRemoteBigUrl());
                }
                // Each image becomes a picture entry in list order, with the response id at the
                // same index when the array has one: 3 images and 2 ids leave the third entry
                // without an id.
                if (publishState.getImages() != null && !publishState.getImages().isEmpty()) {
                    JSONArray ids = jo.optJSONArray(StringDecoder.decode(""));
                    ArrayList<MultiPictureBean> pictruesList = new ArrayList<>();
                    for (int i = 0; i < publishState.getImages().size(); ++i) {
                        MultiPictureBean multi = new MultiPictureBean();
                        PublishImgFileBean img = publishState.getImages().get(i);

                        if (ids != null && ids.length() > i) {
                            multi.setId(Long.valueOf(ids.optLong(i)));
                        }
                        multi.setSmallUrl(img.getSmallUrl());
                        multi.setBigUrl(img.getBigUrl());
                        multi.setWidth(img.getWidth());
                        multi.setHeight(img.getHeight());
                        multi.setIndex(i);
                        pictruesList.add(multi);
                    }
                    dynamic.setPictures(pictruesList);
                }
                // Maps the publish type to the Dynamic type: 0 becomes 2, 1 stays 1, 2 becomes 0,
                // and anything else becomes -1.
                int type = -1;
                switch (publishState.getType()) {
                    case 0:
                        type = 2;
                        break;
                    case 1:
                        type = 1;
                        break;
                    case 2:
                        type = 0;
                        break;
                    default:
                        break;
                }

                dynamic.setType(Integer.valueOf(type));
                dynamic.setPublishTime(Long.valueOf(jo.optLong(StringDecoder.decode(""))));
                dynamic.setUser(MyApplication.currentUser);
                dynamic.getUser().setProvinceCode(MyApplication.getSavedString4());
                dynamic.getUser().setCoverUrl(MyApplication.getSavedString3());
                dynamic.setLabel(StringDecoder.decode(""));
                dynamic.setCommentCount(0);
                dynamic.setComments(new ArrayList<DynamicComment>());

                ArrayList<Topics> topicsList = new ArrayList<Topics>();

                // Topic names and ids are paired by index up to the shorter array: 3 names and 2
                // ids give 2 topics.
                JSONArray names = jo.optJSONArray(StringDecoder.decode(""));
                JSONArray ids = jo.optJSONArray(StringDecoder.decode(""));
                if (names != null && ids != null) {
                    int maxSize = names.length() <= ids.length() ? names.length() : ids.length();
                    for (int i = 0; i < maxSize; ++i) {
                        Topics topics = new Topics();
                        topics.setName(names.optString(i));
                        topics.setId(ids.optLong(i));
                        topicsList.add(topics);
                    }
                }

                dynamic.setTopics(topicsList);
                dynamic.setLiked(false);
                dynamic.setLikeCount(0);
                dynamic.setLikeUsers(new ArrayList<User>());
                // Stored before the success broadcast is sent, so a receiver already finds it when
                // the broadcast arrives.
                MyApplication.lastDynamic = dynamic;
                onPublishSuccess();
                break;
            default:
                onPublishFailed();
                break;
        }

    }

    @Override
    public void onError(int requestId) {
        onPublishFailed();
    }

    // 失败处理
    private void onPublishFailed() {
        // A failed post stays in the pending list with status 2.
        publishState.setStatus(2);
        broadcastResult(2);
    }

    // 成功处理
    private void onPublishSuccess() {
        publishState.setStatus(1);// 发送成功
        // Only success removes the bean from the pending list.
        PublishManager.pendingList.remove(publishState);
        broadcastResult(1);
    }

    // 广播发送
    private void broadcastResult(int result) {
        // The broadcast result matches the status just set: 1 for success, 2 for failure.
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), result);
        context.sendBroadcast(intent);
    }
}
