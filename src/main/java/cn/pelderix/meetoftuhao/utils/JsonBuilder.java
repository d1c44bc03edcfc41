package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    public static String buildRequestWithIds(String eventCode, long targetId, int voiceDuration,
                                             String recordId, String voiceUrl, int alertType) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), eventCode);
            json.put(StringDecoder.decode(""), targetId);
            json.put(StringDecoder.decode(""), voiceDuration);
            json.put(StringDecoder.decode(""), recordId);
            json.put(StringDecoder.decode(""), voiceUrl);
            json.put(StringDecoder.decode(""), alertType);
            json.put(StringDecoder.decode(""), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildRequestWithOptionalId(String eventCode, long messageId, long chatRoomId,
                                                     long duration, String nickname) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), eventCode);
            json.put(StringDecoder.decode(""), messageId);
            if (chatRoomId != 0) {
                json.put(StringDecoder.decode(""), chatRoomId);
            }
            json.put(StringDecoder.decode(""), duration);
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildRequestWithTwoIds(String eventCode, long actionId, long targetId) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), eventCode);
            json.put(StringDecoder.decode(""), actionId);
            json.put(StringDecoder.decode(""), targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildStringParam(String key) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildStringParamAlt(String key) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildFullRequest(int typeCode, long userId, String nickname, int gender,
                                           int age, String country, String provice, long vipStatus,
                                           String avatar, int rank, int extra, String country2,
                                           String status, int lastMessage) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), typeCode);
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), nickname);
            json.put(StringDecoder.decode(""), gender);
            json.put(StringDecoder.decode(""), age);
            json.put(StringDecoder.decode(""), country);
            json.put(StringDecoder.decode(""), provice);
            json.put(StringDecoder.decode(""), vipStatus);
            json.put(StringDecoder.decode(""), avatar);
            json.put(StringDecoder.decode(""), rank);
            json.put(StringDecoder.decode(""), extra);
            json.put(StringDecoder.decode(""), country2);
            json.put(StringDecoder.decode(""), status);
            json.put(StringDecoder.decode(""), lastMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
