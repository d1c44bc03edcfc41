/*
 * Lays out any ListAdapter in two columns by wrapping it in ColumnAdapter, so the underlying
 * ListView sees one row per pair of items while the caller's adapter fills each cell. Header and
 * footer views added to the list stay full width because they are not part of the wrapped adapter.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 两列的列表: 适配器的条目每两个排成一行, 头部视图占满整行
 */
public class PLA_ListView extends PLA_AbsListView {
    private static final int COLUMNS = 2;

    public PLA_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // From here on, list positions and ids count rows, not items.
        super.setAdapter(adapter == null ? null : new ColumnAdapter(adapter));
    }

    /**
     * 停止滑动, 并把第position行显示在距顶部y处
     */
    public void selectFromTop(int position, int y) {
        // Scrolling by zero stops any fling in progress before the jump.
        smoothScrollBy(0, 0);
        setSelectionFromTop(position, y);
    }

    /**
     * 把条目按行排列的适配器
     */
    private static class ColumnAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        ColumnAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwards the inner adapter's change notices so the row list redraws when the items
            // change.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            // Rounds up: 5 items give (5 + 1) / 2 = 3 rows, the last with one empty cell.
            return (adapter.getCount() + COLUMNS - 1) / COLUMNS;
        }

        @Override
        public Object getItem(int row) {
            // Returns the left item of the row.
            return adapter.getItem(row * COLUMNS);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public boolean isEnabled(int row) {
            // Rows are never enabled, so the list does not treat them as clickable; taps must be
            // handled by the item views.
            return false;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            LinearLayout rowLayout;
            if (convertView instanceof LinearLayout) {
                rowLayout = (LinearLayout) convertView;
            } else {
                rowLayout = new LinearLayout(parent.getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < COLUMNS; i++) {
                    rowLayout.addView(new FrameLayout(parent.getContext()),
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            for (int i = 0; i < COLUMNS; i++) {
                FrameLayout cell = (FrameLayout) rowLayout.getChildAt(i);
                // Row 2 maps to items 4 and 5; with 5 items, position 5 is past the end, so its
                // cell is hidden.
                int position = row * COLUMNS + i;
                if (position < adapter.getCount()) {
                    View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                    View item = adapter.getView(position, old, cell);
                    // The cell's current child is offered for reuse and is replaced only when the
                    // inner adapter returns a different view.
                    if (item != old) {
                        cell.removeAllViews();
                        cell.addView(item);
                    }
                    cell.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the empty cell's half width, so a lone last
                    // item stays in the left column.
                    cell.setVisibility(View.INVISIBLE);
                }
            }
            return rowLayout;
        }
    }
}
