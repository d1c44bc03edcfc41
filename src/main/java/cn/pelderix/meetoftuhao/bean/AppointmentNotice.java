package cn.pelderix.meetoftuhao.bean;

public class AppointmentNotice {

    private AppointmentMessage appointment;
    private String content;
    private String time;
    private int type;
    private int payStatus;

    public void setAppointment(AppointmentMessage appointment) {
        this.appointment = appointment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
