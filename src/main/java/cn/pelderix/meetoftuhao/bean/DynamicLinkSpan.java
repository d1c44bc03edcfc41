/*
 * Clickable text span that opens a page for either a topic or a dynamic item. A non-null topics
 * wins: its id and name are saved to preferences and DynamicTopicActivity is started. Otherwise
 * only a dynamic of type 5 leads anywhere, saving its date id and a second preference before
 * starting DetailTestActivitiy; any other type does nothing. The link is drawn in the given colour
 * without underline.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;

import frame.cache.PrefsUtils;

public class DynamicLinkSpan extends ClickableSpan {

    private Dynamic dynamic;
    private int linkColor;
    private boolean disabled;

    private Topics topics;
    private Context context;

    /**
     * Static, so it holds the time of the latest click on any instance; it is updated only when
     * the span is not disabled.
     */
    public static long lastClickTime;

    public DynamicLinkSpan(Context context, Dynamic dynamic, int linkColor, Topics topics) {
        this.dynamic = dynamic;
        this.context = context;
        this.linkColor = linkColor;
        this.topics = topics;
        disabled = false;
    }

    @Override
    public void onClick(View view) {
        if (!disabled) {
            lastClickTime = System.currentTimeMillis();
            Intent intent = new Intent();
            if (topics != null) {
                intent.setClass(context, DynamicTopicActivity.class);
                PrefsUtils.put(StringDecoder.decode(""), topics.getTopicId());
                PrefsUtils.put(StringDecoder.decode(""), topics.getTopicName());
                context.startActivity(intent);
            } else {
                switch (dynamic.getType()) {
                    case 5: {
                        PrefsUtils.put(StringDecoder.decode(""), Long.valueOf(dynamic.getDateId()).longValue());
                        PrefsUtils.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        intent.setClass(context, DetailTestActivitiy.class);
                        context.startActivity(intent);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
