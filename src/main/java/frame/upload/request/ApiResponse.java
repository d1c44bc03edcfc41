/*
 * Response wrapper that keeps the raw body text and its parse as a JSON object, when it parses.
 */
package frame.upload.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求的响应: 原始文本及其JSON
 */
public class ApiResponse {

    private String rawBody;
    /**
     * Stays null when the body is null or is not a JSON object; the parse error is only printed.
     */
    private JSONObject json;

    public ApiResponse(String rawBody) {
        this.rawBody = rawBody;
        if (rawBody != null) {
            try {
                json = new JSONObject(rawBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getRawBody() {
        return rawBody;
    }

    public JSONObject getJson() {
        return json;
    }

    public String getString(String key) {
        // Returns null when there is no JSON, and optString's default when the key is missing.
        return json == null ? null : json.optString(key);
    }

    public JSONObject getJsonObject() {
        return json;
    }

    public String getMessage(String key) {
        return getString(key);
    }
}
