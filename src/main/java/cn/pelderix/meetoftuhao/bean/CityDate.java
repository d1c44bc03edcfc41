package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class CityDate {

    private List<AppointmentMessage> appointments;
    private int nextPage;
    private boolean hasMore;

    public List<AppointmentMessage> getList() {
        return appointments;
    }

    public void setAppointments(List<AppointmentMessage> appointments) {
        this.appointments = appointments;
    }

    public int getCursor() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setCursor(int nextPage) {
        this.nextPage = nextPage;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
