// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): the chat screen's list of messages, each row made and filled by the provider registered for its body type.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();
    private final Map<View, IContainerItemProvider.MessageProvider> rowProviders = new WeakHashMap<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void add(UIMessage object) {
        messages.add(object);
    }

    public void clear() {
        messages.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IContainerItemProvider.MessageProvider provider = providerOf(getItem(position));
        View v = convertView;
        if (v == null || !rowProviders.containsKey(v) || rowProviders.get(v) != provider) {
            v = newView(context, position, parent);
        }
        bindView(v, position, getItem(position));
        return v;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        IContainerItemProvider.MessageProvider provider = providerOf(getItem(position));
        View v = provider != null ? provider.newView(context, group) : new TextView(context);
        rowProviders.put(v, provider);
        return v;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, final int position, final UIMessage data) {
        final IContainerItemProvider.MessageProvider provider = providerOf(data);
        if (provider != null) {
            provider.bindView(v, position, data);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    provider.onItemClick(view, position, data.getContent(), data);
                }
            });
        }
    }

    private IContainerItemProvider.MessageProvider providerOf(UIMessage data) {
        return data.getContent() == null ? null : RongIM.getInstance().getMessageTemplate(data.getContent().getClass());
    }
}
