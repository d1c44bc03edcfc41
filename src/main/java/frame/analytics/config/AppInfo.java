/*
 * Builds three app-wide values once, when the class is first loaded: a decoded key, the version
 * code as text, and the channel id.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class AppInfo {
    public static final String appKey = StringDecoder.decode("");
    public static final String appVersion = String.valueOf(MyApplication.getInstance().getVersionCode());
    public static final String channelId = MyApplication.getChannelId();
}
