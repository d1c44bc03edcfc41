/*
 * Sets up app-wide state when the process starts and serves it through static fields and methods.
 * onCreate records the instance, creates folders, starts tracking activities, restores the saved
 * user and config, and initialises the chat client. When a user was restored, it also wires the
 * chat listeners and connects. The user and config are kept as one Base64 string of two serialized
 * objects, written by saveUserData and read back by loadUserData during onCreate. Other helpers
 * read single saved values, load two JSON asset maps on demand, send refresh broadcasts to
 * Receiver, and finish or kill the app through the activity list kept by ActivityTracker.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Base64;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppConfig;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.message.command.CommandHandler;
import cn.pelderix.meetoftuhao.module.message.command.MessageActionHandler;
import cn.pelderix.meetoftuhao.module.message.provider.RichContentProvider;
import cn.pelderix.meetoftuhao.module.message.provider.TextMessageSpanProvider;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.chat.UserInfoDao;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;

import frame.base.FrameApplication;
import frame.cache.PrefsUtils;
import frame.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: keeps the logged-in user, the server's config for that user and the
 * state that the screens hand to each other.
 */
public class MyApplication extends FrameApplication {

    private static final String tag = StringDecoder.decode("");

    /**
     * Set in onCreate. initTelephonyInfo, readAssetMap and getChannelId all use it, so they must
     * not run before the Application is created.
     */
    private static MyApplication instance;

    // the logged-in user and the server's config for that user (saved together by saveUserData)
    public static User currentUser;
    /**
     * Restored together with currentUser by loadUserData. Both stay null when nothing was saved or
     * the restore failed.
     */
    public static UserDataConfig userDataConfig;
    public static AppConfig configHolder = new AppConfig();
    // a user being bound to the logged-in account, and the login's own info
    public static User otherUser;
    public static User loginInfo;
    // the user that gifts are being sent to, and the gifts sent
    public static User previousUser;
    public static Vector<Goods> goodsList;

    public static ScreenInfo deviceInfo;
    public static boolean isReady;
    public static boolean analyticsFlag;

    // state handed from screen to screen
    public static Dynamic lastDynamic;
    public static Dynamic currentDynamic;
    public static ConcurrentHashMap<Long, Dynamic> dynamicCache;
    public static Class<?> secondaryActivityClass;
    public static JumpMall pendingJumpMall;
    public static String pendingKey;
    public static String sharedText;
    /**
     * Cache behind the chat user-info provider; this class only adds to it.
     */
    public static ConcurrentHashMap<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();

    // labels and pictures shown for the app's fixed choices
    public static String[] labelsFirst = new String[0];
    public static String[] labelsSecond = new String[0];
    public static String[] labelsThird = new String[0];
    /**
     * These label arrays start empty rather than null, so an early reader such as the province
     * wheel gets zero entries.
     */
    public static String[] labelsFifth = new String[0];
    public static String[] categoryNames = new String[0];
    public static HashMap<Integer, Integer> categoryIconMap = new HashMap<Integer, Integer>();
    public static HashMap<Integer, Integer> categoryImages = new HashMap<Integer, Integer>();
    public static HashMap<Integer, Integer> defaultDateImages = new HashMap<Integer, Integer>();
    public static HashMap<String, Integer> categoryIconAltMap = new HashMap<String, Integer>();
    public static HashMap<String, Integer> categoryPressedIconMap = new HashMap<String, Integer>();

    // areas read from the assets
    private static HashMap<String, String[]> primaryAssetMap;
    /**
     * Filled on the first getSecondAssetMap call; because it is public, it can be read as null
     * before that.
     */
    public static HashMap<String, String[]> secondAssetMap;

    // folders
    public static String filesDirPath;
    public static String cacheDirPath;
    public static String tempDirPath;
    public static String imageDir;
    public static String pluginCacheDir;

    /**
     * Guarded by synchronizing on the list itself, because the lifecycle callbacks and
     * finishAllActivities all touch it.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    public MyApplication() {
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        deviceInfo = new ScreenInfo(this);
        // Each path is built, created with mkdirs and kept as a string.
        filesDirPath = makeDir(getExternalFilesDir(null) + StringDecoder.decode(""));
        imageDir = makeDir(getExternalFilesDir(null) + StringDecoder.decode(""));
        cacheDirPath = makeDir(getExternalCacheDir() + StringDecoder.decode(""));
        tempDirPath = makeDir(getExternalCacheDir() + StringDecoder.decode(""));
        pluginCacheDir = makeDir(getCacheDir() + StringDecoder.decode(""));
        // Registered in onCreate, before the first activity is created, so that activity also
        // lands in the list.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // Must run before the currentUser check below, which depends on what it restores.
        loadUserData();
        RongIM.init(this);
        // Listeners and connect are set up here only for a restored user. Otherwise
        // setupRongListeners has to be called later, once currentUser is set, because connect
        // needs the user's key.
        if (currentUser != null) {
            setupRongListeners();
        }
    }

    private static String makeDir(String path) {
        // The mkdirs result is ignored; it returns false for a folder that already exists, which
        // is still usable.
        new File(path).mkdirs();
        return path;
    }

    // ---- the logged-in user ----

    public static Long getCurrentUserId() {
        return currentUser == null ? null : currentUser.getUserId();
    }

    /** The logged-in user's token, sent with the user id. */
    public static String getCurrentUserField() {
        return currentUser == null ? null : currentUser.getKey();
    }

