/*
 * Theme with a string id, name, image, description and a paged list of hot places.
 */
package cn.pelderix.meetoftuhao.bean;

import frame.base.bean.PageList;

public class SingleTheme {

    private String id;
    private String name;
    private String imageUrl;
    private String description;
    private PageList<HotPlace> hotPlaces;

    public String getId() {
        return id;
    }

    /**
     * Returns name, the field setName writes.
     */
    public String getTitle() {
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

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the same hotPlaces page that setHotPlaces stored.
     */
    public PageList<HotPlace> getPlaces() {
        return hotPlaces;
    }

    public void setHotPlaces(PageList<HotPlace> hotPlaces) {
        this.hotPlaces = hotPlaces;
    }
}
