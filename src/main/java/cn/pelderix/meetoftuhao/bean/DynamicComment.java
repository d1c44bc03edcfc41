/*
 * Holds one comment on a feed post as serializable string and id fields, plus an optional content
 * section. Many accessors share a field under unrelated names. The author-name pair reads and
 * writes userId, getCreatedTime and setCreatedTime work on nickname, and getImageUrl and
 * setReplyCreatedTime work on replyNickname. So the field in each method body, not the method
 * name, decides what gets stored.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicComment implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long commentId;
    /**
     * Written by setUserId and setAuthorName and read by getUserId and getAuthorName.
     */
    private String userId;
    /**
     * Four setters write nickname (setNickname, setUserName, setCreatedTime and setIntro), so the
     * last one called decides the value. getUserName and getCreatedTime both read it.
     */
    private String nickname;
    /**
     * Four setters write this field (setExtra, setReplyUserId, setReplyToUserId and
     * setReplyAuthorName), and getExtra is its only getter.
     */
    private String replyUserId;
    /**
     * getImageUrl returns this field, and four setters write it: setImageUrl, setReplyNickname,
     * setReplyToNickname and setReplyCreatedTime.
     */
    private String replyNickname;
    private String content;
    /**
     * Written by both setCreateTime and setTime and read back through getTime.
     */
    private String createTime;
    private String avatar;
    private String type;
    private String location;
    /**
     * For a comment with a non-null section to serialize, the section must itself be serializable;
     * LongContentSection implements Serializable.
     */
    private LongContentSection section;

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public void setId(Long commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAuthorName() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAuthorName(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return nickname;
    }

    public String getCreatedTime() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserName(String nickname) {
        this.nickname = nickname;
    }

    public void setCreatedTime(String nickname) {
        this.nickname = nickname;
    }

    public void setIntro(String nickname) {
        this.nickname = nickname;
    }

    public String getExtra() {
        return replyUserId;
    }

    public void setExtra(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyToUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyAuthorName(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getImageUrl() {
        return replyNickname;
    }

    public void setImageUrl(String replyNickname) {
        this.replyNickname = replyNickname;
    }

    public void setReplyNickname(String replyNickname) {
        this.replyNickname = replyNickname;
    }

    public void setReplyToNickname(String replyNickname) {
        this.replyNickname = replyNickname;
    }

    public void setReplyCreatedTime(String replyNickname) {
        this.replyNickname = replyNickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTime() {
        return createTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSection(LongContentSection section) {
        this.section = section;
    }

    public LongContentSection getSection() {
        return section;
    }
}