    public static Integer getUserLevel() {
        return currentUser == null ? null : currentUser.getLevel();
    }

    /**
     * "" + null gives "null", so the suffix is "null" when no one is logged in, and user 42 gives
     * "42".
     */
    public static String getCacheKeySuffix() {
        return "" + getCurrentUserId();
    }

    public static boolean isVip() {
        // A missing user or VIP level counts as not VIP; only a level above 0 counts.
        return currentUser != null && currentUser.getVipLevel() != null && currentUser.getVipLevel().intValue() > 0;
    }

    public static boolean isZeroState() {
        // True only when sex is exactly 0; a null user or sex gives false.
        return currentUser != null && currentUser.getSex() != null && currentUser.getSex().intValue() == 0;
    }

    public static boolean hasPositiveCount() {
        // This and the two config checks below are false whenever no config is loaded.
        return userDataConfig != null && userDataConfig.hasPositiveCount();
    }

    public static boolean isGiftHidden() {
        return userDataConfig != null && userDataConfig.isAuditMode();
    }

    public static boolean isConfigFlagSet() {
        return userDataConfig != null && userDataConfig.isEnabled();
    }

    /** Sets the user's two balances where given, and saves. */
    public static void updateLocation(Double latitude, Double longitude) {
        // Each coordinate is set only when non-null, and then user and config are saved. A
        // logged-in user is required, because currentUser is dereferenced.
        if (latitude != null) {
            currentUser.setLatitude(latitude);
        }
        if (longitude != null) {
            currentUser.setLongitude(longitude);
        }
        saveUserData();
    }

