/*
 * Describes one purchasable item as a serializable set of ids, names, prices, limits and flags,
 * together with a seller and a public selection flag. Most fields have several accessors under
 * different names, including one-letter methods. Each accessor just reads or writes a single
 * field, so a change through any alias is seen by every other alias. Prices are primitive doubles
 * even where a setter takes a Double, which is unboxed on assignment.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Goods implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Written by setId, setGoodsId and a(long), and read by getId.
     */
    private long id;
    private String name;
    private String description;
    private String imageUrl;
    /**
     * Set by setPrice or by c(Double); c unboxes its argument, so passing null throws
     * NullPointerException.
     */
    private double price;
    private double originalPrice;
    /**
     * getCoinPrice and getPrimaryPrice both read it. setCoinPrice unboxes its Double, so passing
     * null throws NullPointerException.
     */
    private double coinPrice;
    /**
     * Four getters read this one value. setPoints widens an int, so setPoints(30) makes
     * getCashPrice return 30.0.
     */
    private double fcoinPrice;
    /**
     * Read back through getCount.
     */
    private int quantity;
    private int coinAmount;
    private int days;
    private int sort;
    private int type;
    private Double discount;
    /**
     * getGoodsType, getTypeId, getCategory and l() all return it; setGoodsType and a(int) write
     * it.
     */
    private int goodsType;
    private int showType;
    private int stock;
    private long recordId;
    /**
     * setUseState, setStatus and e(int) all write this field, and getUseState reads it.
     */
    private int useState;
    private int priceType;
    private int forMan;
    private int forWoman;
    private int fansLimit;
    private Integer tagType;
    /**
     * Has a setter here but no getter.
     */
    private User seller;
    /**
     * Public and mutable with no accessors; callers read and write it directly.
     */
    public boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setGoodsId(long id) {
        this.id = id;
    }

    public void a(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void a(String name) {
        this.name = name;
    }

    public String getDetail() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImage() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void b(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void c(Double price) {
        this.price = price;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getCoinPrice() {
        return coinPrice;
    }

    public double getPrimaryPrice() {
        return coinPrice;
    }

    public void setCoinPrice(Double coinPrice) {
        this.coinPrice = coinPrice;
    }

    public double getFcoinPrice() {
        return fcoinPrice;
    }

    public double getSecondaryPrice() {
        return fcoinPrice;
    }

    public double getCashPrice() {
        return fcoinPrice;
    }

    public double getPointPrice() {
        return fcoinPrice;
    }

    public void setFcoinPrice(Double fcoinPrice) {
        this.fcoinPrice = fcoinPrice;
    }

    public void setPoints(int fcoinPrice) {
        this.fcoinPrice = fcoinPrice;
    }

    public int getCount() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setCoinAmount(int coinAmount) {
        this.coinAmount = coinAmount;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void i(int sort) {
        this.sort = sort;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void b(int type) {
        this.type = type;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public int getTypeId() {
        return goodsType;
    }

    public int getCategory() {
        return goodsType;
    }

    public int l() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * Overload resolution picks the method by argument type. a(5) calls this method and changes
     * goodsType, a(5L) calls a(long) and changes id, and a("x") calls a(String) and changes name.
     */
    public void a(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void g(int stock) {
        this.stock = stock;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    /**
     * b(3L) resolves here and sets recordId, while b(3) resolves to b(int) and sets type, and
     * b("u") resolves to b(String) and sets imageUrl.
     */
    public void b(long recordId) {
        this.recordId = recordId;
    }

    public int getUseState() {
        return useState;
    }

    public void setUseState(int useState) {
        this.useState = useState;
    }

    public void setStatus(int useState) {
        this.useState = useState;
    }

    public void e(int useState) {
        this.useState = useState;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getForMan() {
        return forMan;
    }

    public void setForMan(int forMan) {
        this.forMan = forMan;
    }

    public int getForWoman() {
        return forWoman;
    }

    public void setForWoman(int forWoman) {
        this.forWoman = forWoman;
    }

    public int getFansLimit() {
        return fansLimit;
    }

    public void setFansLimit(int fansLimit) {
        this.fansLimit = fansLimit;
    }

    public Integer getTagType() {
        return tagType;
    }

    public void setTagType(Integer tagType) {
        this.tagType = tagType;
    }

    public void setSeller(User seller) {
        this.seller = seller;
    }

    /**
     * Returns imageUrl, the same value that getImageUrl and getImage return.
     */
    public String getRegisterTime() {
        return imageUrl;
    }
}
