/*
 * Holds two numbers and two texts, all written through setters.
 */
package cn.pelderix.meetoftuhao.bean;

public class ProfileBean {

    private int primaryNumber;
    private int secondaryNumber;
    private String primaryText;
    private String secondaryText;

    public void setPrimaryNumber(int primaryNumber) {
        this.primaryNumber = primaryNumber;
    }

    public void setSecondaryNumber(int secondaryNumber) {
        this.secondaryNumber = secondaryNumber;
    }

    /**
     * getBonusText, getContent and getText all return primaryText; secondaryText and the two
     * numbers have no getter here.
     */
    public String getBonusText() {
        return primaryText;
    }

    public String getContent() {
        return primaryText;
    }

    public String getText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }
}
