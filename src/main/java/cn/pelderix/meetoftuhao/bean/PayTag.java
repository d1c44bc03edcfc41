/*
 * Serializable record for a purchasable item: id, name, price text, description, discount, pay
 * type, quantity, remark, auto-renew flag and source. Many accessors are aliases, so several
 * setters write one field and several getters read it, and whichever setter ran last wins. The
 * price is kept as text, not as a number.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayTag implements Serializable {

    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String price;
    private String description;
    private String discount;
    private String payType;
    private Integer quantity;
    private String remark;
    private Boolean autoRenew;
    private String source;

    public long getId() {
        return id;
    }

    /**
     * Returns the same id as getId; setId, setGoodsId, setProductId and a all overwrite it.
     */
    public long getOrderId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setGoodsId(long id) {
        this.id = id;
    }

    public void setProductId(long id) {
        this.id = id;
    }

    public void a(long id) {
        this.id = id;
    }

    /**
     * Returns name, as getNumText does; setName, setTitle, setProductName and b all write this one
     * field.
     */
    public String getFcoinType() {
        return name;
    }

    public String getNumText() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String name) {
        this.name = name;
    }

    public void setProductName(String name) {
        this.name = name;
    }

    public void b(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    /**
     * getPrice, getAmount and getValue all return the same price string, which setPrice and d
     * write.
     */
    public String getAmount() {
        return price;
    }

    public String getValue() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void d(String price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void c(String description) {
        this.description = description;
    }

    public String getDiscount() {
        return discount;
    }

    /**
     * Writes discount, the field getDiscount returns.
     */
    public void setSubtitle(String discount) {
        this.discount = discount;
    }

    /**
     * Returns payType, which either setPayType overload writes.
     */
    public String getType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns autoRenew, written by setAutoRenew; it is boxed, so the result is null when never
     * set.
     */
    public Boolean isPrepaid() {
        return autoRenew;
    }

    public void setAutoRenew(Boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Stores the number as text: 5 becomes "5", and a null Integer becomes the text "null" through
     * String.valueOf(Object). A literal null passed to setPayType does not compile, because both
     * overloads accept it.
     */
    public void setPayType(Integer payType) {
        this.payType = String.valueOf(payType);
    }
}
