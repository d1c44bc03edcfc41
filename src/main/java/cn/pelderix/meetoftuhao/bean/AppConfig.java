package cn.pelderix.meetoftuhao.bean;

public class AppConfig {

    private boolean newGift;
    private int mineReplyCount;
    private int fansCount;
    private int followReplyCount;
    private boolean signed;
    private int badgeCount;

    public boolean hasNewGift() {
        return newGift;
    }

    public void setFlag(boolean newGift) {
        this.newGift = newGift;
    }

    public int getMineReplyCount() {
        return mineReplyCount;
    }

    public void setMineReplyCount(int mineReplyCount) {
        this.mineReplyCount = mineReplyCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowReplyCount() {
        return followReplyCount;
    }

    public void setFollowReplyCount(int followReplyCount) {
        this.followReplyCount = followReplyCount;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public boolean isSignedToday() {
        return signed;
    }

    public void setSignedToday(boolean signed) {
        this.signed = signed;
    }

    public boolean isSignShown() {
        return signed;
    }

    public void setSignShown(boolean signed) {
        this.signed = signed;
    }

    public boolean isGainFcoinSeen() {
        return signed;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setIndex(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setDateCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }
}
