/*
 * Plain holder for a notice's text, URL and integer type, each written and read through matching
 * accessors with no validation or conversion.
 */
package cn.pelderix.meetoftuhao.bean;

public class Notice {

    private String content;
    private String url;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
