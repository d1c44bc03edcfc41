/*
 * Builds JSON request bodies as strings with org.json. Each method fills a fresh JSONObject with
 * its arguments under keys returned by StringDecoder.decode and returns toString(). A
 * JSONException from put is printed and swallowed, so the caller still receives whatever fields
 * were added before the failure. No state is shared between calls.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    /**
     * Writes the six arguments in parameter order, then a seventh field fixed at 0 that callers
     * cannot set.
     */
    public static String buildRequestWithIds(String eventCode, long targetId, int sponsorCredit,
                                             String dateTime, String dateTerms, int categoryId) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), eventCode);
            json.put(StringDecoder.decode(""), targetId);
            json.put(StringDecoder.decode(""), sponsorCredit);
            json.put(StringDecoder.decode(""), dateTime);
            json.put(StringDecoder.decode(""), dateTerms);
            json.put(StringDecoder.decode(""), categoryId);
            json.put(StringDecoder.decode(""), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * chatRoomId 0 means absent. For example, chatRoomId 0 yields one field fewer than chatRoomId
     * 42, rather than sending 0. The last two fields take both their keys and their values from
     * StringDecoder.
     */
    public static String buildRequestWithOptionalId(String eventCode, long messageId, long chatRoomId,
                                                     long senderId, String nickname) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), eventCode);
            json.put(StringDecoder.decode(""), messageId);
            if (chatRoomId != 0) {
                json.put(StringDecoder.decode(""), chatRoomId);
            }
            json.put(StringDecoder.decode(""), senderId);
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Three fields: the event code and two ids, with the long ids stored as JSON numbers.
     */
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

    /**
     * One field holding key. org.json's put removes the mapping when given a null value, so a null
     * key argument yields "{}".
     */
    public static String buildStringParam(String key) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Same shape as buildStringParam: a single field holding key, whose name comes from its own
     * decode call.
     */
    public static String buildStringParamAlt(String key) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Flattens two profiles into one object. It writes remoteSex first, then the local userId,
     * nickname, age, level, headUrl and provice. Next come the remote id, nickname, age, level and
     * headUrl, and finally status and voiceMode. A null string argument drops its key, as in
     * buildStringParam.
     */
    public static String buildFullRequest(int remoteSex, long userId, String nickname, int age,
                                           int level, String headUrl, String provice, long remoteUserId,
                                           String remoteNickname, int remoteAge, int remoteLevel, String remoteHeadUrl,
                                           String status, int voiceMode) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), remoteSex);
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), nickname);
            json.put(StringDecoder.decode(""), age);
            json.put(StringDecoder.decode(""), level);
            json.put(StringDecoder.decode(""), headUrl);
            json.put(StringDecoder.decode(""), provice);
            json.put(StringDecoder.decode(""), remoteUserId);
            json.put(StringDecoder.decode(""), remoteNickname);
            json.put(StringDecoder.decode(""), remoteAge);
            json.put(StringDecoder.decode(""), remoteLevel);
            json.put(StringDecoder.decode(""), remoteHeadUrl);
            json.put(StringDecoder.decode(""), status);
            json.put(StringDecoder.decode(""), voiceMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
