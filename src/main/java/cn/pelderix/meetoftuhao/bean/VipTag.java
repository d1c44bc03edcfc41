/*
 * One VIP package as read back by its getters. Several getters expose a field under a different
 * name, so callers must match by field, not by getter name. Nothing is computed, and every setter
 * stores its argument unchanged.
 */
package cn.pelderix.meetoftuhao.bean;

public class VipTag {

    private long id;
    private int duration;
    private double price;
    private double originalPrice;
    private String name;
    private int type;
    private String title;
    private String subtitle;
    private String description;
    private String icon;
    private String label;
    private String remark;
    private int discountType;
    private int cashCouponAllowed;
    private int discountAllowed;
    private String badge;
    private String note;

    public long getId() {
        return id;
    }

    /**
     * Same value as getId; both return the id field.
     */
    public long getGoodsId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the duration field, which setDuration writes.
     */
    public int getQuantity() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Returns the name field, which setName writes.
     */
    public String getVipTypeDesc() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This method and getAutoRenewFlag both return the type field, which setType writes.
     */
    public int getAutoRenew() {
        return type;
    }

    public int getAutoRenewFlag() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the subtitle field, which setSubtitle writes.
     */
    public String getVipDesc() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the label field, which setLabel writes.
     */
    public String getLabelText() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the discountType field, which setDiscountType writes.
     */
    public int getLabelType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public void setCashCouponAllowed(int cashCouponAllowed) {
        this.cashCouponAllowed = cashCouponAllowed;
    }

    /**
     * Returns the discountAllowed field, which setDiscountAllowed writes.
     */
    public int getLabelFlag() {
        return discountAllowed;
    }

    public void setDiscountAllowed(int discountAllowed) {
        this.discountAllowed = discountAllowed;
    }

    /**
     * Returns the badge field, which setBadge writes.
     */
    public String getBuyText() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    /**
     * Returns the note field, which setNote writes.
     */
    public String getUnivalent() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
