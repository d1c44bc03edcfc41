/*
 * Static helpers for an Android app: regex checks on input, code normalization, number and date
 * handling, view sizing, system-service queries and amount checks against the current user's
 * limits. The methods are independent except for two pieces of shared static state. lastClickTime
 * is read and updated by checkIntervalElapsed. The reflectedField/reflectedMethod pair is
 * overwritten on every call by resetListView and resetPlaListView. computeLimit, exceedsMinimum
 * and exceedsMaximum read MyApplication.currentUser, so that user must be set before they run, and
 * computeLimit parses formatNumber's output back into a long.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class CommonUtils {
    /**
     * Time in milliseconds of the last accepted click. It starts at 0, so the first check passes
     * whenever the current time exceeds diff.
     */
    static long lastClickTime = 0;
    /**
     * Whole-string match, because matches() is used rather than find(), against a pattern that is
     * decoded and compiled on every call.
     */
    public static boolean isPassword(String password) {
        String regex = StringDecoder.decode("");
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(password);
        return m.matches();
    }

    /**
     * Same whole-string rule as isPassword: partial matches inside the number are rejected.
     */
    public static boolean isPhoneNumber(String number) {
        String regex = StringDecoder.decode("");
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(number);
        return m.matches();
    }

    /**
     * True only when the reported storage state equals the decoded expected state exactly.
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a code from a trimmed subjectCode prefix plus at most four characters of rawCode.
     * Example, assuming none of the suffix or prefix rules match: subjectCode "ABC" and rawCode
     * "123456" give "ABC1234", while subjectCode "1234" and rawCode "1234" give "1234" alone.
     */
    public static String normalizeCode(String subjectCode, String rawCode) {
        if (subjectCode.endsWith(StringDecoder.decode(""))
                || subjectCode.endsWith(StringDecoder.decode(""))) {
            subjectCode = subjectCode.substring(0, subjectCode.length() - 1);
        }
        if (subjectCode.startsWith(StringDecoder.decode(""))
                || subjectCode.startsWith(StringDecoder.decode(""))
                || subjectCode.startsWith(StringDecoder.decode(""))
                || subjectCode.startsWith(StringDecoder.decode(""))) {
            subjectCode = subjectCode.substring(0, 2);
        } else if (subjectCode.startsWith(StringDecoder.decode(""))) {
            subjectCode = subjectCode.substring(0, 3);
        }
        if (rawCode.endsWith(StringDecoder.decode(""))) {
            rawCode = rawCode.substring(0, rawCode.length() - 1);
        }
        // The equality test uses rawCode before it is cut to four characters, so only an exact
        // match with the trimmed subjectCode skips the prefix.
        if (subjectCode.equals(rawCode)) {
            if (rawCode.length() > 4) {
                rawCode = rawCode.substring(0, 4);
            }
        } else {
            if (rawCode.length() > 4) {
                rawCode = rawCode.substring(0, 4);
            }
            rawCode = subjectCode + rawCode;
        }
        return rawCode;
    }

    /**
     * Shared by both reset methods and replaced on every call, so their values reflect whichever
     * reset ran last.
     */
    private static Field reflectedField = null;
    private static Method reflectedMethod = null;

    /**
     * Looks up a declared field of AbsListView by its decoded name, then a no-argument method on
     * that field's type, and invokes that method on lv's field value. Lookup failures skip the
     * invoke and invoke failures are swallowed, so nothing propagates to the caller.
     */
    public static void resetListView(ListView lv) {
        try {
            reflectedField = AbsListView.class.getDeclaredField(StringDecoder.decode(""));
            reflectedField.setAccessible(true);
            reflectedMethod = reflectedField.getType().getDeclaredMethod(StringDecoder.decode(""));
            reflectedMethod.setAccessible(true);
        } catch (Exception e) {
            // Only the method is cleared; reflectedField may keep an older value, but the null
            // check below stops it from being used.
            reflectedMethod = null;
        }
        if (reflectedMethod != null) {
            try {
                reflectedMethod.invoke(reflectedField.get(lv));
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Same reflective reset as resetListView, but the field is looked up on PLA_AbsListView.
     */
    public static void resetPlaListView(PLA_ListView lv) {

        try {
            reflectedField = PLA_AbsListView.class.getDeclaredField(StringDecoder.decode(""));
            reflectedField.setAccessible(true);
            reflectedMethod = reflectedField.getType().getDeclaredMethod(StringDecoder.decode(""));
            reflectedMethod.setAccessible(true);
        } catch (Exception e) {
            reflectedMethod = null;
        }
        if (reflectedMethod != null) {
            try {
                reflectedMethod.invoke(reflectedField.get(lv));
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * 距上次点击时间是否大于指定的时间差(毫秒)
     */
    public static Boolean checkIntervalElapsed(long diff) {
        // Example with diff 500 and lastClickTime 1000: at now 1400 the gap is 400, so the result
        // is false and the stored time is unchanged; at now 1600 the result is true and 1600 is
        // stored.
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick = false;
        // Math.abs makes a clock that moved backwards count by the size of the jump.
        if (Math.abs(currentTime - lastClickTime) > diff) {
            lastClickTime = currentTime;
            isAllowClick = true;
        }
        return isAllowClick;
    }

    /**
     * 按正则清理文本
     */
    public static String stripMarkup(String html) {
        // Every match of the first decoded pattern is deleted, then matches of a second decoded
        // pattern become one space; replaceAll treats its first argument as a regex.
        String regEx = StringDecoder.decode("");
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(html);
        return m.replaceAll("").replaceAll(StringDecoder.decode(""), " ");
    }

    /**
     * 格式化数字
     */
    public static String formatNumber(double num) {
        // NaN is formatted as "0".
        if (Double.isNaN(num)) {
            num = 0D;
        }
        // Whole numbers give a remainder of 0 and print without a fraction, so 3.0 becomes "3"
        // rather than "3.0".
        double value = num % 1;
        if (value == 0) {
            return String.valueOf((long) num);
        } else {
            // Rounded half-up to two places and printed through doubleValue, so 1.256 gives "1.26"
            // and 1.5 stays "1.5". Infinite input reaches new BigDecimal, which throws
            // NumberFormatException.
            BigDecimal bigDecimal = new BigDecimal(num);
            BigDecimal po = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return String.valueOf(po.doubleValue());
        }
    }

    /**
     * 为空或前缀不匹配时返回默认值
     */
    public static String validOrEmpty(String code) {
        // && binds tighter than ||, so the default is returned when code is empty or starts with
        // neither decoded prefix.
        if (TextUtils.isEmpty(code) || !code.startsWith(StringDecoder.decode(""))
                && !code.startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else {
            return code;
        }
    }

    /**
     * 设置View的margins
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        // Views whose layout params do not support margins are left unchanged. requestLayout makes
        // new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * 获取顶层Activty名字
     */
    public static String getTopActivityName(Context context) {
        // Asks for at most one running task and returns its top activity's class name; get(0)
        // throws if the list is empty.
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
        ComponentName componentName = runningTaskInfo.topActivity;
        return componentName.getClassName();
    }

    /**
     * 屏幕是(否开启)锁屏
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(StringDecoder.decode(""));
        // Reflects the keyguard's restricted input mode at the moment of the call.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Compares year, month and day of month in Calendar's default time zone, so 00:01 and 23:59 on
     * the same local day compare true. A null on either side gives false.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (null == date1 || null == date2) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns null for empty input or an unparseable string; a parse failure is printed, not
     * thrown. A new SimpleDateFormat per call means no formatter is shared between callers.
     */
    public static Date parseDate(String dateStr, String formatModel) {
        if (TextUtils.isEmpty(dateStr) || TextUtils.isEmpty(formatModel)) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatModel);
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns a negative, zero or positive value as date1 is before, equal to or after date2,
     * compared by milliseconds.
     */
    public static int compareDates(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return calendar1.compareTo(calendar2);
    }

    /**
     * Only a JSON object passes: an empty or null string is parsed as "" and fails, and an array
     * string fails too.
     */
    public static boolean isValidJson(String string) {
        try {
            JSONObject jsonObject = new JSONObject(TextUtils.isEmpty(string) ? "" : string);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * params fill the resource's format placeholders in order through String.format with the
     * default locale.
     */
    public static String formatString(Context context, Object[] params, int resId) {
        Resources resources = context.getResources();
        String format = resources.getString(resId);
        return String.format(format, params);
    }

    /**
     * Both max and the user's max amount must be whole numbers, because formatNumber gives a
     * decimal string otherwise and parseLong throws. Example: max 100 gives maxL 1000; a user
     * amount of 1500 returns 100, and a user amount of 557 returns 55.
     */
    public static long computeLimit(Double max) {
        long maxL = Long.parseLong(CommonUtils.formatNumber(max)) * 10;
        long haveL = Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getMaxAmount()));
        long result;
        if (haveL >= maxL) {
            result = maxL / 10;
        } else {
            // haveL / 10 is long division, so 557 already becomes 55 before floor is applied.
            result = Long.parseLong(CommonUtils.formatNumber(Math.floor(Double.parseDouble("" + haveL / 10)))); // 向下取整 指定小数点后不理会
        }
        return result;
    }

    /**
     * Strictly greater than the user's minimum; a null minimum counts as 0, and NaN input is
     * treated as 0.
     */
    public static boolean exceedsMinimum(double val) {
        if (Double.isNaN(val)) {
            val = 0D;
        }
        if (Double.compare(val, MyApplication.currentUser.getMinAmount() != null ? MyApplication.currentUser.getMinAmount().doubleValue() : 0D) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Strictly greater than the user's maximum; a null maximum counts as 0, so any positive value
     * exceeds it.
     */
    public static boolean exceedsMaximum(double val) {
        if (Double.isNaN(val)) {
            val = 0D;
        }
        if (Double.compare(val, MyApplication.currentUser.getMaxAmount() != null ? MyApplication.currentUser.getMaxAmount().doubleValue() : 0D) > 0) {
            return true;
        }
        return false;
    }

    /**
     * 返回本地IP
     */
    public static String getLocalIpAddress(Context context) {
        // Returns "" when there is no connected active network, when its type is neither mobile
        // nor Wi-Fi, or when a lookup throws.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        NetworkInfo networkInfo;
        String ipAddress = "";
        networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            try {
                // On mobile, returns the first non-loopback IPv4 address found across all
                // interfaces, in enumeration order.
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                            .hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                                .hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager) context
                            .getSystemService(StringDecoder.decode(""));
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    ipAddress = intIP2StringIP(wifiInfo.getIpAddress());
                }
            } catch (SocketException e) {
            } catch (Exception e) {
            }
        }
        return ipAddress;
    }

    /**
     * WifiInfo's int holds the first octet in its low byte, so octets are read from low to high
     * with decoded separators between them. For example, 0x0101A8C0 yields 192, 168, 1, 1.
     */
    private static String intIP2StringIP(int ip) {
        StringBuilder sb = new StringBuilder();
        sb.append(ip & 0xFF).append(StringDecoder.decode(""));
        sb.append((ip >> 8) & 0xFF).append(StringDecoder.decode(""));
        sb.append((ip >> 16) & 0xFF).append(StringDecoder.decode(""));
        // >> keeps the sign, but & 0xFF keeps the top octet within 0 to 255 even when it is 128 or
        // more.
        sb.append((ip >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: density 2.75 and 10dp give 27.5 +
     * 0.5, which is 28.
     */
    public static int dipToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * scaledDensity includes the user's font scale, so the same sp gives more pixels with larger
     * system text.
     */
    public static int spToPx(Context context, float sp) {
        return (int) (context.getResources().getDisplayMetrics().scaledDensity * sp + 0.5f);
    }
}
