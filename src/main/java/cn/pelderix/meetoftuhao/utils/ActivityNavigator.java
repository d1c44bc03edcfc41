/*
 * Routes screen launches through a login check. Each OrLogin method starts the target activity
 * directly when MyApplication.currentUser is set. Otherwise it opens LoginEnterActivity with the
 * target class attached as an extra. The OrLogin methods differ only in the toast, flags and extra
 * values placed on the login intent, and the logged-in path never carries any of them.
 * startActivityDirect and startActivityWithSerializable start the target with no login check at
 * all.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import java.io.Serializable;

public class ActivityNavigator {

    /**
     * Starts targetClass with no login check and no extras.
     */
    public static void startActivityDirect(Context context, Class<?> targetClass) {
        Intent intent = new Intent(context, targetClass);
        context.startActivity(intent);
    }

    /**
     * When no user is set, shows a short toast and puts targetClass on the login intent under a
     * decoded key; a Class is Serializable, so the Serializable overload of putExtra stores it.
     */
    public static void startActivityOrLogin(Context context, Class<?> targetClass) {
        if (MyApplication.currentUser != null) {
            Intent intent = new Intent(context, targetClass);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            Intent loginIntent = new Intent(context, LoginEnterActivity.class);
            loginIntent.putExtra(StringDecoder.decode(""), targetClass);
            context.startActivity(loginIntent);
        }
    }

    /**
     * extraKey and extraValue go only onto the login intent, so a logged-in caller gets the target
     * started without them.
     */
    public static void startActivityOrLoginWithExtra(Context context, Class<?> targetClass,
                                                      String extraKey, boolean extraValue) {
        if (MyApplication.currentUser != null) {
            Intent intent = new Intent(context, targetClass);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            Intent loginIntent = new Intent(context, LoginEnterActivity.class);
            loginIntent.putExtra(extraKey, extraValue);
            loginIntent.putExtra(StringDecoder.decode(""), targetClass);
            context.startActivity(loginIntent);
        }
    }

    /**
     * Same as startActivityOrLogin, plus one boolean true extra placed on the login intent ahead
     * of the target class.
     */
    public static void startActivityOrLoginWithFlag(Context context, Class<?> targetClass) {
        if (MyApplication.currentUser != null) {
            Intent intent = new Intent(context, targetClass);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            Intent loginIntent = new Intent(context, LoginEnterActivity.class);
            loginIntent.putExtra(StringDecoder.decode(""), true);
            loginIntent.putExtra(StringDecoder.decode(""), targetClass);
            context.startActivity(loginIntent);
        }
    }

    /**
     * Shows no toast. FLAG_ACTIVITY_NEW_TASK lets the login screen start from a non-activity
     * Context, and two boolean true extras precede the target class.
     */
    public static void startActivityOrLoginClearTop(Context context, Class<?> targetClass) {
        if (MyApplication.currentUser != null) {
            Intent intent = new Intent(context, targetClass);
            context.startActivity(intent);
        } else {
            Intent loginIntent = new Intent(context, LoginEnterActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            loginIntent.putExtra(StringDecoder.decode(""), true);
            loginIntent.putExtra(StringDecoder.decode(""), true);
            loginIntent.putExtra(StringDecoder.decode(""), targetClass);
            context.startActivity(loginIntent);
        }
    }

    /**
     * setFlags replaces any earlier flags with REORDER_TO_FRONT, which moves an existing instance
     * of targetClass to the front of its task instead of creating another; value is attached under
     * key.
     */
    public static void startActivityWithSerializable(Context context, Class<?> targetClass,
                                                      String key, Serializable value) {
        Intent intent = new Intent(context, targetClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }
}
