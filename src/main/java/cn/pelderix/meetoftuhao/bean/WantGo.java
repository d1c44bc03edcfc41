/*
 * One place entry with id, image, name, address, tag, city, description and want/been counts.
 * Every setter stores its value unchanged. Of the text fields, name is read back through getTitle
 * and tag through getCost.
 */
package cn.pelderix.meetoftuhao.bean;

public class WantGo {

    private long id;
    private String imageUrl;
    private String name;
    private String address;
    private String tag;
    private long cityId;
    private String city;
    private String description;
    private int wantCount;
    private int beenCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns the name field, which setName writes.
     */
    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the tag field, which setTag writes.
     */
    public String getCost() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWantCount(int wantCount) {
        this.wantCount = wantCount;
    }

    public void setBeenCount(int beenCount) {
        this.beenCount = beenCount;
    }
}
