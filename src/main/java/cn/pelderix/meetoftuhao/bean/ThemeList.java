/*
 * One page of date themes, with a flag for more pages and the next page number.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class ThemeList {

    private List<DateTheme> themes;
    private boolean hasMore;
    private int nextPage;

    public List<DateTheme> getThemes() {
        return themes;
    }

    public void setThemes(List<DateTheme> themes) {
        this.themes = themes;
    }

    /**
     * Returns the flag setHasMore stores; it starts false.
     */
    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