    /** Saves the user and the user's config, to be read back when the app starts again. */
    public static void saveUserData() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The two objects go into one stream in a fixed order, user first, and loadUserData
            // reads them in that same order. A null user or config is written as a null reference
            // and restores as null.
            out.writeObject(currentUser);
            out.writeObject(userDataConfig);
            out.close();
            // NO_WRAP keeps the Base64 text on one line for storage in preferences.
            PrefsUtils.putString(StringDecoder.decode(""), Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            Logger.error(tag, e.toString());
        }
    }

    private static void loadUserData() {
        try {
            String saved = PrefsUtils.getString(StringDecoder.decode(""));
            // When nothing is saved, both fields stay as they are.
            if (saved == null) {
                return;
            }
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)));
            currentUser = (User) in.readObject();
            // If this second read fails, currentUser is already restored while userDataConfig
            // keeps its old value.
            userDataConfig = (UserDataConfig) in.readObject();
            in.close();
        } catch (Exception e) {
            // nothing saved under the key, or something else saved there
            Logger.log(tag, e.toString());
        }
    }

    public static void saveUserId(Long userId) {
        // The id is unboxed, so a null userId throws here.
        PrefsUtils.putLong(StringDecoder.decode(""), userId.longValue());
    }

    public static void saveToken(String token) {
        PrefsUtils.putString(StringDecoder.decode(""), token);
    }

    public static long getAccountId() {
        return PrefsUtils.getLong(StringDecoder.decode(""));
    }

    public static String getAccount() {
        return PrefsUtils.getString(StringDecoder.decode(""));
    }

    public static void logout() {
        // Disconnects chat, clears currentUser and removes one saved entry; userDataConfig and
        // other fields are left as they are.
        RongIM.getInstance().disconnect();
        currentUser = null;
        PrefsUtils.remove(StringDecoder.decode(""));
    }

    // ---- the chat client ----

    /** Gives the chat client the users' names and pictures, and connects the logged-in user. */
    public static void setupRongListeners() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                // Looks in userInfoCache first, then UserInfoDao. Only non-null results are
                // cached, so an unknown id is looked up again on every call.
                UserInfo userInfo = userInfoCache.get(userId);
                if (userInfo == null) {
                    userInfo = UserInfoDao.queryUser(userId);
                    if (userInfo != null) {
                        userInfoCache.put(userId, userInfo);
                    }
                }
                return userInfo;
            }
        }, true);
        RongIM.registerMessageTemplate(new TextMessageSpanProvider());
        RongIM.registerMessageTemplate(new RichContentProvider());
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                // Command messages go to CommandHandler and are reported as handled with true.
                // Every other message goes to ChatMessageHelper and then MessageActionHandler,
                // whose result is returned.
                if (message.getContent() instanceof CommandMessage) {
                    CommandHandler.handleCommand(message, (CommandMessage) message.getContent());
                    return true;
                }
                ChatMessageHelper.onMessageReceived(message);
                return MessageActionHandler.handleMessageAction(message, left);
            }
        });
        // The listeners above are registered even with no user; only connect needs the logged-in
        // user.
        if (currentUser == null) {
            return;
        }
        // The user's key serves as the chat token; each callback only logs.
        RongIM.connect(currentUser.getKey(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                Logger.log(tag, StringDecoder.decode("") + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.log(tag, StringDecoder.decode("") + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                Logger.log(tag, StringDecoder.decode(""));
            }
        });
    }

    // ---- saved device and place ----

    public static void initTelephonyInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeviceId needs the phone-state permission. A SecurityException is logged and
            // nothing is saved.
            PrefsUtils.putString(StringDecoder.decode(""), telephonyManager.getDeviceId());
        } catch (SecurityException e) {
            Logger.log(tag, e.toString());
        }
    }

    public static String getSavedString1() {
        return PrefsUtils.getString(StringDecoder.decode(""));
    }

    public static String getSavedString2() {
        return PrefsUtils.getString(StringDecoder.decode(""));
    }

    public static String getSavedString3() {
        return PrefsUtils.getString(StringDecoder.decode(""));
    }

    public static String getSavedString4() {
        return PrefsUtils.getString(StringDecoder.decode(""));
    }

    public static String getSavedString5() {
        return PrefsUtils.getString(StringDecoder.decode(""));
    }

    public static String getSavedString6() {
        return PrefsUtils.getString(StringDecoder.decode(""));
    }

    public static String getStoredString() {
        return PrefsUtils.getString(StringDecoder.decode(""));
    }

    /**
     * Latitude and longitude come back as saved strings, separate from the Double values that
     * updateLocation puts on currentUser.
     */
    public static String getLatitude() {
        return PrefsUtils.getString(StringDecoder.decode(""));
    }

    public static String getLongitude() {
        return PrefsUtils.getString(StringDecoder.decode(""));
    }

    public static HashMap<String, String[]> loadPrimaryAssetMap() {
        // Read on first use and cached. A failed read caches its empty map too, so the read is not
        // retried.
        if (primaryAssetMap == null) {
            primaryAssetMap = readAssetMap(StringDecoder.decode(""));
        }
        return primaryAssetMap;
    }

    public static HashMap<String, String[]> getSecondAssetMap() {
        if (secondAssetMap == null) {
            secondAssetMap = readAssetMap(StringDecoder.decode(""));
        }
        return secondAssetMap;
    }

    /** An asset holding a JSON object whose values are arrays of strings. */
    private static HashMap<String, String[]> readAssetMap(String assetName) {
        // Any read or parse error is logged, and the map built so far is returned, which is empty
        // when parsing never began.
        HashMap<String, String[]> map = new HashMap<String, String[]>();
        try {
            InputStream in = instance.getAssets().open(assetName);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            // Decoded as UTF-8 regardless of the platform default charset.
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray array = json.optJSONArray(key);
                // A key whose value is not an array maps to an empty array. For example,
                // {"A":["x","y"],"B":1} gives A to [x, y] and B to [].
                String[] values = new String[array == null ? 0 : array.length()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = array.optString(i);
                }
                map.put(key, values);
            }
        } catch (IOException e) {
            Logger.error(tag, e.toString());
        } catch (JSONException e) {
            Logger.error(tag, e.toString());
        }
        return map;
    }

    // ---- app ----

    public static String getChannelId() {
        return com.umeng.analytics.AnalyticsConfig.getChannel(instance);
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The fallbacks when the package lookup fails are 0 here and null in getVersionName.
            return 0;
        }
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void setJumpMall(JumpMall jumpMall) {
        pendingJumpMall = jumpMall;
    }

    /** Tells the app's receiver, when a user is logged in. */
    public void notifyReceiverIfLoggedIn() {
        if (currentUser != null) {
            // An explicit intent to Receiver, so only that receiver gets it; nothing is sent when
            // no user is logged in.
            sendBroadcast(new Intent(this, Receiver.class).setAction(StringDecoder.decode("")));
        }
    }

    /** Tells the app's receiver, when the saved flag is set. */
    public void notifyReceiverIfFlagged() {
        if (PrefsUtils.getBoolean(StringDecoder.decode(""))) {
            sendBroadcast(new Intent(this, Receiver.class).setAction(StringDecoder.decode("")));
        }
    }

    /** Goes back to the app's first screen, on top of what is left. */
    public static void launchLoading(Context context) {
        // getLaunchIntentForPackage can return null, and then nothing starts. CLEAR_TOP finishes
        // the activities above an existing instance of the launch activity in the task.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    public static void finishAllActivities() {
        List<Activity> open;
        // The list is copied under the lock and finished from the copy, so the loop does not
        // depend on removals made by onActivityDestroyed.
        synchronized (activities) {
            open = new ArrayList<Activity>(activities);
        }
        for (Activity activity : open) {
            activity.finish();
        }
    }

    public static void exitApp(Context context) {
        finishAllActivities();
        // finish only requests closing; killProcess then ends the process without waiting for
        // those activities.
        Process.killProcess(Process.myPid());
    }

    /** Keeps the open activities, for finishAllActivities. */
    private static class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        /**
         * Activities are added on create and removed on destroy, so the list holds each one
         * between those two callbacks; the other callbacks do nothing.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                activities.add(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
