/*
 * Home-screen helpers built on stored preferences and app-wide state. ConversationRefresher keeps
 * one static flag, active: refresh recomputes it from the current user and a stored boolean, and
 * isActive only reads it. So refresh must run after login or a profile change before isActive is
 * trusted. The remaining static methods check the notification config and the pay status, open the
 * recharge screen and swap the home fragment.
 */
package cn.pelderix.meetoftuhao.module.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.presenter.HomeView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.UserInfo;

/**
 * 首页的提示
 */
public class TipsHelper {

    /**
     * 支付提示框的提示语, 没有时为空
     */
    public static String getTips(Context context) {
        // Reads a string preference stored under a key produced by StringDecoder.
        return PrefsUtils.getString(StringDecoder.decode(""));
    }

    /**
     * 首页的会话: 开启时首页换成会话列表
     */
    public static class ConversationRefresher {

        private static boolean active;

        /**
         * Uses the application instance as the context, so it can be called without an Activity at
         * hand.
         */
        public static void refresh() {
            refresh(MyApplication.getInstance());
        }

        /**
         * 登录或改了昵称头像后: 把当前用户交给聊天, 重新读出首页是否换成会话列表
         */
        public static void refresh(Context context) {
            User user = MyApplication.currentUser;
            // With no logged-in user the flag is cleared and the chat user cache is left as it
            // was.
            if (user == null) {
                active = false;
                return;
            }
            // The chat id is the user id as a decimal string, for example 42 becomes "42". The
            // head image goes through validOrEmpty before Uri.parse.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + user.getUserId().longValue(),
                    user.getNickname(), Uri.parse(CommonUtils.validOrEmpty(user.getHeadImg()))));
            active = PrefsUtils.getBoolean(context, StringDecoder.decode(""));
        }

        /** 首页是否换成会话列表 */
        public static boolean isActive() {
            return active;
        }

        /** 是否显示推送的自定义通知 */
        public static boolean isEnabled() {
            // Also false while userDataConfig is still null, not only when the config turns custom
            // notifications off.
            return MyApplication.userDataConfig != null && MyApplication.userDataConfig.isCustomNotifyEnabled();
        }

        /** 广告须先支付 */
        public static boolean needsPayPrompt(int status) {
            // Only status 1 asks for the prompt; any other value, for example 0 or 2, returns
            // false.
            return status == 1;
        }

        /** 支付提示里选了留下: 去充值 */
        public static void startPayPrompt(Context context, HomeView view) {
            context.startActivity(new Intent(context, RechargeVoiceActivity.class));
        }

        /** 首页内容换成会话列表 */
        public static void hideTabs(FragmentTransaction tx) {
            // commitAllowingStateLoss lets the swap run even after the activity state was saved,
            // at the cost that it may not survive a state restore.
            tx.replace(R.id.yh_base_home_fragment, new ConversationListFragment()).commitAllowingStateLoss();
        }
    }
}
