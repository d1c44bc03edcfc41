/*
 * Serializable pair of a list of users and one reply message.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<User> users;
    private ReplyMessage reply;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public ReplyMessage getReply() {
        return reply;
    }

    /**
     * Writes reply, the field getReply returns.
     */
    public void setMessage(ReplyMessage reply) {
        this.reply = reply;
    }
}
