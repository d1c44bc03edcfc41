/*
 * Models one feed post as a serializable set of fields: author, text, media URLs and sizes,
 * location, counters, like state, comments, topics, long-form sections and a paging cursor. Many
 * fields can be reached through several getters or setters under different names. Each alias
 * simply reads or writes that one field, so a value written through one alias is seen through all
 * the others. No method validates, copies or derives anything, apart from the like-state getter
 * that boxes its value and the comment getter that casts its list.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dynamic implements Serializable {

    /**
     * Fixed at 1L; changing it makes instances serialized earlier fail to deserialize with
     * InvalidClassException. Serializing an instance also needs every non-null object held in its
     * reference fields to be serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Read by getId, getDynamicId and getSortKey and written by setId and setDynamicId, so all
     * five work on one value.
     */
    private Long id;
    private Integer type;
    private String content;
    private String createTime;
    /**
     * Shared by the like, praise and zan accessors; after setPraiseCount(5), both getLikeCount and
     * getZanCount return 5.
     */
    private int likeCount;
    /**
     * isLiked, isPraised and getZanState all read this flag; getZanState boxes it into a Boolean
     * that is never null.
     */
    private boolean liked;
    private List<User> likeUsers;
    private String imageUrl;
    private String thumbUrl;
    private double latitude;
    private double longitude;
    private String address;
    private int commentCount;
    private int giftCount;
    private int viewCount;
    private String shareUrl;
    private List<DynamicComment> comments;
    private long ownerId;
    private boolean followed;
    private List<LongContentSection> sections;
    /**
     * Exposed both through getState and through getAuditState.
     */
    private int state;
    private String title;
    private Double placeLatitude;
    private Double placeLongitude;
    private String coverUrl;
    private String bigUrl;
    private Long publishTime;
    private String label;
    private int pictureCount;
    private User user;
    private List<Topics> topics;
    private List<Topic> topicList;
    private List<MultiPictureBean> pictures;
    private boolean hasMore;
    /**
     * Aliased as the load cursor through getLoadCursor and setLoadCursor. It is null until set, so
     * a caller that unboxes it must check for null first.
     */
    private Long nextCursor;
    private String videoUrl;
    /**
     * Returned by five getters (getLinkText, getAtUserName, getMentionName, getReplaceText and
     * getReplacement); setLinkText is its only setter.
     */
    private String linkText;
    /**
     * Read through getLinkId, getDateId and getTargetId, which all return this same string.
     */
    private String linkId;
    private DynamicTopicPush topicPush;
    private int topFlag;
    private int markFlag;
    private Long sourceTag;
    private Integer sourceType;
    private String theme;
    private int thumbWidth;
    private int thumbHeight;
    private double imageWidth;
    private double imageHeight;
    private String picUrl;
    private Long picId;
    /**
     * Public and mutable with no accessor, so callers read and write it directly.
     */
    public boolean playRequested;

    public Long getId() {
        return id;
    }

    public Long getDynamicId() {
        return id;
    }

    public Long getSortKey() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDynamicId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getContentText() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Same effect as setContent; both write the field read by getContent and getContentText.
     */
    public void b(String content) {
        this.content = content;
    }

    public String getTimeText() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getPraiseCount() {
        return likeCount;
    }

    public void setPraiseCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getZanCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isPraised() {
        return liked;
    }

    public void setPraised(boolean liked) {
        this.liked = liked;
    }

    public Boolean getZanState() {
        return liked;
    }

    public List<User> getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(List<User> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public List<User> getLikers() {
        return likeUsers;
    }

    public List<User> getPraiseUsers() {
        return likeUsers;
    }

    public void setPraiseUsers(List<User> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Same effect as setImageUrl.
     */
    public void h(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * The thumbnail getters and setters all work on thumbUrl.
     */
    public String getThumbnail() {
        return thumbUrl;
    }

    public void setThumbnailUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Writes address, exactly as setAddress does.
     */
    public void setPlace(String address) {
        this.address = address;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentCountValue() {
        return commentCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Casts the stored list to ArrayList without copying it. The list passed to setComments must
     * be an ArrayList or null; otherwise this call throws ClassCastException.
     */
    public ArrayList<DynamicComment> getComments() {
        return (ArrayList<DynamicComment>) comments;
    }

    public void setComments(List<DynamicComment> comments) {
        this.comments = comments;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public List<LongContentSection> getSections() {
        return sections;
    }

    public void setLongContentSections(List<LongContentSection> sections) {
        this.sections = sections;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPlaceLatitude(Double placeLatitude) {
        this.placeLatitude = placeLatitude;
    }

    public void setPlaceLongitude(Double placeLongitude) {
        this.placeLongitude = placeLongitude;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    /**
     * Returns publishTime, a boxed Long that may be null; the string createTime is a separate
     * field, read through getTimeText.
     */
    public Long getTime() {
        return publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns pictureCount, which is set on its own and is not computed from the size of the
     * pictures list.
     */
    public int getImageCount() {
        return pictureCount;
    }

    public void setPictureCount(int pictureCount) {
        this.pictureCount = pictureCount;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getAuthor() {
        return user;
    }

    public void setAuthor(User user) {
        this.user = user;
    }

    public List<Topics> getTopics() {
        return topics;
    }

    public void setTopics(List<Topics> topics) {
        this.topics = topics;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }

    public List<MultiPictureBean> getPictures() {
        return pictures;
    }

    public void setPictures(List<MultiPictureBean> pictures) {
        this.pictures = pictures;
    }

    /**
     * Returns the flag written by setHasMore; it is false until that setter runs.
     */
    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public Long getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(Long nextCursor) {
        this.nextCursor = nextCursor;
    }

    public Long getLoadCursor() {
        return nextCursor;
    }

    public void setLoadCursor(Long nextCursor) {
        this.nextCursor = nextCursor;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getMediaUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Same effect as setVideoUrl; getMediaUrl reads the same field.
     */
    public void g(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getAtUserName() {
        return linkText;
    }

    public String getMentionName() {
        return linkText;
    }

    public String getReplaceText() {
        return linkText;
    }

    public String getReplacement() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getDateId() {
        return linkId;
    }

    public String getTargetId() {
        return linkId;
    }

    public DynamicTopicPush getTopicPush() {
        return topicPush;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public int getMarkFlag() {
        return markFlag;
    }

    /**
     * Returns the same state field as getState.
     */
    public int getAuditState() {
        return state;
    }

    public Long getSourceTag() {
        return sourceTag;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public String getTheme() {
        return theme;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public double getImageWidth() {
        return imageWidth;
    }

    public double getImageHeight() {
        return imageHeight;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Long getPicId() {
        return picId;
    }

    public void setPicId(Long picId) {
        this.picId = picId;
    }
}
