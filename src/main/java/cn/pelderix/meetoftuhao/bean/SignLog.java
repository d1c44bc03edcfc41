/*
 * One day's sign-in record: year, month and day, a sign state and coins, plus a check against the
 * current date.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.Calendar;

public class SignLog {

    private int year;
    private int month;
    private int day;
    private int signState;
    private int coins;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSignState() {
        return signState;
    }

    public void setSignStatus(int signState) {
        this.signState = signState;
    }

    /**
     * Maps true to 1 and false to 0 in the same field setSignStatus writes.
     */
    public void setSigned(boolean signed) {
        this.signState = signed ? 1 : 0;
    }

    public int getCoins() {
        return coins;
    }

    public boolean isToday() {
        // Uses the current date in the device's default time zone.
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added and the stored month must run from 1 to 12:
        // March is stored as 3 and matches Calendar.MONTH 2.
        return year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1
                && day == today.get(Calendar.DAY_OF_MONTH);
    }
}
