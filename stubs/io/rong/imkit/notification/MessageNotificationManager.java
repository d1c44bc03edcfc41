// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): posts a status-bar notification for a message (sender name and body summary).
package io.rong.imkit.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MessageNotificationManager {
    private static final String CHANNEL_ID = "rong_messages";
    private static final MessageNotificationManager instance = new MessageNotificationManager();

    public static MessageNotificationManager getInstance() {
        return instance;
    }

    /**
     * Posts for each message that reaches it, with no check of foreground state or of quiet and
     * per-conversation notification settings, which the kit's manager weighs before notifying.
     */
    @SuppressWarnings("unchecked")
    public void notifyIfNeed(Context context, Message message, int nId) {
        if (context == null || message == null) {
            return;
        }
        UserInfo userInfo = RongIM.getInstance().getUserInfo(message.getSenderUserId());
        CharSequence title = userInfo != null && userInfo.getName() != null ? userInfo.getName() : message.getSenderUserId();
        CharSequence text = null;
        if (message.getContent() != null) {
            IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(message.getContent().getClass());
            if (provider != null) {
                text = provider.getContentSummary(message.getContent());
            }
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        manager.notify(nId, builder.build());
    }
}
