package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class AppointmentMessage {

    private Long id;
    private User user;
    private List<DateTheme> dateThemes;
    private ReplyData replyInfo;
    private List<Comments> comments;
    private List<Comments> hotComments;
    private String imageUrl;
    private int viewCount;
    private int commentCount;
    private String title;
    private String dateTypeName;
    private String address;
    private String content;
    private Double distance;
    private String dateTime;
    private long publishTime;
    private long createTime;
    private String createTimeText;
    private int payType;
    private int state;
    private Integer replyStatus;
    private int replyState;
    private long giftId;
    private Long replyId;
    private Double replyPrice;
    private Double latitude;
    private Double longitude;
    private Double price;
    private Double cost;
    private boolean hasMore;
    private int replyCount;
    private int sex;
    private String theme;
    private String themeName;
    private int themeType;
    private int countdown;
    private int timeType;
    private String remark;
    private String city;
    private Integer score;
    private Integer messageType;
    private int level;
    private String tag;
    private int weight;
    private String occupation;
    private String name;
    private int rank;
    private int reply;
    private Ad ad;
    private Integer joinState;
    private int joinStatus;
    private int dateType;
    private int inviteType;
    private Long publisherId;
    private Integer categoryId;
    private int byCar;
    private int authenticate;
    private int visibleFlag;
    private Integer operation;
    private long themeId;
    private String videoUrl;
    private String videoCover;
    private double imageWidth;
    private double imageHeight;
    private long placeId;
    private int peopleCount;
    private int costType;
    private int signUpCount;
    private int genderLimit;
    private int matchState;
    private int entryCount;
    private int inviteeCount;
    private int intervalSeconds;
    private long endTime;
    private long updateTime;
    private int praiseCount;
    private int payState;
    private String goodsName;
    private double goodsPrice;
    private long goodsId;
    private String source;
    private String placeName;
    private String placeAddress;
    private int onlineState;
    private Integer acceptCount;
    private Integer applyCount;
    private Integer rejectCount;
    private Integer finishCount;
    private String arriveState;
    private Integer type;

    public Long getId() {
        return id;
    }

    public Long getUserId() {
        return id;
    }

    public Long getAppointmentId() {
        return id;
    }

    public Long getDateId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAppointmentId(Long id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public User getPublisher() {
        return user;
    }

    public User getSponsor() {
        return user;
    }

    public User getPartner() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setPublisher(User user) {
        this.user = user;
    }

    public List<DateTheme> getDateThemes() {
        return dateThemes;
    }

    public void setPartner(List<DateTheme> dateThemes) {
        this.dateThemes = dateThemes;
    }

    public ReplyData getReplyInfo() {
        return replyInfo;
    }

    public void setReplyData(ReplyData replyInfo) {
        this.replyInfo = replyInfo;
    }

    public List<Comments> getComments() {
        return comments;
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }

    public List<Comments> getHotComments() {
        return hotComments;
    }

    public void setTopComments(List<Comments> hotComments) {
        this.hotComments = hotComments;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPicUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getBrowseCount() {
        return viewCount;
    }

    public int getGender() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getEducation() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeName() {
        return dateTypeName;
    }

    public String getDateTypeName() {
        return dateTypeName;
    }

    public void setDateTypeName(String dateTypeName) {
        this.dateTypeName = dateTypeName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String content) {
        this.content = content;
    }

    public void h(String content) {
        this.content = content;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setStartTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void b(String dateTime) {
        this.dateTime = dateTime;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTime(String createTimeText) {
        this.createTimeText = createTimeText;
    }

    public int getConsumption() {
        return payType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void b(int payType) {
        this.payType = payType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int state) {
        this.state = state;
    }

    public Integer getReplyStatus() {
        return replyStatus;
    }

    public int getReplyState() {
        return replyState;
    }

    public void setReplyState(int replyState) {
        this.replyState = replyState;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public Double getReplyPrice() {
        return replyPrice;
    }

    public void setReplyPrice(Double replyPrice) {
        this.replyPrice = replyPrice;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getCost() {
        return cost;
    }

    public Double getBudget() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTheme() {
        return theme;
    }

    public String getCategory() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDistrict() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getTimeType() {
        return timeType;
    }

    public int getRemark() {
        return timeType;
    }

    public int getCount() {
        return timeType;
    }

    public int getTimePeriod() {
        return timeType;
    }

    public int getDateTypeCode() {
        return timeType;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public int getWeight() {
        return weight;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public int getReply() {
        return reply;
    }

    public int getHeight() {
        return reply;
    }

    public Ad getAd() {
        return ad;
    }

    public Integer getJoinState() {
        return joinState;
    }

    public void setInviteState(Integer joinState) {
        this.joinState = joinState;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public int getDateType() {
        return dateType;
    }

    public int getInviteType() {
        return inviteType;
    }

    public Long getSponsorId() {
        return publisherId;
    }

    public Long getCreatorId() {
        return publisherId;
    }

    public void setPublisherId(Long publisherId) {
        this.publisherId = publisherId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public int getByCar() {
        return byCar;
    }

    public int getAuthenticate() {
        return authenticate;
    }

    public int getVisibleFlag() {
        return visibleFlag;
    }

    public Integer getOperation() {
        return operation;
    }

    public long getThemeId() {
        return themeId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public double getImageWidth() {
        return imageWidth;
    }

    public double getImageHeight() {
        return imageHeight;
    }

    public long getPlaceId() {
        return placeId;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public void setCostType(int costType) {
        this.costType = costType;
    }

    public void setSignUpCount(int signUpCount) {
        this.signUpCount = signUpCount;
    }

    public void setGenderLimit(int genderLimit) {
        this.genderLimit = genderLimit;
    }

    public void setMatchState(int matchState) {
        this.matchState = matchState;
    }

    public void setEntryCount(int entryCount) {
        this.entryCount = entryCount;
    }

    public void setInviteeCount(int inviteeCount) {
        this.inviteeCount = inviteeCount;
    }

    public void setIntervalSeconds(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPlaceAddress(String placeAddress) {
        this.placeAddress = placeAddress;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public void setAcceptCount(Integer acceptCount) {
        this.acceptCount = acceptCount;
    }

    public void setApplyCount(Integer applyCount) {
        this.applyCount = applyCount;
    }

    public void setRejectCount(Integer rejectCount) {
        this.rejectCount = rejectCount;
    }

    public void setFinishCount(Integer finishCount) {
        this.finishCount = finishCount;
    }

    public void setArriveState(String arriveState) {
        this.arriveState = arriveState;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
