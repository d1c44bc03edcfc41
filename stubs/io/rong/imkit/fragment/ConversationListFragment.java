// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): a support-v4 list of the stored conversations of the types named in its uri; a tap opens the chat.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends ListFragment {
    private Uri uri;
    private final List<Conversation> shown = new ArrayList<>();

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list loads only on resume and does not change while it is shown, unlike the kit's
        // list, which refreshes as messages arrive.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                show(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void show(List<Conversation> conversations) {
        if (getActivity() == null) {
            return;
        }
        shown.clear();
        List<String> rows = new ArrayList<>();
        for (Conversation conversation : conversations) {
            // Only the presence of the type's query parameter counts here and its value is
            // ignored; in the RongCloud kit a value of true folds that type into one aggregated
            // row.
            if (uri != null && uri.getQueryParameter(conversation.getConversationType().getName()) == null) {
                continue;
            }
            shown.add(conversation);
            StringBuilder row = new StringBuilder(titleOf(conversation));
            if (conversation.getLatestMessage() != null && conversation.getLatestMessage().getContent() != null) {
                IContainerItemProvider.MessageProvider provider = RongIM.getInstance()
                        .getMessageTemplate(conversation.getLatestMessage().getContent().getClass());
                CharSequence summary = provider == null ? null : provider.getContentSummary(conversation.getLatestMessage().getContent());
                if (summary != null) {
                    row.append('\n').append(summary);
                }
            }
            if (conversation.getUnreadMessageCount() > 0) {
                row.append(" (").append(conversation.getUnreadMessageCount()).append(')');
            }
            rows.add(row.toString());
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    private String titleOf(Conversation conversation) {
        UserInfo userInfo = RongIM.getInstance().getUserInfo(conversation.getTargetId());
        return userInfo != null && userInfo.getName() != null ? userInfo.getName() : conversation.getTargetId();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Conversation conversation = shown.get(position);
        RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                conversation.getTargetId(), titleOf(conversation));
    }
}
