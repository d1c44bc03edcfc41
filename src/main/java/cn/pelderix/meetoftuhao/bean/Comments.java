package cn.pelderix.meetoftuhao.bean;

public class Comments {

    private Long commentId;
    private int type;
    private String content;
    private String time;
    private long replyToId;
    private String replyName;
    private int praiseCount;
    private int praised;
    private User user;
    private int floor;
    private String summary;

    public Comments() {
    }

    public Comments(User user, String content, String replyName, long replyToId, long commentId, int floor) {
        this.user = user;
        this.content = content;
        this.replyName = replyName;
        this.replyToId = replyToId;
        this.commentId = commentId;
        this.floor = floor;
    }

    public Long getId() {
        return commentId;
    }

    public Long getServerId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public void setId(Long commentId) {
        this.commentId = commentId;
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

    public void setTime(String time) {
        this.time = time;
    }

    public Long getReplyToId() {
        return replyToId;
    }

    public long getCreateTime() {
        return replyToId;
    }

    public void setReplyToId(long replyToId) {
        this.replyToId = replyToId;
    }

    public void setTargetId(long replyToId) {
        this.replyToId = replyToId;
    }

    public String getDetail() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public int getReplyCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setReplyCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getLikeCount() {
        return praised;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    public void setPraiseType(int praised) {
        this.praised = praised;
    }

    public void setLikeCount(int praised) {
        this.praised = praised;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getCommentNo() {
        return floor;
    }

    public int getStatus() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public String getSummary() {
        return summary;
    }
}
