/*
 * Lays out one child per adapter row in a vertical LinearLayout, with no scrolling or view reuse
 * of its own. setAdapter moves the observer from the old adapter to the new one, and every data
 * change or invalidation rebuilds all children from scratch.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 按adapter的行依次排列的LinearLayout，可放在ScrollView中
 */
public class LinearLayoutForListView extends LinearLayout {
    private ListAdapter adapter;
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindRows();
        }

        @Override
        public void onInvalidated() {
            bindRows();
        }
    };

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindRows();
    }

    private void bindRows() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so every rebuild asks the adapter for brand-new row
            // views; a null or empty adapter leaves no children.
            addView(adapter.getView(i, null, this));
        }
    }
}
