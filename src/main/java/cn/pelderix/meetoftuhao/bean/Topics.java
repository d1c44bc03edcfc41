/*
 * Serializable topic with a long id, name, cover URL and followed flag.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topics implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String cover;
    private boolean followed;

    /**
     * Returns the id as a long, while getId returns it as text.
     */
    public long getTopicId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * getName, getTitle and getTopicName all return name.
     */
    public String getTitle() {
        return name;
    }

    public String getTopicName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * Converts the id to decimal text, so id 42 gives "42" and an unset id gives "0".
     */
    public String getId() {
        return String.valueOf(id);
    }
}
