/*
 * Posts and cancels the app's status-bar notifications and checks whether notifications are
 * allowed. showNotification substitutes the app label for an empty title and picks a content
 * PendingIntent by type. Type 1 reopens the caller's own class with an action and category; type 2
 * launches the package's launcher entry. It then builds the Notification with buildNotification
 * and posts it under the caller's id. buildNotification uses the reflective legacy Notification
 * API before Honeycomb, and a custom RemoteViews layout through NotificationCompat from Honeycomb
 * on. The cooldown flag and Timer are static and shared by every caller in the process.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationHelper {

    /**
     * Names of the AppOpsManager method and field looked up reflectively in isNotificationAllowed;
     * decoded once when the class loads.
     */
    private static final String opsMethodName = StringDecoder.decode("");
    private static final String opsFieldName = StringDecoder.decode("");
    /**
     * True for one second after a showNotification call that found it false; only showNotification
     * and its timer task touch it.
     */
    private static boolean notifyCooldown = false;
    /**
     * Public ids for callers to pass as id; notifications posted under different ids do not
     * replace each other.
     */
    public static int notifyIdPrimary = 5555;
    public static int notifyIdSecondary = 6666;
    /**
     * One Timer thread, created at class load and shared by all calls.
     */
    private static Timer timer = new Timer();

    /**
     * Type 1 gives an ongoing notification and type 2 one that cancels itself on tap. Any other
     * type posts with no content intent and neither behaviour.
     */
    public static void showNotification(Context context, String title, String content, int id, int type) {
        if (TextUtils.isEmpty(title)) {
            PackageManager pm = context.getPackageManager();
            String appName = (String) pm.getApplicationLabel(context.getApplicationInfo());
            title = appName;
        }

        PendingIntent pendingIntent = null;
        if (type == 1) {
            pendingIntent = buildActionPendingIntent(context);
        } else if (type == 2) {
            pendingIntent = buildLaunchPendingIntent(context);
        }

        Notification notification = buildNotification(context, title, pendingIntent, content, type);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                StringDecoder.decode(""));
        // buildNotification returns null when the pre-Honeycomb reflective path fails, and nothing
        // is posted then.
        if (notification != null) {
            notificationManager.notify(id, notification);
        }

        // The flag is cleared again one second after it was set
        if (!notifyCooldown) {
            // While the flag is still set, later calls within that second schedule nothing, so at
            // most one clearing task is pending at a time.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    notifyCooldown = false;
                }
            }, 1000);
            notifyCooldown = true;
        }
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                StringDecoder.decode(""));
        notificationManager.cancel(id);
    }

    /**
     * Targets context.getClass(), so tapping reopens the calling component's class. Calls from the
     * same class share one PendingIntent under request code 0, and FLAG_UPDATE_CURRENT refreshes
     * it.
     */
    private static PendingIntent buildActionPendingIntent(Context context) {
        Intent intent = new Intent(context, context.getClass());
        intent.setAction(StringDecoder.decode(""));
        intent.addCategory(StringDecoder.decode(""));
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Requires a launchable activity in the package, since getLaunchIntentForPackage returns null
     * otherwise. NEW_TASK with RESET_TASK_IF_NEEDED brings the app's existing task forward, as a
     * launcher tap would.
     */
    private static PendingIntent buildLaunchPendingIntent(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntent.getActivity(context, 0, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Empty content is replaced by custom_notification_default_content. defaultBody becomes the
     * ticker text on both paths.
     */
    private static Notification buildNotification(Context context, String title, PendingIntent pendingIntent,
                                                   String content, int type) {
        Notification notification = null;
        String resourceName = StringDecoder.decode("");
        String packageName = context.getPackageName();
        // The resource is resolved by name at run time. getIdentifier returns 0 for an unknown
        // name and getString(0) throws, so that string resource must exist in the package.
        String defaultBody = context.getResources().getString(
                context.getResources().getIdentifier(resourceName, StringDecoder.decode(""),
                        packageName));

        if (TextUtils.isEmpty(content)) {
            content = context.getString(R.string.custom_notification_default_content);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Older platforms: fill in the notification through reflection
            try {
                notification = new Notification(context.getApplicationInfo().icon, defaultBody,
                        System.currentTimeMillis());
                // Looks up a Notification method taking a Context, two CharSequences and a
                // PendingIntent, then invokes it with title, content and the intent. Any exception
                // on this path turns the result into null.
                Method infoMethod = Notification.class.getMethod(StringDecoder.decode(""),
                        Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                infoMethod.invoke(notification, context, title, content, pendingIntent);
                if (type == 1) {
                    // Plain assignment replaces earlier flags; type 1 ends with ONGOING_EVENT and
                    // NO_CLEAR, so the user cannot swipe it away.
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    notification.flags |= Notification.FLAG_NO_CLEAR;
                } else if (type == 2) {
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                }
                // Only the light default is applied, here and on the newer path, so no default
                // sound or vibration.
                notification.defaults = Notification.DEFAULT_LIGHTS;
            } catch (Exception e) {
                e.printStackTrace();
                notification = null;
            }
        } else {
            int icon = context.getApplicationInfo().icon;
            // The custom layout replaces the standard template, so icon, title, content and time
            // are each set into its views by id.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.custom_notification_layout);
            remoteViews.setImageViewResource(R.id.custom_notification_icon_iv, icon);
            remoteViews.setTextViewText(R.id.custom_notification_title_tv, title);
            remoteViews.setTextViewText(R.id.custom_notification_content_tv, content);
            // The time shown is when the notification was built, not when it was shown.
            remoteViews.setTextViewText(R.id.custom_notification_when_tv, formatCurrentTime());

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContent(remoteViews);
            builder.setSmallIcon(icon);
            builder.setTicker(defaultBody);
            builder.setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setFullScreenIntent(null, true);
            }
            // Type 1 stays ongoing; type 2 is not ongoing and is removed when tapped.
            if (type == 1) {
                builder.setOngoing(true);
            } else if (type == 2) {
                builder.setOngoing(false);
                builder.setAutoCancel(true);
            }
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            // getNotification is the older name of NotificationCompat.Builder.build().
            notification = builder.getNotification();
        }

        return notification;
    }

    /**
     * Creates a new SimpleDateFormat on each call, so no instance of this non-thread-safe class is
     * shared between threads; the decoded pattern is applied in the default locale.
     */
    private static String formatCurrentTime() {
        String pattern = StringDecoder.decode("");
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Returns true only when the reflected method reports AppOpsManager.MODE_ALLOWED for this
     * app's uid and package. Any other mode, or any of the five caught reflection failures, leaves
     * false.
     */
    public static boolean isNotificationAllowed(Context context) {
        boolean isAllowed = false;
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(
                StringDecoder.decode(""));
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String packageName = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        // Queries the app-op mode through reflection; allowed when it is MODE_ALLOWED
        try {
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method opsMethod = appOpsClass.getMethod(opsMethodName, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opField = appOpsClass.getDeclaredField(opsFieldName);
            // Field.get ignores its argument for a static field, so the read works only if the
            // field is static. Its Integer value is passed as the first int, followed by the uid
            // and the package name.
            Integer opValue = (Integer) opField.get(Integer.class);
            Object result = opsMethod.invoke(appOpsManager, opValue, uid, packageName);
            if (((Integer) result).intValue() == AppOpsManager.MODE_ALLOWED) {
                isAllowed = true;
            } else {
                isAllowed = false;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return isAllowed;
    }
}
