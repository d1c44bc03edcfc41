/*
 * Turns analytics events into RequestParams ready for sending. Both buildLegacyEvent and
 * buildUserEvent build a JSON body and pass it through buildRequest. That method adds a common
 * header set and tags the request with ReportBuilder, and the URL comes from the shared
 * ServerConfig instance. buildSignedEvent builds no body. It puts everything into headers,
 * including a timestamp and two hashes, and tags the request with ParamTask.
 */
package frame.analytics.net;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.config.AppInfo;
import frame.analytics.config.ServerConfig;
import frame.analytics.report.ReportBuilder;
import frame.upload.request.RequestParams;
import frame.upload.task.ParamTask;
import frame.util.HashUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    /**
     * These task classes tell the upload layer which handler runs each request: ParamTask handles
     * signed events and ReportBuilder handles JSON-body events.
     */
    private static final Class paramTaskClass = ParamTask.class;
    private static final Class reportTaskClass = ReportBuilder.class;

    /**
     * Shared by the two JSON builders. Three headers are fixed, and two carry the version code and
     * channel id from AppInfo.
     */
    private static RequestParams buildRequest(String url, String body) {
        RequestParams params = new RequestParams(url);

        Map<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), AppInfo.appVersion);
        headers.put(StringDecoder.decode(""), AppInfo.channelId);

        params.setHeaders(headers);

        params.setBody(body);
        params.setTaskClass(reportTaskClass);

        return params;
    }

    @Deprecated
    public static RequestParams buildLegacyEvent(String event) {
        // A JSONException is only printed, so the request is still built with whatever fields were
        // added before it.
        JSONObject text = new JSONObject();
        try {
            text.put(StringDecoder.decode(""), event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ServerConfig.instance.legacyBaseUrl;
        String body = text.toString();

        return buildRequest(url, body);
    }

    public static RequestParams buildUserEvent(User user, boolean registered, JSONObject kvData) {
        JSONObject text = new JSONObject();
        try {
            // With a null user, only the kvData entry is written.
            if (user != null) {
                text.put(StringDecoder.decode(""), user.getUserId());
                text.put(StringDecoder.decode(""), user.getLoginType());
                text.put(StringDecoder.decode(""), user.getVipLevel());
                text.put(StringDecoder.decode(""), registered ? 1 : 0);
            }
            // In org.json, putting a null value removes the key, so a null kvData leaves this
            // entry out.
            text.put(StringDecoder.decode(""), kvData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ServerConfig.instance.baseUrl;
        String body = text.toString();

        return buildRequest(url, body);
    }

    public static RequestParams buildSignedEvent(String did, String userId, String key, String value, String appSign, String eventType, Double ad) {
        // Unix time in whole seconds: 1700000000123 ms becomes "1700000000".
        long currentTime = System.currentTimeMillis() / 1000;
        String time = String.valueOf(currentTime);
        // A null appSign throws NullPointerException here.
        String Sign = HashUtil.hash(appSign.toLowerCase());
        // The event type, time, hashed sign and key are joined with decoded separators. The hash
        // of this string is sent as a header, so its parts must match the order the server
        // rebuilds.
        String oldSign = StringDecoder.decode("") + eventType + StringDecoder.decode("") + time
                + StringDecoder.decode("") + Sign + StringDecoder.decode("") + key;

        Map<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(""), "");
        headers.put(StringDecoder.decode(""), did);
        headers.put(StringDecoder.decode(""), Sign);
        headers.put(StringDecoder.decode(""), time);
        headers.put(StringDecoder.decode(""), eventType);
        headers.put(StringDecoder.decode(""), HashUtil.hash(oldSign));
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), userId);
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), value);

        // A null, zero or negative ad leaves this header out.
        if (ad != null && ad > 0.0) {
            // Scales by 10000 and truncates toward zero: ad = 0.00123 gives 12.3, which is sent as
            // "12".
            Double adu = ad * 10000;
            headers.put(StringDecoder.decode(""), String.valueOf(adu.intValue()));
        }

        // The did value is substituted into a decoded URL template.
        String url = StringDecoder.decode("").replace(StringDecoder.decode(""), did);

        RequestParams params = new RequestParams(url);
        params.setHeaders(headers);
        params.setTaskClass(paramTaskClass);

        return params;
    }
}
