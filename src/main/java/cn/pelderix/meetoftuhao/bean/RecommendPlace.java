/*
 * Recommended place: id, name, address, image, description, city id, coordinates, a tag and a
 * selection flag.
 */
package cn.pelderix.meetoftuhao.bean;

public class RecommendPlace {

    /**
     * id and cityId are primitive, so they read 0 until set.
     */
    private long id;
    private String name;
    private String address;
    private String imageUrl;
    private String description;
    private long cityId;
    /**
     * Latitude and longitude are boxed, so getLatitude and getLongitude return null until set; a
     * caller that unboxes them to double must check for null first.
     */
    private Double latitude;
    private Double longitude;
    private String tag;
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Stores the selection flag that isSelected returns; it starts false.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
