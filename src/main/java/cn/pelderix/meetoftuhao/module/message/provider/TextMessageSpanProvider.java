/*
 * Renders text chat messages with extra styling driven by the message's JSON extra. bindView may
 * first mark the user's own older sent messages as read. It then has applyExtras parse the extra
 * and dispatch to keyword colouring, video-call and audio-cancel icons, and an inline emoji image.
 * Each of these edits, in place, the one SpannableStringBuilder returned by
 * UIMessage.getTextMessageContent, and they run in a fixed order, so later steps see text added by
 * earlier ones. getContentSummary separately builds a short preview from the content or, failing
 * that, from the extra.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.BitmapUtils2;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承RongKit中提供的常用Provider TextMessageItemProvider，扩展富文本的显示
 */
@ProviderTag(
  messageContent = TextMessage.class,
  showReadState = true
)
public class TextMessageSpanProvider extends TextMessageItemProvider {

    /**
     * Log tag for the colour-parsing and bitmap-loading failures below.
     */
    private static final String logTag = TextMessageSpanProvider.class.getSimpleName();

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        // 自己发送且超过30秒的消息标记为已读
        boolean rc_read_receipt = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);
        long elapsedMillis = System.currentTimeMillis() - message.getSentTime();
        // All four must hold: the read-receipt resource flag, status SENT, sender ID equal to the
        // current user ID as a string, and more than 30000 ms since sending; e.g. a message sent
        // 45 s ago gives 45000 > 30000 and becomes READ.
        if (rc_read_receipt && message.getSentStatus() == Message.SentStatus.SENT
                && TextUtils.equals(message.getSenderUserId(), MyApplication.getCurrentUserId() + "")
                && elapsedMillis > 30000) {

            message.setSentStatus(Message.SentStatus.READ);
        }

        // Runs before super.bindView so the shared builder already carries the extra text and
        // spans when the parent binding runs.
        applyExtras(v, content, message);

        super.bindView(v, position, content, message);
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        SpannableString c = null;
        if (data == null) {
            return null;
        }
        String content = data.getContent();
        if (!TextUtils.isEmpty(content)) {
            final int START = 0, END = 100;
            // Caps the preview at 100 chars: a 150-char message keeps indices 0 to 99; shorter
            // text is used whole.
            if (content.length() > END) {
                content = content.substring(START, END);
            }
            c = new SpannableString(AndroidEmoji.ensure(content));
        } else {
            // Empty content falls back to the extra: if the JSON has a non-null value under the
            // decoded key, a fixed decoded summary is returned instead.
            String extra = data.getExtra();
            if (!TextUtils.isEmpty(extra)) {
                JSONObject extrasJson;
                try {
                    extrasJson = new JSONObject(extra);
                    String other = StringDecoder.decode("");
                    if (!extrasJson.isNull(other)) {
                        return new SpannableString(StringDecoder.decode(""));
                    }
                } catch (JSONException e) {
                    // Malformed extra is only printed, so the method falls through and returns
                    // null.
                    e.printStackTrace();
                }
            }

        }

        // Null when content is empty and the extra is empty, lacks the key or fails to parse.
        return c;
    }

    private void applyExtras(View v, TextMessage content, UIMessage message) {

        //实现特殊消息Extra 对应的展示
        if (CommonUtils.isValidJson(content.getExtra())) {
            JSONObject extrasJson;
            try {
                // Reached only when CommonUtils.isValidJson accepted the extra; the four key
                // checks below are independent, so one extra can trigger several decorations in
                // this order.
                extrasJson = new JSONObject(content.getExtra());
                if (!extrasJson.isNull(StringDecoder.decode(""))) {
                    String keyword = extrasJson.optString(StringDecoder.decode(""));

                    // Decoded default colour, replaced only when the colour key is present and
                    // non-null.
                    String color = StringDecoder.decode("");
                    if (!extrasJson.isNull(StringDecoder.decode(""))) {
                        color = extrasJson.optString(StringDecoder.decode(""));
                    }
                    highlightMatches(keyword, color, message);
                }
                if (!extrasJson.isNull(StringDecoder.decode(""))) {
                    String action = extrasJson.optString(StringDecoder.decode(""));
                    applyVideoCallIcon(action, message, v.getContext());
                }
                if (!extrasJson.isNull(StringDecoder.decode(""))) {
                    String action = extrasJson.optString(StringDecoder.decode(""));
                    applyAudioCancelIcon(action, message, v.getContext());
                }

                if (!extrasJson.isNull(StringDecoder.decode(""))) {
                    String urlStr = extrasJson.optString(StringDecoder.decode(""));
                    insertEmojiImage(urlStr, message, v);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void highlightMatches(String keyword, String color, UIMessage message) {
        SpannableStringBuilder builder = message.getTextMessageContent();
        String str = builder.toString();
        // Nothing happens, not even colour parsing, unless the keyword occurs in the displayed
        // text.
        if (str.contains(keyword)) {
            int colorValue;
            try {
                // An unparseable colour string aborts highlighting after logging, leaving the text
                // unchanged.
                colorValue = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                Log.e(logTag, e.toString());
                return;
            }
            List<Integer> startIndex = new ArrayList<>();
            // Quoting makes the keyword match literally even if it contains regex characters.
            Pattern p = Pattern.compile(Pattern.quote(keyword));
            Matcher m = p.matcher(str);
            while (m.find()) {
                startIndex.add(m.start());
            }
            if (startIndex.size() > 0) {
                // Each match gets its own span of keyword length; e.g. "ab" in "xabyab" starts at
                // 1 and 4, giving spans [1,3) and [4,6).
                for (int i = 0; i < startIndex.size(); i++) {
                    builder.setSpan(
                            new ForegroundColorSpan(colorValue),
                            startIndex.get(i),
                            startIndex.get(i) + keyword.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    private void applyVideoCallIcon(String keyword, UIMessage message, Context context) {
        SpannableStringBuilder spannableString = message.getTextMessageContent();
        // The keyword is added only if absent: appended for sent messages, prepended otherwise, so
        // the icon lands on the bubble's outer side.
        if (!spannableString.toString().contains(keyword)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                spannableString.append(keyword);
            } else {
                spannableString.insert(0, keyword);
            }
        }

        String content = spannableString.toString();
        // The start is checked first; a keyword found only in the middle of the text gets no icon.
        // Example: sending "hello" with a 4-char keyword gives length 9 and a span over [5,9).
        if (content.startsWith(keyword)) {
            ImageSpan span = new ImageSpan(context, R.drawable.icon_video_call_left);
            spannableString.setSpan(span, 0, keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (content.endsWith(keyword)) {
            ImageSpan span = new ImageSpan(context, R.drawable.icon_video_call_right);
            spannableString.setSpan(span, content.length() - keyword.length(), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private void applyAudioCancelIcon(String keyword, UIMessage message, Context context) {
        SpannableStringBuilder spannableString = message.getTextMessageContent();
        if (!spannableString.toString().contains(keyword)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                // Same placement as the video-call case, but a tab separates the keyword from the
                // existing text.
                spannableString.append("\t" + keyword);
            } else {
                spannableString.insert(0, keyword + "\t");
            }
        }

        // The span covers only the keyword itself, not the tab, in either position.
        String content = spannableString.toString();
        if (content.startsWith(keyword)) {
            ImageSpan span = new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel);
            spannableString.setSpan(span, 0, keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (content.endsWith(keyword)) {
            ImageSpan span = new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel);
            spannableString.setSpan(span, content.length() - keyword.length(), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private void insertEmojiImage(String data, UIMessage message, View v) {
        SpannableStringBuilder builder = message.getTextMessageContent();
        // The emoji image is added only to an empty message text; any non-empty text leaves this
        // method a no-op.
        if (TextUtils.isEmpty(builder)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                // A direction-dependent decoded prefix is written before the image; messages with
                // other directions get none.
                builder.append(StringDecoder.decode(""));
            } else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                builder.append(StringDecoder.decode(""));
            }

            Bitmap bitmap = null;
            // Requires v to be a TextView; the image is sized against its text size in pixels.
            int emoji_size = (int) ((TextView) v).getTextSize();
            try {
                if (!TextUtils.isEmpty(data)) {
                    Uri uri = Uri.parse(data);
                    List<String> segments = uri.getPathSegments();
                    // The resource name is the last URI path segment cut at the decoded marker; a
                    // missing marker (index -1) or an empty path throws and is caught below,
                    // leaving bitmap null.
                    String resName = segments.get(segments.size() - 1);
                    int index = resName.indexOf(StringDecoder.decode(""));
                    resName = resName.substring(0, index);
                    bitmap = BitmapUtils2.loadBitmapResource(resName, v.getContext());
                }

            } catch (Exception e) {
                Log.e(logTag, e.toString());
            }
            if (bitmap == null) {
                // First fallback: the cached image for the raw data string, requested at 150 by
                // 150.
                bitmap = BitmapUtils2.loadBitmapFromCache(data, 150, 150);
            }

            if (bitmap == null) {
                try {
                    // Last fallback: a fixed decoded resource name; if this also fails nothing is
                    // appended.
                    bitmap = BitmapUtils2.loadBitmapResource(StringDecoder.decode(""), v.getContext());
                } catch (Exception e) {
                    Log.e(logTag, e.toString());
                }
            }

            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(bitmap);
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                float ratio = 1f;
                // Images are enlarged only when both sides are smaller than the text size; e.g.
                // 20x10 with size 40 gives ratios 2 and 4, so width becomes 40 and height 20.
                if (width < emoji_size && height < emoji_size) {
                    float wRatio = emoji_size / width * ratio;
                    float hRatio = emoji_size / height * ratio;
                    if (wRatio < hRatio) {
                        width = emoji_size;
                        height = (int) (height * wRatio);
                    } else {
                        height = emoji_size;
                        width = (int) (width * wRatio);
                    }
                }
                drawable.setBounds(0, 0, width, height);
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // Three spaces are appended and the image span covers only the last one, leaving
                // two spaces as a gap before the image.
                builder.append("   ");
                builder.setSpan(span, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }


}
