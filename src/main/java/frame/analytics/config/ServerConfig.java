/*
 * Derives a default server base URL from Constants.prefix and builds one shared instance whose two
 * URL fields append decoded suffixes to it. Static fields initialize in textual order, so the base
 * URL exists before the instance is constructed.
 */
package frame.analytics.config;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.constants.Constants;

public class ServerConfig {
    @Deprecated
    public static final String deprecatedKey = StringDecoder.decode("");

    @Deprecated
    public String legacyBaseUrl;
    public String baseUrl;

    /**
     * Must stay above instance: if the two lines were swapped, the constructor would read null and
     * both URLs would begin with "null".
     */
    public static String defaultBaseUrl = ServerConfig.loadBaseUrl();
    public static ServerConfig instance = new ServerConfig();

    public ServerConfig() {
        this.legacyBaseUrl = defaultBaseUrl + StringDecoder.decode("");
        this.baseUrl = defaultBaseUrl + StringDecoder.decode("");
    }

    /**
     * A null result from parseHost, for a null or empty prefix, falls back to a decoded default.
     */
    public static String loadBaseUrl() {
        String url = parseHost(Constants.prefix);
        if (url == null) url = StringDecoder.decode("");
        return url;
    }

    public static String parseHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Replace the segment between the two markers, then rejoin the first two parts
            int startIndex = url.indexOf(StringDecoder.decode("")) + StringDecoder.decode("").length();
            // A missing end marker gives -1, and substring then throws
            // StringIndexOutOfBoundsException.
            int endIndex = url.indexOf(StringDecoder.decode(""), startIndex);

            String ip = url.substring(startIndex, endIndex);
            // replace swaps every occurrence of the extracted text, not only the one between the
            // markers.
            url = url.replace(ip, StringDecoder.decode(""));
            String[] split = url.split(StringDecoder.decode(""));
            // Parts after the second are dropped. Fewer than two parts throws
            // ArrayIndexOutOfBoundsException.
            url = split[0] + StringDecoder.decode("") + split[1];
            return url;
        }
        return null;
    }
}
