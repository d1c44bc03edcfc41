/*
 * One block of long-form content: text plus an image URL and its size. It is serializable so it
 * can be held inside serializable posts and comments.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class LongContentSection implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    private String imageUrl;
    private double width;
    private double height;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return text;
    }

    public void setContent(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Narrows the stored double by truncating toward zero, so a width of 320.9 returns 320;
     * getHeight does the same.
     */
    public int getWidth() {
        return (int) width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    /**
     * Unboxes the Double, so passing null throws NullPointerException; otherwise it has the same
     * effect as setWidth.
     */
    public void setImageWidth(Double width) {
        this.width = width;
    }

    public int getHeight() {
        return (int) height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setImageHeight(Double height) {
        this.height = height;
    }
}
