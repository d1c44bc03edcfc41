/*
 * Carries discount and price values as boxed Doubles, so each one stays null until it is set. Only
 * the ratio can be read back, through getRate; the other five fields have setters alone.
 */
package cn.pelderix.meetoftuhao.bean;

public class DiscountInfo {

    private Double discount;
    private Double price;
    private Double originalPrice;
    private Double minPrice;
    private Double maxPrice;
    private Double ratio;

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(Double maxPrice) {
        this.maxPrice = maxPrice;
    }

    /**
     * Returns ratio as stored, or null if setRatio was never called.
     */
    public Double getRate() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }
}
