/*
 * Shows greeting options as rows of text. Tapping a row hands that option to the chat screen's
 * Handler as message 10, with the option as the message object, and nothing else happens on the
 * tap.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.QuestionOption;

import java.util.List;

/**
 * 打招呼的多个选项，点击一项时把该选项交给聊天界面的 handler（消息 10）
 */
public class OptionAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    private List<QuestionOption> options;

    public OptionAdapter(Context context, Handler handler, List<QuestionOption> options) {
        this.context = context;
        this.handler = handler;
        this.options = options;
    }

    @Override
    public int getCount() {
        // A null option list shows as an empty list instead of failing.
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated against the parent without being attached, so it keeps its XML
            // layout parameters and ListView still adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.jm_conversation_option_item, parent, false);
        }
        final QuestionOption option = options.get(position);
        TextView labelView = (TextView) convertView.findViewById(R.id.jm_conversation_option_item_tx);
        labelView.setText(option.getLabel());
        // The listener is set again on each call, so a recycled row sends the option now at its
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(10, option).sendToTarget();
            }
        });
        return convertView;
    }
}
