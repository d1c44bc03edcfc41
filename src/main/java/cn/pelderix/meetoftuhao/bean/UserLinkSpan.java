/*
 * Clickable span for a user name that opens that user's home page. With no signed-in user it hands
 * off to ActivityNavigator.startActivityOrLogin with HomeActivity; when the id matches the
 * signed-in user it opens MeHomeActivity, otherwise it stores the parsed id in preferences and
 * opens OthersHomeActivity. The link colour comes from a hex string parsed on each draw.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;

public class UserLinkSpan extends ClickableSpan {

    private String linkColorHex = StringDecoder.decode("");
    private String userId;
    private String userName;
    private Context context;

    public static long lastClickTime;

    public UserLinkSpan(Context context, String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent();
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityOrLogin(context, HomeActivity.class);
        } else {
            // 点到了自己
            if (userId.equals("" + MyApplication.currentUser.getUserId().longValue())) {
                intent.setClass(context, MeHomeActivity.class);
                context.startActivity(intent);
            } else {
                // Long.valueOf throws NumberFormatException if userId is not a decimal number.
                PrefsUtils.put(StringDecoder.decode(""), Long.valueOf(userId).longValue());
                intent.setClass(context, OthersHomeActivity.class);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor(linkColorHex));
        ds.setUnderlineText(false);
    }
}
