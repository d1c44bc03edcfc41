package cn.pelderix.meetoftuhao.bean;

public class DateTheme {

    private long id;
    private String name;
    private String imageUrl;
    private String address;
    private int sort;
    private boolean selected;
    private String description;
    private Boolean hot;
    private Boolean newTheme;
    private Boolean recommended;
    private int count;
    private boolean single;
    private int type;
    private boolean active;
    private int clickType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void a(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getTheme() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void b(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSummary() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void a(String description) {
        this.description = description;
    }

    public Boolean isHot() {
        return hot;
    }

    public void setHot(Boolean hot) {
        this.hot = hot;
    }

    public Boolean isNew() {
        return newTheme;
    }

    public void setNew(Boolean newTheme) {
        this.newTheme = newTheme;
    }

    public void setRecommended(Boolean recommended) {
        this.recommended = recommended;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSingle() {
        return single;
    }

    public boolean isSingleTheme() {
        return single;
    }

    public int getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public int getClickType() {
        return clickType;
    }
}
