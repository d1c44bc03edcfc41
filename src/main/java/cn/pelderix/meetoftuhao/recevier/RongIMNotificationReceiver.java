/*
 * Turns a chat push broadcast into a local notification. Three string extras become the content,
 * data and sender of a PushNotificationMessage. The nested helper shows the sender as the title
 * and the content as the text, under a fixed notification id.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 聊天推送的广播: 把推送显示到通知栏
 */
public class RongIMNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage();
        message.setConversationType(RongPushClient.ConversationType.NONE);
        // getStringExtra returns null for a missing extra, and that null is stored as is.
        message.setPushContent(intent.getStringExtra(StringDecoder.decode("")));
        message.setPushData(intent.getStringExtra(StringDecoder.decode("")));
        message.setSenderName(intent.getStringExtra(StringDecoder.decode("")));
        CustomRongNotificationInterface.showNotification(context, message);
    }

    /**
     * 推送的自定义通知: 标题为发送者, 内容为推送内容, 点击打开应用
     */
    public static class CustomRongNotificationInterface {

        public static void showNotification(Context context, PushNotificationMessage message) {
            // The title and text come from the sender name and push content; the id is
            // notifyIdSecondary, and 2 is passed as the last argument.
            NotificationHelper.showNotification(context, message.getSenderName(), message.getPushContent(),
                    NotificationHelper.notifyIdSecondary, 2);
        }
    }
}
