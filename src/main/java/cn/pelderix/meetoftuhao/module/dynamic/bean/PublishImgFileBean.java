/*
 * Holds one image of a pending post while it is compressed and uploaded: the local source path, an
 * optional compressed copy with the JPEG quality used for it, the pixel size, and the three remote
 * addresses filled in once the upload succeeds.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.Serializable;

/**
 * 待发布的动态图片
 *
 */

public class PublishImgFileBean implements Serializable {

    private static final long serialVersionUID = -5326026218814308475L;

    private String filePath;
    /**
     * compressedPath, when non-empty and the file still exists, is sent instead of filePath, and
     * that file is deleted after a successful upload.
     */
    private String compressedPath;
    /**
     * JPEG quality of the compressed copy; it is set only when the first compression pass is kept,
     * and otherwise stays 0.
     */
    private int quality;
    /**
     * Width and height are overwritten with the bitmap's size only when compression falls back to
     * the sampled 720x1280 decode.
     */
    private double width;
    private double height;
    /**
     * A non-empty url marks the image as already uploaded, so both compression and upload skip it.
     */
    private String url;
    private String smallUrl;
    private String bigUrl;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCompressedPath() {
        return compressedPath;
    }

    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    @Override
    public String toString() {
        // Joins a decoded label before each field for logging; quality and compressedPath are left
        // out, and null fields print as "null".
        String content = "";
        content += StringDecoder.decode("") + filePath;

        content += StringDecoder.decode("") + width;
        content += StringDecoder.decode("") + height;
        content += StringDecoder.decode("") + url;
        content += StringDecoder.decode("") + smallUrl;
        content += StringDecoder.decode("") + bigUrl;

        return content;
    }
}
