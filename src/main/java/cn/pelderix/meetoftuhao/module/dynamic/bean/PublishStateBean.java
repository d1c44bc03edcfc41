/*
 * Carries one post from submission until the server accepts or rejects it: what to publish (type,
 * text, topics, privacy, location), the local media file or image list, the remote addresses
 * filled in after upload, and a status the publish task sets to 1 on success or 2 on failure.
 * Several accessor pairs are second names for the same field, so writing through either name
 * changes what both read. The class is Serializable, so every field type it holds, including
 * PublishImgFileBean, must stay serializable.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.Serializable;
import java.util.List;

/**
 * 发布动态
 *
 */

public class PublishStateBean implements Serializable {

    private static final long serialVersionUID = 7419228452229210970L;

    /**
     * Chooses the publish path: 0 publishes the text alone, 1 compresses and uploads the images
     * first, 2 uploads the media file first, and any other value fails at once.
     */
    private int type;//动态类型
    private String content; // 内容
    private Integer topicId; // 主题ID
    private List<String> topics; // 主题名称
    private int status;// 上传状态（1：上传成功 2:上传失败）
    /**
     * Read after a successful publish to choose one of three confirmation toasts: 2, 1, or any
     * other value.
     */
    private int privacy; // 隐私设置
    /**
     * Local media file sent by the type-2 upload; it is also read and written as the video url.
     */
    private String filePath; // 原始文件地址
    private Double duration; // 持续时间
    private String coverUrl;
    /**
     * Once non-empty, a repeated type-2 publish skips the media upload and publishes with this
     * address.
     */
    private String remoteUrl;
    private String remoteCoverUrl;
    /**
     * A non-null thumb url makes the published copy take both the cover and the thumb address.
     */
    private String remoteThumbUrl;
    private String remoteBigUrl;
    /**
     * For type 1 this list must not be null, because compression and upload iterate over it
     * without a check.
     */
    private List<PublishImgFileBean> images;
    /**
     * Latitude and longitude have getters only, so nothing in this class assigns them; the publish
     * request sends whatever values the object holds, 0.0 by default.
     */
    private double latitude;
    private double longitude;
    private Integer syncFlag; // 同步标记
    private int fromType; // 来源
    private String videoUploadKey;
    private String coverUploadKey;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public List<String> getTopics() {
        return topics;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Double getDuration() {
        return duration;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getRemoteCoverUrl() {
        return remoteCoverUrl;
    }

    public void setRemoteCoverUrl(String remoteCoverUrl) {
        this.remoteCoverUrl = remoteCoverUrl;
    }

    public String getRemoteThumbUrl() {
        return remoteThumbUrl;
    }

    public void setRemoteThumbUrl(String remoteThumbUrl) {
        this.remoteThumbUrl = remoteThumbUrl;
    }

    public String getRemoteBigUrl() {
        return remoteBigUrl;
    }

    public void setRemoteBigUrl(String remoteBigUrl) {
        this.remoteBigUrl = remoteBigUrl;
    }

    public List<PublishImgFileBean> getImages() {
        return images;
    }

    public void setImages(List<PublishImgFileBean> images) {
        this.images = images;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Second name for status.
     */
    public int getState() {
        return status;
    }

    public Integer getSyncFlag() {
        return syncFlag;
    }

    public void setSyncFlag(Integer syncFlag) {
        this.syncFlag = syncFlag;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Same field as getImages and setImages; setting through either replaces the one shared list.
     */
    public List<PublishImgFileBean> getImageFiles() {
        return images;
    }

    public void setImageFiles(List<PublishImgFileBean> images) {
        this.images = images;
    }

    /**
     * The video accessors below map onto filePath, duration, coverUrl, remoteUrl and
     * remoteCoverUrl instead of fields of their own.
     */
    public String getVideoUrl() {
        return filePath;
    }

    public void setVideoUrl(String filePath) {
        this.filePath = filePath;
    }

    public Double getVideoDuration() {
        return duration;
    }

    public void setVideoDuration(Double duration) {
        this.duration = duration;
    }

    public String getVideoCover() {
        return coverUrl;
    }

    public void setVideoCover(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUploadedVideoUrl() {
        return remoteUrl;
    }

    public void setUploadedVideoUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getUploadedCoverUrl() {
        return remoteCoverUrl;
    }

    public void setUploadedCoverUrl(String remoteCoverUrl) {
        this.remoteCoverUrl = remoteCoverUrl;
    }

    public String getVideoUploadKey() {
        return videoUploadKey;
    }

    public void setVideoUploadKey(String videoUploadKey) {
        this.videoUploadKey = videoUploadKey;
    }

    public String getCoverUploadKey() {
        return coverUploadKey;
    }

    public void setCoverUploadKey(String coverUploadKey) {
        this.coverUploadKey = coverUploadKey;
    }

    @Override
    public String toString() {
        // The images section is appended only for a non-empty list: the count, then each image's
        // index and text, then a closing decoded marker.
        StringBuilder content = new StringBuilder();
        content.append(StringDecoder.decode("") + type);
        content.append(StringDecoder.decode("") + this.content);
        content.append(StringDecoder.decode("") + topicId);
        content.append(StringDecoder.decode("") + privacy);
        content.append(StringDecoder.decode("") + filePath);
        content.append(StringDecoder.decode("") + duration);
        content.append(StringDecoder.decode("") + coverUrl);
        content.append(StringDecoder.decode("") + remoteUrl);

        if (images != null && !images.isEmpty()) {
            content.append(StringDecoder.decode("") + images.size());
            for (int i = 0; i < images.size(); ++i) {
                content.append(i + StringDecoder.decode("") + images.get(i).toString());
            }
            content.append(StringDecoder.decode(""));
        }

        return content.toString();
    }


}
