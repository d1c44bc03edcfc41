package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * Serializable reply entry carrying an id, a sender, goods, an attached date message, text,
 * creation time, type, title, status, image, count, amount, read state, remark and kind. getGoods
 * and getGift return the same goods, and setContent and setText both write content. Java
 * serialization also writes user, goods and message, so it throws NotSerializableException if any
 * of those non-null objects has a class that does not implement Serializable.
 */
public class ReplyMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No method in this class assigns id or message, so on a freshly constructed instance getId
     * and getMessage return null.
     */
    private String id;
    private User user;
    private Goods goods;
    private AppointmentMessage message;
    private String content;
    /**
     * Kept as a String; no parsing happens here.
     */
    private String createTime;
    private int type;
    private String title;
    private int status;
    private String imageUrl;
    private int count;
    private double amount;
    private int readState;
    private String remark;
    private int messageKind;

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Goods getGoods() {
        return goods;
    }

    public Goods getGift() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public AppointmentMessage getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setText(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMessageKind(int messageKind) {
        this.messageKind = messageKind;
    }
}
