/*
 * One page of interest entries, with the cursor for the next page and a flag for whether more
 * results exist. setTimestamp and setNextCursor write the same cursor, which getNextCursor reads.
 * As a primitive long, the cursor is 0 until set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class InterestList {

    private long nextCursor;
    private boolean hasMore;
    private List<Interest> interests;

    public long getNextCursor() {
        return nextCursor;
    }

    public void setTimestamp(long nextCursor) {
        this.nextCursor = nextCursor;
    }

    public void setNextCursor(long nextCursor) {
        this.nextCursor = nextCursor;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<Interest> getList() {
        return interests;
    }

    public void setInterests(List<Interest> interests) {
        this.interests = interests;
    }
}
