/*
 * Pairs an id with a list of date themes; getAnchorId returns the id and getPartner returns the
 * theme list as stored.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class DateThemePush {

    private Long id;
    private List<DateTheme> themes;

    public Long getAnchorId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<DateTheme> getPartner() {
        return themes;
    }

    public void setThemes(List<DateTheme> themes) {
        this.themes = themes;
    }
}
