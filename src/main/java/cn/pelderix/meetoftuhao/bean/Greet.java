/*
 * Holds a greeting with one Integer id, one int sender value and two strings. Seven getters return
 * appointmentId under different names and two return fromUserId, so each of them reflects the
 * latest setAppointmentId or setFromUserId call. getExtra returns title.
 */
package cn.pelderix.meetoftuhao.bean;

public class Greet {

    /**
     * Boxed, so every getter over it returns null until setAppointmentId is called.
     */
    private Integer appointmentId;
    private int fromUserId;
    private String title;
    private String content;

    public Integer getCount() {
        return appointmentId;
    }

    public Integer getTypeId() {
        return appointmentId;
    }

    public Integer getType() {
        return appointmentId;
    }

    public Integer getVipLevel() {
        return appointmentId;
    }

    public Integer getGotoCode() {
        return appointmentId;
    }

    public Integer getUserType() {
        return appointmentId;
    }

    public Integer getConversationId() {
        return appointmentId;
    }

    public void setAppointmentId(Integer appointmentId) {
        this.appointmentId = appointmentId;
    }

    public int getGreetType() {
        return fromUserId;
    }

    public int getStatus() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getExtra() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Empty body; calling it changes nothing.
     */
    public void prepare() {
    }
}
