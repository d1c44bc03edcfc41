/*
 * Records one interest entry: its id, the user involved and a creation time as a long. Only the
 * user can be read back.
 */
package cn.pelderix.meetoftuhao.bean;

public class Interest {

    private long interestId;
    private User user;
    private long createTime;

    public void setInterestId(long interestId) {
        this.interestId = interestId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
