/*
 * Gathers the data of a user's personal page: the user, a date entry, a dynamic, a wanted theme,
 * pictures, gift URLs, counts, states and a price figure. Most fields have two or three setters or
 * getters that reach the same field, so a value written under one name shows up under every other.
 * Boxed counts and states are null until set, while the primitive fields default to 0.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class PersonalHome {

    private User user;
    private AppointmentMessage date;
    private Dynamic dynamic;
    private DateTheme wantGo;
    private List<Pic> pics;
    private String[] giftUrls;
    private Integer giftCount;
    private Integer dateCount;
    private Integer attendState;
    private Integer blockState;
    /**
     * Stored as int but exposed as Integer, so its getters box the value and never return null.
     */
    private int headAuditState;
    private int dataAuditState;
    private Integer sentGiftCount;
    private long targetId;
    private long agreeCount;
    private long pendingCount;
    private double priceText;
    private String description;

    public User getUser() {
        return user;
    }

    /**
     * Returns the same user as getUser; setUser and a(User) both write it.
     */
    public User getUserInfo() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void a(User user) {
        this.user = user;
    }

    public AppointmentMessage getDate() {
        return date;
    }

    /**
     * Returns the same date entry as getDate, which setDate writes.
     */
    public AppointmentMessage getDateInfo() {
        return date;
    }

    public void setDate(AppointmentMessage date) {
        this.date = date;
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    public DateTheme getWantGo() {
        return wantGo;
    }

    public void setWantGo(DateTheme wantGo) {
        this.wantGo = wantGo;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    /**
     * The a overloads are picked by argument type: a(User) sets user, a(List) sets pics and
     * a(String[]) sets giftUrls. A bare a(null) does not compile, because all three take a
     * reference type.
     */
    public void a(List<Pic> pics) {
        this.pics = pics;
    }

    public String[] getGiftUrls() {
        return giftUrls;
    }

    /**
     * Returns the same array as getGiftUrls. setGiftUrls, setPhotoUrls and a(String[]) each keep
     * the caller's array reference, so later changes to that array show through both getters.
     */
    public String[] getPhotoUrls() {
        return giftUrls;
    }

    public void setGiftUrls(String[] giftUrls) {
        this.giftUrls = giftUrls;
    }

    public void setPhotoUrls(String[] giftUrls) {
        this.giftUrls = giftUrls;
    }

    public void a(String[] giftUrls) {
        this.giftUrls = giftUrls;
    }

    public Integer getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(Integer giftCount) {
        this.giftCount = giftCount;
    }

    /**
     * Writes giftCount, as setGiftCount does.
     */
    public void f(Integer giftCount) {
        this.giftCount = giftCount;
    }

    public Integer getDateCount() {
        return dateCount;
    }

    public void setDateCount(Integer dateCount) {
        this.dateCount = dateCount;
    }

    /**
     * Writes dateCount, as setDateCount does.
     */
    public void e(Integer dateCount) {
        this.dateCount = dateCount;
    }

    public Integer getAttendState() {
        return attendState;
    }

    /**
     * Writes attendState, the same field setAttendState writes and getAttendState reads.
     */
    public void setRelationState(Integer attendState) {
        this.attendState = attendState;
    }

    public void setAttendState(Integer attendState) {
        this.attendState = attendState;
    }

    public Integer getBlockState() {
        return blockState;
    }

    public void setBlockState(Integer blockState) {
        this.blockState = blockState;
    }

    /**
     * Writes blockState, as setBlockState does.
     */
    public void d(Integer blockState) {
        this.blockState = blockState;
    }

    public Integer getHeadAuditState() {
        return headAuditState;
    }

    /**
     * getHeadAuditState and getHeadAuditStatus return the same value.
     */
    public Integer getHeadAuditStatus() {
        return headAuditState;
    }

    /**
     * The Integer argument is unboxed into an int field, so passing null throws
     * NullPointerException.
     */
    public void setHeadAuditState(Integer headAuditState) {
        this.headAuditState = headAuditState;
    }

    public Integer getDataAuditState() {
        return dataAuditState;
    }

    /**
     * getDataAuditState and getDataAuditStatus return the same value.
     */
    public Integer getDataAuditStatus() {
        return dataAuditState;
    }

    /**
     * As with setHeadAuditState, passing null throws NullPointerException when it is unboxed.
     */
    public void setDataAuditState(Integer dataAuditState) {
        this.dataAuditState = dataAuditState;
    }

    public void setSentGiftCount(Integer sentGiftCount) {
        this.sentGiftCount = sentGiftCount;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(long agreeCount) {
        this.agreeCount = agreeCount;
    }

    /**
     * Writes agreeCount, as setAgreeCount does.
     */
    public void b(long agreeCount) {
        this.agreeCount = agreeCount;
    }

    public void setPendingCount(long pendingCount) {
        this.pendingCount = pendingCount;
    }

    public double getPriceText() {
        return priceText;
    }

    /**
     * setPendingAmount and setPriceText both write priceText, so getPriceText returns whichever of
     * them ran last. pendingCount is a separate field with its own setter.
     */
    public void setPendingAmount(double priceText) {
        this.priceText = priceText;
    }

    public void setPriceText(double priceText) {
        this.priceText = priceText;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
