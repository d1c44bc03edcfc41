/*
 * Serializable picture record: full and thumbnail URLs, the owning dynamic's id, praise and
 * comment counts, type, audit and state values, time, size and a selection flag. The single-letter
 * overloads a, b, c, d and e repeat the setters and are resolved by argument type, so each a
 * overload writes a different field. Size, time, audit and state values are only written; getType
 * and getVideoFlag read the same type.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Pic implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long while setId takes a long, so getId returns null until a setter runs and never
     * returns null after one has.
     */
    private Long id;
    private String url;
    private String thumbUrl;
    private String pictureInfo;
    /**
     * Boxed like id; getDynamicId returns null until setDynamicId runs.
     */
    private Long dynamicId;
    private int praiseCount;
    private int commentCount;
    private int type;
    private int auditState;
    private int state;
    /**
     * Boxed; setTime accepts null and stores it.
     */
    private Long time;
    private double width;
    private double height;
    private boolean selected;

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * a(5L) writes id. a with a String writes url, with an int writes praiseCount, and with an
     * Integer writes type.
     */
    public void a(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void a(String url) {
        this.url = url;
    }

    /**
     * Writes url, as setUrl and a(String) do.
     */
    public void c(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * b with a String writes thumbUrl; b with an int writes commentCount.
     */
    public void b(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPictureInfo() {
        return pictureInfo;
    }

    public Long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void a(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void b(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns type, as getType does.
     */
    public int getVideoFlag() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * For an int argument Java picks a(int) over this overload, so a(3) sets praiseCount and only
     * a boxed Integer reaches type. A null Integer throws NullPointerException when unboxed into
     * the int field.
     */
    public void a(Integer type) {
        this.type = type;
    }

    /**
     * Writes type, as setType does.
     */
    public void c(int type) {
        this.type = type;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    /**
     * d writes auditState and e writes state, as their named setters do.
     */
    public void d(int auditState) {
        this.auditState = auditState;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void e(int state) {
        this.state = state;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
