/*
 * One paged list: the items loaded so far, whether the server has more, and the key used to ask
 * for the next page. Pages are merged in with replace, append or prepend, and only the first two
 * take the incoming page's hasMore flag and key. Items are held in a synchronized Vector.
 */
package frame.base.bean;

import java.io.Serializable;
import java.util.Vector;

/**
 * 分页列表: 当前已有的数据, 是否还有下一页, 以及取下一页用的key
 */
public class PageList<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Vector<T> list = new Vector<T>();
    private boolean hasMore;
    /**
     * Holds either a page number turned into a string or an opaque cursor, depending on which
     * setter was last called.
     */
    public String keyPrefix;

    public Vector<T> getList() {
        return list;
    }

    public void setList(Vector<T> list) {
        // Keeps the passed Vector itself, so later changes to it through either reference are
        // shared.
        this.list = list;
    }

    public int size() {
        return list.size();
    }

    /**
     * Same value as size().
     */
    public int getCount() {
        return list.size();
    }

    public T get(int position) {
        return list.get(position);
    }

    public T remove(int position) {
        return list.remove(position);
    }

    public boolean remove(T item) {
        return list.remove(item);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setNextPage(int nextPage) {
        this.keyPrefix = String.valueOf(nextPage);
    }

    public void setNextCursor(String nextCursor) {
        this.keyPrefix = nextCursor;
    }

    /**
     * 用新的一页替换全部数据
     */
    public void replace(PageList<T> page) {
        list.clear();
        // Copies the items into the existing Vector rather than adopting the page's Vector, so
        // references obtained earlier from getList stay current.
        list.addAll(page.list);
        hasMore = page.hasMore;
        keyPrefix = page.keyPrefix;
    }

    /**
     * 在末尾追加一页
     */
    public void append(PageList<T> page) {
        list.addAll(page.list);
        hasMore = page.hasMore;
        // The appended page decides what comes next: if it has hasMore false, the whole list
        // reports no more pages.
        keyPrefix = page.keyPrefix;
    }

    /**
     * 在前面插入一页, 下一页的key不变
     */
    public void prepend(PageList<T> page) {
        // Inserts the new items ahead of the current ones in their original order; hasMore and
        // keyPrefix are left as they are.
        list.addAll(0, page.list);
    }
}
