/*
 * One page of topics, with a flag for more pages and a page number.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class TopicList {

    private List<Topic> topics;
    private boolean hasMore;
    private int nextPage;

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Stores its argument into hasMore unchanged, just as setHasMore does, so setLastPage(true)
     * makes hasMore() return true.
     */
    public void setLastPage(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Returns nextPage; setNextPage and setPage both write it.
     */
    public int getPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
