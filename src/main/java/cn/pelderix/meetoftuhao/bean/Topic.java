/*
 * Topic with a boxed id, name, image URL, count and type.
 */
package cn.pelderix.meetoftuhao.bean;

public class Topic {

    private Long id;
    private String name;
    private String imageUrl;
    private int count;
    private int type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * getTitle and getName both return name.
     */
    public String getTitle() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Writes imageUrl, as setImageUrl does.
     */
    public void setIcon(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * type has no setter here, so a new instance reads 0.
     */
    public int getType() {
        return type;
    }
}
