/*
 * Gift item with id, name, integer price, image URL, type, num, points and a selection flag
 * switched by setSelected.
 */
package cn.pelderix.meetoftuhao.bean;

public class Present {

    private int id;
    private String name;
    private int price;
    private String imageUrl;
    private int type;
    /**
     * num and points default to 0; no method in this class assigns them.
     */
    private int num;
    private int points;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * getImage and getIconUrl return the same imageUrl as getImageUrl.
     */
    public String getImage() {
        return imageUrl;
    }

    public String getIconUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public int getPoints() {
        return points;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
