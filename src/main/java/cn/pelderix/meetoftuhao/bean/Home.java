/*
 * Gathers home screen data: a flash image with its link and type, hot topics, a notice, ads with a
 * display mode, and a page of feed posts. The flash fields can only be written here, and
 * adShowType can only be read.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class Home {

    private String flashImageUrl;
    private String flashLinkUrl;
    private int flashType;
    private List<Topic> topics;
    private Notice notice;
    private List<Ad> ads;
    /**
     * Holds a page of posts together with its nextPage and hasMore values.
     */
    private HomeDynamicList dynamicList;
    private int adShowType;

    public void setFlashImageUrl(String flashImageUrl) {
        this.flashImageUrl = flashImageUrl;
    }

    public void setFlashLinkUrl(String flashLinkUrl) {
        this.flashLinkUrl = flashLinkUrl;
    }

    public void setFlashType(int flashType) {
        this.flashType = flashType;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    /**
     * Writes topics, the list that getTopics returns.
     */
    public void setHotTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }

    public HomeDynamicList getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(HomeDynamicList dynamicList) {
        this.dynamicList = dynamicList;
    }

    public int getAdShowType() {
        return adShowType;
    }
}
