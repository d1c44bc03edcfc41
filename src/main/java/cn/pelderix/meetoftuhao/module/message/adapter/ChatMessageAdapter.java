/*
 * Filters and rewrites chat messages on their way into the list. Each UIMessage given to add
 * passes through addMessage, which drops it when the JSON extra read by ChatMessageHelper marks it
 * as hidden. At bind time, text from one decoded sender id may be replaced before the base adapter
 * renders it, depending on MyApplication.hasPositiveCount().
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends MessageListAdapter {

    public ChatMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public void add(UIMessage object) {
        // Routing the base add through addMessage means callers of add get the filter as well.
        addMessage(object);
    }

    public void addMessage(UIMessage uiMessage) {
        Message mMessage = uiMessage.getMessage();
        String messageExtra = ChatMessageHelper.getMessageExtra(mMessage);
        // Only messages that pass the filter reach the base list; hidden ones are discarded rather
        // than stored.
        if (!isHiddenMessage(messageExtra)) {
            super.add(uiMessage);
        }
    }

    /**
     * 判断该消息是否需要过滤掉
     */
    private boolean isHiddenMessage(String extra) {
        boolean isHidden = false;
        // A null or empty extra means the message is not hidden.
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject json = new JSONObject(extra);
                // A message is hidden only when the extra holds a non-null value under the decoded
                // key and that value equals one of two decoded strings; any other value or a
                // missing key leaves it visible.
                if (!json.isNull(StringDecoder.decode("" ))){
                    String s = json.optString(StringDecoder.decode( "" ));
                    if (TextUtils.equals(s, StringDecoder.decode( "" )) ||
                            TextUtils.equals(s, StringDecoder.decode( "" ))) {
                        isHidden =  true;
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and the message stays visible.
                e.printStackTrace();
            }
        }
        return isHidden;
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {

        String senderId = data.getSenderUserId();
        if (TextUtils.equals(senderId, StringDecoder.decode( "" ))) {

            // The rewrite applies only while hasPositiveCount returns false, and only to text
            // messages containing the decoded substring.
            if (!MyApplication.hasPositiveCount()) {
                MessageContent content = data.getContent();
                if (content instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) content;
                    String msg = textMessage.getContent();
                    if (!TextUtils.isEmpty(msg) && msg.contains(StringDecoder.decode( "" ))) {
                        // setContent changes the TextMessage object taken from this UIMessage in
                        // place, before super.bindView draws it.
                        textMessage.setContent(StringDecoder.decode( "" ));
                    }
                }
            }

        }
        super.bindView(v, position, data);
    }
}
