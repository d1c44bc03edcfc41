/*
 * Generic list adapter backed by a PageList whose rows subclasses render and identify by key. Each
 * page method replaces, appends or prepends into the held list, then prunes duplicate keys and
 * refreshes the view. When a cache key was given, the whole list is also saved to Cache. Positions
 * double as item ids. Subclasses supply getItemKey for deduplication, plus getKeyPrefix and
 * getFilterKey.
 */
package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.bean.PageList;
import frame.cache.Cache;
import frame.util.Logger;

import java.util.HashSet;
import java.util.Vector;

public abstract class PageListAdapter<T> extends BaseAdapter
{

    public PageListAdapter(Context context, PageList<T> pageList)
    {
        this.pageList = pageList;
        this.context = context;
    }

    public PageListAdapter(Context context, PageList<T> pageList, String cacheKey)
    {
        this.pageList = pageList;
        this.context = context;
        this.cacheKey = cacheKey;
    }

    @Override
    public int getCount()
    {
        // Assumes a non-null pageList; only the page methods check for null.
        return pageList.size();
    }

    public T getPageItem(int position)
    {
        return pageList.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return pageList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they change whenever items are removed or prepended.
        return (long)position;
    }

    public void replacePage(PageList<T> pl)
    {
        // Without a list there is nothing to merge into, so the incoming page is dropped.
        if(pageList == null)
        {
            return;
        } else
        {
            pageList.replace(pl);
            removeDuplicates(pl);
            notifyDataSetChanged();
            if(cacheKey != null)
            {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + cacheKey);
                // Saved after deduplication, so the cache holds the same rows as the adapter.
                Cache.save(cacheKey, pageList);
            }
            return;
        }
    }

    public void appendPage(PageList<T> pl)
    {
        if(pageList == null)
        {
            return;
        } else
        {
            pageList.append(pl);
            removeDuplicates(pl);
            notifyDataSetChanged();
            if(cacheKey != null)
            {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + cacheKey);
                Cache.save(cacheKey, pageList);
            }
            return;
        }
    }

    public void prependPage(PageList<T> pl)
    {
        if(pageList == null)
        {
            return;
        } else
        {
            pageList.prepend(pl);
            removeDuplicates(pl);
            if(cacheKey != null)
            {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + cacheKey);
                Cache.save(cacheKey, pageList);
            }
            notifyDataSetChanged();
            return;
        }
    }

    // Walks from the end, so of items sharing a key only the last one is kept.
    public void removeDuplicates(PageList<T> pageList)
    {
        if(this.pageList == null || this.pageList.size() <= 0)
            return;
        // If the first item has no key, deduplication is skipped for the whole list; other items
        // with a null key are kept as they are.
        String firstKey = getItemKey(this.pageList.get(0));
        if(firstKey == null)
            return;
        HashSet keyHash = new HashSet();
        Vector<T> items = this.pageList.getList();
        // With keys a, b, a the walk keeps index 2, keeps b and removes index 0, leaving b, a.
        // Removing from the end leaves the lower indices still to visit unchanged.
        for(int i = items.size() - 1; i >= 0; i--)
        {
            String key = getItemKey(items.get(i));
            if(key == null)
                continue;
            if(keyHash.contains(key))
                items.remove(i);
            else
                keyHash.add(key);
        }

    }

    public PageList<T> getPageList()
    {
        return pageList;
    }

    public void setPageList(PageList<T> pageList)
    {
        // Swaps the list without notifyDataSetChanged, so the caller must refresh the view.
        this.pageList = pageList;
    }

    public abstract String getKeyPrefix();

    public abstract String getItemKey(T item);

    public abstract String getFilterKey();

    public PageList<T> pageList;
    protected Context context;
    private String cacheKey;
}
