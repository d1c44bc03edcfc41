/*
 * Carries one page of feed posts, the page number to request next, and whether more pages exist.
 * getPage/setPage and getNextPage/setNextPage share one int, so setPage(2) makes getNextPage
 * return 2.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class HomeDynamicList {

    private List<Dynamic> dynamics;
    private int nextPage;
    private boolean hasMore;

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getPage() {
        return nextPage;
    }

    public void setPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
