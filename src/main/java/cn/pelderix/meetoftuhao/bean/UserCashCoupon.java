/*
 * Serializable cash coupon: id, expiry time, integer amount, name, status, type, description and
 * threshold. Only id and amount have getters; the other fields are written through setters alone.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserCashCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * A plain long; this class neither interprets nor checks it.
     */
    private long expireTime;
    private int amount;
    private String name;
    private int status;
    private int type;
    private String description;
    /**
     * An int written by setThreshold; nothing in this class compares it with amount.
     */
    private int threshold;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
