/*
 * A serializable holder for one picture of a multi-picture post: full and thumbnail URLs, a local
 * path, size and a selected flag. Several accessors are aliases of the same field. setUrl,
 * setBigUrl and setImageUrl all write url, and setSmallUrl matches setThumbUrl, so the last call
 * wins. getOriginalUrl equals getUrl, and getThumbnailUrl equals getThumbUrl.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;

public class MultiPictureBean implements Serializable {

    /**
     * A fixed version id, so serialized copies still load as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String url;
    private String thumbUrl;
    private String path;
    private String pictureInfo;
    private double width;
    private double height;
    private int index;
    /**
     * DynamicPictureAdapter reads and writes this flag to track which picture its main image
     * shows.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getOriginalUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBigUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getThumbnailUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setSmallUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPictureInfo(String pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The Long is narrowed to int, so values outside the int range lose their high bits.
     */
    public void setId(Long id) {
        this.id = id.intValue();
    }
}
