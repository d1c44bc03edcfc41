package cn.pelderix.meetoftuhao.bean;

public class AppointmentOrder {

    private AppointmentMessage appointment;
    private int state;
    private int readFlag;
    private int rating;
    private User user;
    private double discount;

    public AppointmentMessage getMessage() {
        return appointment;
    }

    public void setAppointment(AppointmentMessage appointment) {
        this.appointment = appointment;
    }

    public void setMessage(AppointmentMessage appointment) {
        this.appointment = appointment;
    }

    public int getTotal() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotal(int state) {
        this.state = state;
    }

    public int getStatus() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public void setStatus(int readFlag) {
        this.readFlag = readFlag;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }
}
