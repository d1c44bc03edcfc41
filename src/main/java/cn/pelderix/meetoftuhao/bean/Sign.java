/*
 * Sign-in data: title, content, reward amount, day count, status and image URL.
 */
package cn.pelderix.meetoftuhao.bean;

public class Sign {

    private String title;
    private String content;
    private double reward;
    private int days;
    private int status;
    private String imageUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * getAmount, getCoins and getScore all return the reward value setReward stores.
     */
    public double getAmount() {
        return reward;
    }

    public double getCoins() {
        return reward;
    }

    public double getScore() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    /**
     * getSignDays and getCount both return days.
     */
    public int getSignDays() {
        return days;
    }

    public int getCount() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    /**
     * status and imageUrl have no setter here, so a new instance reads 0 and null.
     */
    public int getStatus() {
        return status;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
