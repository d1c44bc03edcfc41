package frame.analytics.net;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import frame.upload.request.ApiResponse;
import frame.utils.Logger;
import frame.utils.PrefsUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.httpclient.a.a_2;
import org.apache.commons.httpclient.a.f;
import org.apache.commons.httpclient.j;
import org.apache.http.HttpHost;

public class HttpSender {
    private int connectTimeout = 20 * 1000;
    private int readTimeout = 20 * 1000;

    private Boolean cancelled = false;

    public HttpSender() {
    }

    public HttpSender(Boolean cancelled) {
        this.cancelled = cancelled;
    }

    public ApiResponse postText(String url, Map<String, String> headers, String body, String charset) {
        try {
            Logger.log(StringDecoder.decode(""), body);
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
            f postMethod = new f(url);

            a_2 requestEntity = new a_2(bytes, charset);
            postMethod.a(requestEntity);

            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        postMethod.a(key, entry.getValue());
                    }
                }
            }

            j client = new j();

            final String proxyHost = PrefsUtils.getString(StringDecoder.decode(""));

            if (!TextUtils.isEmpty(proxyHost)) {
                final int proxyPort = PrefsUtils.getInt(StringDecoder.decode(""));
                HttpHost proxy = new HttpHost(proxyHost, proxyPort);
                client.d().a(StringDecoder.decode(""), proxy);
            }

            client.d().a((long) connectTimeout);
            client.d().a(readTimeout);

            if (cancelled) return new ApiResponse(null);
            int statusCode = client.a(postMethod);

            if (statusCode == 200) {
                String responseText = postMethod.u();
                long t2 = System.currentTimeMillis();
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + (t2 - t1) + StringDecoder.decode(""));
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
