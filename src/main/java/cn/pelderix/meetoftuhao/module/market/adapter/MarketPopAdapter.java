/*
 * List adapter for a popup of text choices that reports taps through a Handler rather than a
 * listener interface. getView reuses a row view through a ViewHolder kept in its tag, sets the
 * text for the position and attaches a fresh ItemClickListener bound to that position. A tap sends
 * a message with code 443 and the position as arg1 to the supplied handler.
 */
package cn.pelderix.meetoftuhao.module.market.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出列表适配器
 */
public class MarketPopAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    private ArrayList<String> items;

    public MarketPopAdapter() {
    }

    public MarketPopAdapter(Context context, Handler handler, List<String> names) {
        this.context = context;
        this.handler = handler;
        // The list is kept by reference, so the caller's later changes show up after
        // notifyDataSetChanged; the cast needs the caller to pass an ArrayList.
        this.items = (ArrayList<String>) names;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ViewHolder holder;
        if (arg1 == null) {
            holder = new ViewHolder();
            arg1 = LayoutInflater.from(context).inflate(R.layout.yh_tradingmarket_blackmarket_pop_item, null);
            holder.textView = (TextView) arg1.findViewById(R.id.yh_market_main_pop_item_tx);
            arg1.setTag(holder);
        } else {
            holder = (ViewHolder) arg1.getTag();
        }
        holder.textView.setText(items.get(arg0));
        // A new listener is set every time because a recycled row may now stand for a different
        // position.
        arg1.setOnClickListener(new ItemClickListener(arg0));
        return arg1;
    }

    class ViewHolder {
        public TextView textView;
    }

    class ItemClickListener implements View.OnClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // 将点击的位置发送给Handler
            handler.obtainMessage(443, position, 0).sendToTarget();
            Logger.log(StringDecoder.decode(""), position + "");
        }
    }
}
