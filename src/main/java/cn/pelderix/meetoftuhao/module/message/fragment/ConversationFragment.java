/*
 * Shows one chat conversation's messages and a text input, using the RongIM client to send and to
 * read. setUri fixes the conversation type and target, and onCreateView builds the adapter. While
 * the fragment is resumed, a Runnable polls every second through loadMessages into showMessages.
 * showMessages redraws only when the message count or the newest message id differs from what was
 * last shown, then scrolls to the bottom and clears the unread status. shownCount and
 * shownLatestId are the shared state behind that check, and setting both to -1 forces the next
 * poll to draw.
 */
package cn.pelderix.meetoftuhao.module.message.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.message.adapter.ChatMessageAdapter;
import cn.pelderix.meetoftuhao.module.message.command.ChatMessageLimiter;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Locale;

/**
 * 一个会话：uri（rong://包名/conversation/类型?targetId=..）指定的会话的消息列表和文字输入栏。
 * 显示时每秒查看一次会话是否有新消息，有则重新列出并标为已读
 */
public class ConversationFragment extends Fragment {
    /**
     * Defaults to a private chat until setUri reads a type from the uri.
     */
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId;

    private ChatMessageAdapter messageAdapter;
    private ListView messageListView;
    private EditText inputText;

    /**
     * -1 means nothing has been shown yet; a real count is never negative, so the first poll
     * always draws.
     */
    private int shownCount = -1;
    private int shownLatestId = -1;

    private Handler handler = new Handler();
    /**
     * Posts itself again after each run, which gives a one-second loop that only the removal in
     * onPause stops.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadMessages();
            handler.postDelayed(this, 1000);
        }
    };

    public void setUri(Uri uri) {
        if (uri.getLastPathSegment() != null) {
            // Uppercased with Locale.US so that, for example, "private" becomes PRIVATE and
            // matches the enum constant whatever the device locale; a segment that matches no
            // constant makes valueOf throw IllegalArgumentException.
            conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        }
        targetId = uri.getQueryParameter(StringDecoder.decode(""));
        // Reset so the new conversation is drawn on the next poll, even when its count and latest
        // id happen to equal the old one's.
        shownCount = -1;
        shownLatestId = -1;
    }

    public ChatMessageAdapter getMessageAdapter() {
        return messageAdapter;
    }

    /**
     * 会话里没有要先关闭的面板，返回 false 由界面自己处理返回键
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yh_conversation_fragment, container, false);
        messageListView = (ListView) view.findViewById(R.id.yh_conversation_fragment_list);
        inputText = (EditText) view.findViewById(R.id.yh_conversation_fragment_input_et);
        Button sendButton = (Button) view.findViewById(R.id.yh_conversation_fragment_send_btn);

        messageAdapter = new ChatMessageAdapter(getActivity());
        messageListView.setAdapter(messageAdapter);
        shownCount = -1;
        shownLatestId = -1;

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs one refresh at once, then one every second until the fragment is paused.
        handler.post(refreshTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshTask);
    }

    private void sendText() {
        String text = inputText.getText().toString();
        // Text that is only whitespace, or a missing target, is ignored and the input is left as
        // it is.
        if (TextUtils.isEmpty(text.trim()) || TextUtils.isEmpty(targetId)) {
            return;
        }
        Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(text));
        // The limiter gets the message before it is handed to the client for sending.
        ChatMessageLimiter.applyLimit(message);
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                loadMessages();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
        // Cleared as soon as the send is started, without waiting for the result; onError does
        // nothing, so a failed send leaves no visible trace.
        inputText.setText("");
    }

    /**
     * 读出会话的全部消息（旧的在前）；数量或最新一条有变化时重新列出
     */
    private void loadMessages() {
        if (messageAdapter == null || TextUtils.isEmpty(targetId)) {
            return;
        }
        // Integer.MAX_VALUE asks for the whole history in one call.
        RongIM.getInstance().getLatestMessages(conversationType, targetId, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        showMessages(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    private void showMessages(List<Message> messages) {
        if (messageAdapter == null || messages == null) {
            return;
        }
        // The first element is taken as the newest. For example, a first poll returning no
        // messages gives size 0 against shownCount -1, so it draws the empty list once; later
        // empty polls match on both 0 and -1 and are skipped.
        int latestId = messages.isEmpty() ? -1 : messages.get(0).getMessageId();
        if (messages.size() == shownCount && latestId == shownLatestId) {
            return;
        }
        shownCount = messages.size();
        shownLatestId = latestId;
        messageAdapter.clear();
        // Walks from the end, so the oldest message is added first and the newest lands at the
        // bottom.
        for (int i = messages.size() - 1; i >= 0; i--) {
            messageAdapter.add(UIMessage.obtain(messages.get(i)));
        }
        messageAdapter.notifyDataSetChanged();
        // Scrolls to the last row so the newest message is in view.
        messageListView.setSelection(messageAdapter.getCount() - 1);
        // Reached only after a redraw, so polls that find nothing new leave the unread status
        // alone.
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
    }
}
