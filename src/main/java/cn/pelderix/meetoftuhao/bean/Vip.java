/*
 * Groups VIP data: a list of package tags, a privilege list, a phone-bill name list and one cash
 * coupon. Each setter keeps the reference passed in, and each getter returns it as stored.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class Vip {

    private List<VipTag> vipTags;
    private List<Privileges> privileges;
    private List<PhoneBillName> phoneBillNames;
    private UserCashCoupon coupon;

    /**
     * Returns the same vipTags list as getVipTags, so a change made through either getter is seen
     * through the other.
     */
    public List<VipTag> getPackages() {
        return vipTags;
    }

    public List<VipTag> getVipTags() {
        return vipTags;
    }

    public void setVipTags(List<VipTag> vipTags) {
        this.vipTags = vipTags;
    }

    public List<Privileges> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(List<Privileges> privileges) {
        this.privileges = privileges;
    }

    public List<PhoneBillName> getPhoneList() {
        return phoneBillNames;
    }

    public void setPhoneBillNames(List<PhoneBillName> phoneBillNames) {
        this.phoneBillNames = phoneBillNames;
    }

    public UserCashCoupon getCoupon() {
        return coupon;
    }

    public void setUserCashCoupon(UserCashCoupon coupon) {
        this.coupon = coupon;
    }
}
