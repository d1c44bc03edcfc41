/*
 * Sends a POST with Apache Commons HttpClient and wraps the outcome in ApiResponse. postText
 * encodes a string and delegates to postBytes. postBytes applies headers and an optional proxy
 * read from preferences, then sets timeouts and executes the request. Only a 200 response with a
 * non-blank body yields text. Every other outcome, including exceptions, yields ApiResponse(null).
 */
package frame.analytics.net;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import frame.upload.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.HttpClient;
import org.apache.http.HttpHost;

public class HttpSender {
    /**
     * Both values are in milliseconds (20 s).
     */
    private int connectTimeout = 20 * 1000;
    private int readTimeout = 20 * 1000;

    /**
     * A null passed to the constructor makes the unboxing check in postBytes throw
     * NullPointerException, which is caught there.
     */
    private Boolean cancelled = false;

    public HttpSender() {
    }

    public HttpSender(Boolean cancelled) {
        this.cancelled = cancelled;
    }

    public ApiResponse postText(String url, Map<String, String> headers, String body, String charset) {
        try {
            Logger.log(StringDecoder.decode(""), body);
            // The body is encoded with a decoded charset name, while the charset argument is only
            // passed on to label the entity.
            byte[] bytes = body.getBytes(StringDecoder.decode(""));
            return postBytes(url, headers, bytes, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new ApiResponse(null);
    }

    public ApiResponse postBytes(final String url, Map<String, String> headers, byte[] bytes, String charset) {
        Logger.log(StringDecoder.decode(""), url);

        try {
            long t1 = System.currentTimeMillis();
            PostMethod postMethod = new PostMethod(url);

            ByteArrayRequestEntity requestEntity = new ByteArrayRequestEntity(bytes, charset);
            postMethod.setRequestEntity(requestEntity);

            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    // Entries with a null or empty key are skipped, and their values are dropped.
                    if (!TextUtils.isEmpty(key)) {
                        postMethod.setRequestHeader(key, entry.getValue());
                    }
                }
            }

            HttpClient client = new HttpClient();

            final String proxyHost = PrefsUtils.getString(StringDecoder.decode(""));

            // A proxy is used only when a host is stored. Its port is read from preferences as
            // stored.
            if (!TextUtils.isEmpty(proxyHost)) {
                final int proxyPort = PrefsUtils.getInt(StringDecoder.decode(""));
                HttpHost proxy = new HttpHost(proxyHost, proxyPort);
                client.getParams().setParameter(StringDecoder.decode(""), proxy);
            }

            // connectTimeout is applied as the wait for a connection from the connection manager.
            // readTimeout is the socket read timeout.
            client.getParams().setConnectionManagerTimeout((long) connectTimeout);
            client.getParams().setSoTimeout(readTimeout);

            // The cancel flag is checked once, after setup and before sending. A cancel set later
            // does not stop a request already in progress.
            if (cancelled) return new ApiResponse(null);
            int statusCode = client.executeMethod(postMethod);

            if (statusCode == 200) {
                String responseText = postMethod.getResponseBodyAsString();
                long t2 = System.currentTimeMillis();
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + (t2 - t1) + StringDecoder.decode(""));
                // A 200 response with an empty or whitespace-only body falls through to the status
                // log and returns ApiResponse(null).
                if (responseText != null && responseText.trim().length() > 0) {
                    Logger.log(StringDecoder.decode(""), responseText);
                    return new ApiResponse(responseText);
                }
            }
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ApiResponse(null);
    }
}
