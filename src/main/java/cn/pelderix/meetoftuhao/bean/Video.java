/*
 * Video item data with id, URLs, title, time, audit and state codes and a selection flag. Nothing
 * is computed: each setter stores its argument as is, and the one-letter methods a and b store
 * into the same id, url, auditState and time fields as their named setters.
 */
package cn.pelderix.meetoftuhao.bean;

public class Video {

    private Long id;
    private String url;
    private String coverUrl;
    private String title;
    private long time;
    private int auditState;
    private int state;
    private boolean selected;

    public Long getId() {
        return id;
    }

    /**
     * Takes a primitive long, so the boxed id field is autoboxed here and in a(long), and getId
     * returns null only before either has run.
     */
    public void setId(long id) {
        this.id = id;
    }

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void b(long time) {
        this.time = time;
    }

    /**
     * Returns the auditState field, which both setAuditState and a(int) write.
     */
    public int getAuditStatus() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public void a(int auditState) {
        this.auditState = auditState;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
