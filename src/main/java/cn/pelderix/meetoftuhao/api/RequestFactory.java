/*
 * Builds a signed `RequestParams` for each server call the app makes; the class keeps no state of
 * its own. Most factory methods fill a fresh `JSONObject` with the caller's arguments. When
 * `MyApplication` reports a logged-in user, they also add that user's id and field, and some add
 * saved strings, the channel id, device data or a timestamp, all read at call time. They then hand
 * the JSON string to `buildRequest`, which puts it into a header map next to the double-hash
 * signature from `sign`, `Constants.channelId` and `Constants.appVersion`, and routes the request
 * through `ParamTask`. The four upload methods skip `buildRequest` and put an `UploadForm` holding
 * the file, plus the same constant entries, into an extras map handled by `FileTask` or
 * `ListTask`. Every JSON key and most constant values are produced by `StringDecoder.decode` on
 * each call.
 */
package cn.pelderix.meetoftuhao.api;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.constants.Constants;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.listener.ProgressCallback;
import frame.upload.request.RequestParams;
import frame.upload.request.UploadForm;
import frame.upload.task.DefaultTask;
import frame.upload.task.FileTask;
import frame.upload.task.ListTask;
import frame.upload.task.ParamTask;
import frame.util.HashUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {

    /**
     * Task class attached by `buildRequest`, so every JSON-body request created here is handled by
     * `ParamTask`.
     */
    private static final Class<?> bodyParserClass = ParamTask.class;
    /**
     * Task class for the multipart uploads built by `avatarUploadRequest`, `mediaUploadRequest`
     * and `fileRequest`, whose payload is an `UploadForm` stored in the extras map.
     */
    private static final Class<?> fileParserClass = FileTask.class;
    private static final Class<?> jsonParserClass = DefaultTask.class;
    /**
     * Only `photoUploadRequest` uses this task class, and that is also the one request here that
     * carries a progress listener.
     */
    private static final Class<?> listParserClass = ListTask.class;

    /**
     * Login body posted to `accountUrl`, the same endpoint that `extendedLoginRequest` and
     * `feedbackRequest` use. After the leading literal it sends the caller's phone, code and
     * password, then device-level values read from `MyApplication` at call time. A `JSONException`
     * is only printed, so a partly filled object would still be serialized and signed.
     */
    public static RequestParams loginRequest(String phone, String password, String code) {
        JSONObject json = new JSONObject();
        try {
            // Fixed literal 0 written before any caller data. `extendedLoginRequest` writes the
            // same literal, while `feedbackRequest` writes 2 at the same step.
            json.put(StringDecoder.decode(""), 0);
            json.put(StringDecoder.decode(""), phone);
            json.put(StringDecoder.decode(""), code);
            json.put(StringDecoder.decode(""), password);
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), MyApplication.getChannelId());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString3());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString4());
            // Because of this timestamp, two logins with identical credentials produce different
            // content strings, and therefore different results from `sign`.
            json.put(StringDecoder.decode(""), System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.accountUrl, json.toString());
    }

    /**
     * Same eleven fields as `loginRequest` in the same order, followed by `nickname`, `sex` and
     * `birthday`. With org.json, putting a null value removes the key, so a null `nickname` or
     * `birthday` simply leaves that field out of the body.
     */
    public static RequestParams extendedLoginRequest(String phone, String password, String code,String nickname,int sex,String birthday) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), 0);
            json.put(StringDecoder.decode(""), phone);
            json.put(StringDecoder.decode(""), code);
            json.put(StringDecoder.decode(""), password);
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), MyApplication.getChannelId());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString3());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString4());
            json.put(StringDecoder.decode(""), System.currentTimeMillis());
            json.put(StringDecoder.decode(""), nickname);
            json.put(StringDecoder.decode(""), sex);

            // `birthday` is the last key added. `sex` is a primitive int just above, so it is
            // always present.
            json.put(StringDecoder.decode(""),birthday);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.accountUrl, json.toString());
    }

    public static RequestParams feedbackRequest(String name, int type, String birthDate, String imgurl) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), 2);
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            json.put(StringDecoder.decode(""), MyApplication.deviceInfo.dm);
            json.put(StringDecoder.decode(""), System.currentTimeMillis());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString3());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString4());
            json.put(StringDecoder.decode(""), MyApplication.getChannelId());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString6());
            json.put(StringDecoder.decode(""), System.currentTimeMillis());
            json.put(StringDecoder.decode(""), name);
            json.put(StringDecoder.decode(""), type);
            json.put(StringDecoder.decode(""), birthDate);
            // Explicit guard that leaves the image key out when there is no image. A null passed
            // to `put` would also drop the key rather than store JSON null.
            if(imgurl != null) {
                json.put(StringDecoder.decode(""), imgurl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.accountUrl, json.toString());
    }

    /**
     * Sends the caller-supplied `userId` and `field` instead of the ones held by `MyApplication`,
     * followed by thirteen profile values read from `user`. A null `user` fails on the first
     * getter with a `NullPointerException`, which the `JSONException` handler does not catch. Any
     * getter that returns null simply drops its key.
     */
    public static RequestParams updateUserInfoRequest(long userId, String field, User user) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), field);
            json.put(StringDecoder.decode(""), user.getIntro());
            json.put(StringDecoder.decode(""), user.getLoginType());
            json.put(StringDecoder.decode(""), user.getProvince());
            json.put(StringDecoder.decode(""), user.getCity());
            json.put(StringDecoder.decode(""), user.getCityCode());
            json.put(StringDecoder.decode(""), user.getDistrictCode());
            json.put(StringDecoder.decode(""), user.getWeight());
            json.put(StringDecoder.decode(""), user.getHeight());
            json.put(StringDecoder.decode(""), user.getBloodType());
            json.put(StringDecoder.decode(""), user.getConstellation());
            json.put(StringDecoder.decode(""), user.getZodiac());
            json.put(StringDecoder.decode(""), user.getHobby());
            json.put(StringDecoder.decode(""), user.getTag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.updateUserInfoUrl, json.toString());
    }

    /**
     * Periodic call to `heartbeatUrl`. It is the only builder in this class that catches
     * `Exception` rather than `JSONException`, so a runtime failure in a saved-string getter is
     * printed and the heartbeat still goes out carrying whatever keys were added before the
     * failure.
     */
    public static RequestParams heartbeatRequest() {
        JSONObject json = new JSONObject();
        try {
            // With no logged-in user, both identity keys are skipped and the body holds only the
            // five saved strings. The id getter is called twice, once for the test and once for
            // the value.
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString3());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString4());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString6());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.heartbeatUrl, json.toString());
    }

    /**
     * Registers device data at `deviceInfoUrl`: the caller's `deviceToken` and `idfa`, a decoded
     * constant, `deviceInfo.dm`, `Build.MODEL`, saved strings 1 to 4 and 6, and a timestamp. No
     * user identity is sent, so this can run before login.
     */
    public static RequestParams deviceInfoRequest(String deviceToken, String idfa) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), deviceToken);
            json.put(StringDecoder.decode(""), idfa);
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            json.put(StringDecoder.decode(""), MyApplication.deviceInfo.dm);
            json.put(StringDecoder.decode(""), android.os.Build.MODEL);
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString3());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString4());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString6());
            json.put(StringDecoder.decode(""), System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.deviceInfoUrl, json.toString());
    }

    /**
     * Copies the fields of a `CreateDate` into the body for `createDateUrl`; `date` must be
     * non-null. Coordinates and `targetId` are sent only when they differ from their "unset"
     * markers.
     */
    public static RequestParams createDateRequest(CreateDate date) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }

            // From here on the fields are copied as they are. Null string fields in `date` lose
            // their keys, and primitive fields are always written.
            json.put(StringDecoder.decode(""), date.theme);
            json.put(StringDecoder.decode(""), date.title);
            json.put(StringDecoder.decode(""), date.content);
            json.put(StringDecoder.decode(""), date.dateTime);
            json.put(StringDecoder.decode(""), date.place);
            json.put(StringDecoder.decode(""), date.province);
            json.put(StringDecoder.decode(""), date.city);
            json.put(StringDecoder.decode(""), date.district);
            json.put(StringDecoder.decode(""), date.payMode);
            json.put(StringDecoder.decode(""), date.gender);
            json.put(StringDecoder.decode(""), date.cost);
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString3());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString4());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString6());
            json.put(StringDecoder.decode(""), date.contact);
            json.put(StringDecoder.decode(""), date.requirement);
            json.put(StringDecoder.decode(""), date.duration);
            json.put(StringDecoder.decode(""), date.remark);

            // -1 marks an unset coordinate. For example, latitude -1.0 with longitude 121.5 sends
            // only the longitude key. Any latitude other than exactly -1 is sent.
            if (date.latitude != -1) {
                json.put(StringDecoder.decode(""), date.latitude);
            }

            if (date.longitude != -1) {
                json.put(StringDecoder.decode(""), date.longitude);
            }

            // A `targetId` of 0 is treated as "no target", so the key appears only for non-zero
            // ids, for example 57.
            if (date.targetId != 0) {
                json.put(StringDecoder.decode(""), date.targetId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildRequest(Constants.instance.createDateUrl, json.toString());
    }

    /**
     * Sends a `giftId` and `placeId` to `sendGiftUrl`. Like most builders below, it first adds the
     * current user's id and field.
     */
    public static RequestParams sendGiftRequest(long placeId, int giftId) {
        JSONObject json = new JSONObject();
        try {
            // This guard recurs throughout the class. Identity is attached only while
            // `MyApplication` holds a user id, and the id and field are always added together or
            // not at all.
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), giftId);
            json.put(StringDecoder.decode(""), placeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildRequest(Constants.instance.sendGiftUrl, json.toString());
    }

    /**
     * Body for `transferUrl`: identity, then `dateId`, then `ip`.
     */
    public static RequestParams transferRequest(String ip, long dateId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), dateId);
            json.put(StringDecoder.decode(""), ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.transferUrl, json.toString());
    }

    /**
     * Body for `withdrawUrl`. It has the same shape as `transferRequest`, but the id is named
     * `placeId` and goes to a different endpoint.
     */
    public static RequestParams withdrawRequest(String ip, long placeId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), placeId);
            json.put(StringDecoder.decode(""), ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.withdrawUrl, json.toString());
    }

    /**
     * Sends the explicit `userId` and `ip`, plus coordinates when they are known. The boxed
     * `Double` arguments let callers pass null to omit either coordinate independently.
     */
    public static RequestParams locationRequest(String ip, long userId, Double latitude, Double longitude) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), ip);
            // If a non-null latitude is NaN or infinite, org.json rejects it with `JSONException`.
            // The catch prints the error and skips the longitude, but the body built so far is
            // still sent.
            if (latitude != null) {
                json.put(StringDecoder.decode(""), latitude);
            }
            if (longitude != null) {
                json.put(StringDecoder.decode(""), longitude);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.locationUrl, json.toString());
    }

    /**
     * Sends an int `status` with `ip` to `statusUrl`. The status is written before `ip`, which is
     * the reverse of the order used in `transferRequest`.
     */
    public static RequestParams statusRequest(String ip, int status) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), status);
            json.put(StringDecoder.decode(""), ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.statusUrl, json.toString());
    }

    /**
     * Sends `categoryId` and `ip` to `typedUrl`, with identity when available.
     */
    public static RequestParams typedRequest(String ip, int categoryId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), categoryId);
            json.put(StringDecoder.decode(""), ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.typedUrl, json.toString());
    }

    /**
     * Sends `type`, `text` and `ip` to `taggedUrl`. A null `text` drops only that key.
     */
    public static RequestParams taggedRequest(String ip, String text, int type) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), type);
            json.put(StringDecoder.decode(""), text);
            json.put(StringDecoder.decode(""), ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.taggedUrl, json.toString());
    }

    // Wraps the JSON body with the common request fields and its signature
    private static RequestParams buildRequest(String url, String content) {
        // The URL comes from the caller. Everything else, including the body itself, is carried in
        // the header map instead of a separate body field.
        RequestParams params = new RequestParams(url);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(StringDecoder.decode(""), content);
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // Signature computed over the content string. For an empty object the content is "{}", and
        // it is still signed.
        headers.put(StringDecoder.decode(""), sign(content));
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // `channelId` and `appVersion` are static fields of `Constants`, unlike the per-endpoint
        // URLs, which are read through `Constants.instance`.
        headers.put(StringDecoder.decode(""), Constants.channelId);
        headers.put(StringDecoder.decode(""), Constants.appVersion);
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.setHeaders(headers);
        // The task class decides which handler processes the request. Every JSON request built
        // here uses `ParamTask`.
        params.setTaskClass(bodyParserClass);
        return params;
    }

    // Hashes the body with a fixed suffix, then hashes the result again
    private static String sign(String body) {
        // The first hash covers the body followed by a decoded suffix, so the digest depends on
        // both. For example, the body "{}" is hashed as "{}" plus the suffix.
        String s1 = HashUtil.hash(body + StringDecoder.decode(""));
        // The second hash is applied to the first digest string, not to the body, so the final
        // signature is hash(hash(body + suffix)).
        return HashUtil.hash(s1);
    }

    /**
     * Sends `ip`, saved strings 2 and 1, `postId` and `isZan` to `setFlagUrl`. Both boxed
     * arguments may be null, and a null value drops its key.
     */
    public static RequestParams setFlagRequest(String ip, Long postId, Boolean isZan) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), ip);
            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), postId);
            json.put(StringDecoder.decode(""), isZan);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.setFlagUrl, json.toString());
    }

    /**
     * Sends `postId` and an int `grade` to `moderationUrl`, with identity when available.
     */
    public static RequestParams moderationRequest(long postId, int grade) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), postId);
            json.put(StringDecoder.decode(""), grade);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.moderationUrl, json.toString());
    }

    /**
     * Sends `userId`, `first`, `second`, `pageNo` and an optional `typeId` to `orderUrl`. A null
     * `typeId` removes the key. `orderUpdateRequest` and `orderCancelRequest` build exactly the
     * same body and differ only in the endpoint.
     */
    public static RequestParams orderRequest(long userId, int first, int second, int pageNo, Integer typeId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), first);
            json.put(StringDecoder.decode(""), second);
            json.put(StringDecoder.decode(""), pageNo);
            json.put(StringDecoder.decode(""), typeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.orderUrl, json.toString());
    }

    /**
     * Same body as `orderRequest`, posted to `orderUpdateUrl`.
     */
    public static RequestParams orderUpdateRequest(long userId, int first, int second, int pageNo, Integer typeId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), first);
            json.put(StringDecoder.decode(""), second);
            json.put(StringDecoder.decode(""), pageNo);
            json.put(StringDecoder.decode(""), typeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.orderUpdateUrl, json.toString());
    }

    /**
     * Same body as `orderRequest`, posted to `orderCancelUrl`.
     */
    public static RequestParams orderCancelRequest(long userId, int first, int second, int pageNo, Integer typeId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), first);
            json.put(StringDecoder.decode(""), second);
            json.put(StringDecoder.decode(""), pageNo);
            json.put(StringDecoder.decode(""), typeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.orderCancelUrl, json.toString());
    }

    /**
     * One of the few builders that never adds user identity. It sends only `ip` and the channel id
     * from `MyApplication`, so it works the same way whether or not anyone is logged in.
     */
    public static RequestParams singleFieldRequest(String ip) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), ip);
            json.put(StringDecoder.decode(""), MyApplication.getChannelId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.singleFieldUrl, json.toString());
    }

    /**
     * Sends `name`, `text`, the `hidden` int, `userId` and the `isPosted` flag to `mediaUrl`.
     */
    public static RequestParams mediaRequest(long userId, String name, String text,int hidden,boolean isPosted) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), name);
            json.put(StringDecoder.decode(""), text);
            json.put(StringDecoder.decode(""), hidden);
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), isPosted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.mediaUrl, json.toString());
    }

    /**
     * Sends `dateId`, `text` and an int `hidden` to `noteUrl`.
     */
    public static RequestParams noteRequest(long dateId, String text, int hidden) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), dateId);
            json.put(StringDecoder.decode(""), text);
            json.put(StringDecoder.decode(""), hidden);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.noteUrl, json.toString());
    }

    /**
     * Posts to `mediaUrl`, the same endpoint as `mediaRequest`, but with a different set of
     * fields: `dateId`, an optional `offsetId`, an optional `hidden` and the `isAttentioned` flag.
     * A null `offsetId` or `hidden` removes that key.
     */
    public static RequestParams chatRequest(long dateId, Long offsetId, Integer hidden, boolean isAttentioned) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), dateId);
            json.put(StringDecoder.decode(""), offsetId);
            json.put(StringDecoder.decode(""), hidden);
            json.put(StringDecoder.decode(""), isAttentioned);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.mediaUrl, json.toString());
    }

    /**
     * Sends `dateId`, `replyUserId` and `text` to `pairUrl`.
     */
    public static RequestParams pairRequest(long dateId, long replyUserId, String text) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), dateId);
            json.put(StringDecoder.decode(""), replyUserId);
            json.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.pairUrl, json.toString());
    }

    /**
     * Sends `userIdOrPostId` (null drops the key), then adds `text`, `audioUrl` and `duration`
     * only when each is non-empty according to `TextUtils.isEmpty`, which treats both null and ""
     * as empty.
     */
    public static RequestParams searchRequest(Long userIdOrPostId, String text, String audioUrl, String duration, long goodsId, int type) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userIdOrPostId);
            if (!TextUtils.isEmpty(text)) {
                json.put(StringDecoder.decode(""), text);
            }
            if (!TextUtils.isEmpty(audioUrl)) {
                json.put(StringDecoder.decode(""), audioUrl);
            }
            if (!TextUtils.isEmpty(duration)) {
                json.put(StringDecoder.decode(""), duration);
            }
            // `goodsId` is turned into decimal text and compared with a decoded constant. Only
            // when the two differ are `goodsId` and `type` added, so the pair is always sent
            // together or not at all.
            if(!TextUtils.equals("" +goodsId  , StringDecoder.decode(""))){
                json.put(StringDecoder.decode(""), goodsId);
                json.put(StringDecoder.decode(""), type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.searchUrl, json.toString());
    }

    /**
     * Builds a multipart avatar upload without `buildRequest`, so no `sign` value is added.
     * Identity, the `UploadForm` and the constant entries go into an extras map, and the request
     * is handled by `FileTask`.
     */
    public static RequestParams avatarUploadRequest(File file) {
        RequestParams params = new RequestParams(Constants.instance.avatarUploadUrl);
        UploadForm form = new UploadForm();
        HashMap<String, Object> extras = new HashMap<String, Object>();
        try {
            if (MyApplication.getCurrentUserId() != null){
                extras.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                extras.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }

            // If the file is missing, `addFile` throws before the form is stored. The catch then
            // leaves extras holding at most the two identity entries, but `setExtras` and
            // `setTaskClass` below still run.
            form.addFile(StringDecoder.decode(""), file);
            extras.put(StringDecoder.decode(""), form);
            extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
            extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
            extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
            extras.put(StringDecoder.decode(""), Constants.channelId);
            extras.put(StringDecoder.decode(""), Constants.appVersion);
            extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.setExtras(extras);
        params.setTaskClass(fileParserClass);
        return params;
    }

    /**
     * Upload whose identity comes from the caller's `userId` and `userKey` rather than from
     * `MyApplication`. It also adds the literal 1, which `fileRequest` sends as well.
     */
    public static RequestParams mediaUploadRequest(File file, long userId, String userKey) {
        RequestParams params = new RequestParams(Constants.instance.mediaUploadUrl);
        UploadForm form = new UploadForm();
        try {

            // Unlike `avatarUploadRequest`, a `FileNotFoundException` here skips both `setExtras`
            // and `setTaskClass`, so the returned params carry only the URL.
            form.addFile(StringDecoder.decode(""), file);
            HashMap<String, Object> extras = new HashMap<String, Object>();
            extras.put(StringDecoder.decode(""), userId);
            extras.put(StringDecoder.decode(""), userKey);
            extras.put(StringDecoder.decode(""), form);
            extras.put(StringDecoder.decode(""), 1);
            extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
            extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
            extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
            extras.put(StringDecoder.decode(""), Constants.channelId);
            extras.put(StringDecoder.decode(""), Constants.appVersion);
            extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.setExtras(extras);
            params.setTaskClass(fileParserClass);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Sends a single `commentId` to `idUrl`. A null id leaves only the identity keys.
     */
    public static RequestParams idRequest(Long commentId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.idUrl, json.toString());
    }

    /**
     * Sends a single `userId` to `idOnlyUrl`. The structure matches `idRequest`, but the endpoint
     * is different.
     */
    public static RequestParams idOnlyRequest(Long userId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.idOnlyUrl, json.toString());
    }

    /**
     * Sends a single `text` to `textUrl`.
     */
    public static RequestParams textRequest(String text) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.textUrl, json.toString());
    }

    /**
     * Sends the old and new password in the JSON body to `pairTextUrl`. Like every other
     * `buildRequest` body, the passwords are part of the signed content string.
     */
    public static RequestParams pairTextRequest(String oldPassword, String newPassword) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), oldPassword);
            json.put(StringDecoder.decode(""), newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.pairTextUrl, json.toString());
    }

    /**
     * Sends `postId` and `type` to `numberUrl`.
     */
    public static RequestParams numberRequest(Long postId, int type) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), postId);
            json.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.numberUrl, json.toString());
    }

    /**
     * Mixes device-level saved strings (2 and 1 first, then 4 and 5) with `userId`, `typeId` and
     * `gender`. Together with `pageIndexRequest`, it is one of the two methods here that send
     * saved string 5.
     */
    public static RequestParams rankRequest(long userId, int typeId, int gender) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }

            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), typeId);
            json.put(StringDecoder.decode(""), gender);
            json.put(StringDecoder.decode(""), MyApplication.getSavedString4());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString5());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.rankUrl, json.toString());
    }

    /**
     * Sends `ip` and a long `num` to `amountUrl`.
     */
    public static RequestParams amountRequest(String ip, long num) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), ip);
            json.put(StringDecoder.decode(""), num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.amountUrl, json.toString());
    }

    /**
     * Sends saved strings 2 and 1, an optional `lastId`, `gender`, `radius` and `keyword` to
     * `tagUrl`. A null `lastId` or `keyword` drops its key.
     */
    public static RequestParams tagRequest(Long lastId, int gender, int radius, String keyword) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), lastId);
            json.put(StringDecoder.decode(""), gender);
            json.put(StringDecoder.decode(""), radius);
            json.put(StringDecoder.decode(""), keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.tagUrl, json.toString());
    }

    /**
     * Sends only identity, so with no logged-in user the signed body is the empty object "{}".
     */
    public static RequestParams noteListRequest() {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.noteListUrl, json.toString());
    }

    /**
     * Sends two arrays to `tagListUrl`: tags to add and tags to delete. Both lists must be
     * non-null because `size()` is called on them, but either may be empty and will then produce
     * [].
     */
    public static RequestParams tagListRequest(List<String> tags, List<String> deleteTags) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            JSONArray addJson = new JSONArray();
            // Elements are copied in list order. A null element stays in the array as JSON null,
            // because `JSONArray.put` does not drop values the way `JSONObject.put` does.
            for (int i = 0; i < tags.size(); i++) {
                addJson.put(tags.get(i));
            }
            JSONArray deleteJson = new JSONArray();
            for (int i = 0; i < deleteTags.size(); i++) {
                deleteJson.put(deleteTags.get(i));
            }

            json.put(StringDecoder.decode(""), addJson);
            json.put(StringDecoder.decode(""), deleteJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.tagListUrl, json.toString());
    }

    /**
     * Sends the `isUse` flag to `toggleUrl`.
     */
    public static RequestParams toggleRequest(boolean isUse) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), isUse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.toggleUrl, json.toString());
    }

    /**
     * Sends the literal 1, `userId`, `p_type` and a decoded constant. Card details are appended
     * only when `p_type` is 4, and then `type` picks the shape of `object`.
     */
    public static RequestParams bankCardRequest(long userId, int p_type, Object object, int type) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), 1);
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), p_type);
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // When `p_type` is not 4, neither `type` nor any card field is written, so `object` is
            // never read and may be null.
            if (p_type == 4) {
                json.put(StringDecoder.decode(""), type);
                if (type == 3) {
                    // When `type` is 3, `object` must be a `BankCard`, and its four account fields
                    // are copied. A different runtime type throws `ClassCastException`, which the
                    // `JSONException` handler does not catch.
                    BankCard _BankCard = (BankCard) object;


                    json.put(StringDecoder.decode(""), _BankCard.getAccountName());
                    json.put(StringDecoder.decode(""), _BankCard.getAccountNumber());
                    json.put(StringDecoder.decode(""), _BankCard.getBankName());
                    json.put(StringDecoder.decode(""), _BankCard.getBranchName());
                } else if (type == 4) {
                    // When `type` is 4, `object` must be a `RechangeCard`, and its number and
                    // password are copied. For any other `type`, only the `type` key is sent.
                    RechangeCard rechangeCard = (RechangeCard) object;


                    json.put(StringDecoder.decode(""), rechangeCard.getCardNumber());
                    json.put(StringDecoder.decode(""), rechangeCard.getCardPassword());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.bankCardUrl, json.toString());
    }

    /**
     * Same card selection as `bankCardRequest`, with `ip` and `price` added after `userId` and
     * `p_type`. For example, `p_type` 4 with `type` 3 sends `price` together with the four
     * `BankCard` fields. A null `price` drops its key.
     */
    public static RequestParams bankCardWithdrawRequest(long userId, Long price, int p_type, Object object, int type, String ip) {

        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), 1);
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), ip);
            json.put(StringDecoder.decode(""), p_type);
            json.put(StringDecoder.decode(""), price);

            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            if (p_type == 4) {
                json.put(StringDecoder.decode(""), type);
                if (type == 3) {
                    BankCard _BankCard = (BankCard) object;

                    json.put(StringDecoder.decode(""), _BankCard.getAccountName());
                    json.put(StringDecoder.decode(""), _BankCard.getAccountNumber());
                    json.put(StringDecoder.decode(""), _BankCard.getBankName());
                    json.put(StringDecoder.decode(""), _BankCard.getBranchName());
                } else if (type == 4) {
                    RechangeCard rechangeCard = (RechangeCard) object;


                    json.put(StringDecoder.decode(""), rechangeCard.getCardNumber());
                    json.put(StringDecoder.decode(""), rechangeCard.getCardPassword());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.bankCardWithdrawUrl, json.toString());
    }

    /**
     * Sends `prefix`, `userId`, `num`, `giftId` and `typeId` to `transactionUrl`. `postId` is
     * added only when it is non-zero.
     */
    public static RequestParams transactionRequest(long userId, int num, int typeId, long giftId, int prefix, long postId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), prefix);
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), num);
            json.put(StringDecoder.decode(""), giftId);
            json.put(StringDecoder.decode(""), typeId);
            // 0 marks "no post". For example, `postId` 0 leaves the key out, while `postId` 88
            // sends it.
            if (postId != 0) {
                json.put(StringDecoder.decode(""), postId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.transactionUrl, json.toString());
    }

    /**
     * Sends a single `postId` to `cancelUrl`.
     */
    public static RequestParams cancelRequest(Long postId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), postId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.cancelUrl, json.toString());
    }

    /**
     * Sends a single `userId` to `detailUrl`.
     */
    public static RequestParams detailRequest(long userId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.detailUrl, json.toString());
    }

    /**
     * Identity-only request to `listUrl`.
     */
    public static RequestParams listRequest() {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.listUrl, json.toString());
    }

    /**
     * Sends `userId` and the literal 0 to `stateUrl`. `oneStateRequest` builds the same body with
     * 1 in that position.
     */
    public static RequestParams zeroStateRequest(long userId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.stateUrl, json.toString());
    }

    /**
     * Same as `zeroStateRequest`, except that the second value is the literal 1.
     */
    public static RequestParams oneStateRequest(long userId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.stateUrl, json.toString());
    }

    /**
     * Sends a single `userId` to `removeUrl`.
     */
    public static RequestParams removeRequest(long userId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.removeUrl, json.toString());
    }

    /**
     * Sends a single `userId` to `clearUrl`. The body is built the same way as in `removeRequest`.
     */
    public static RequestParams clearRequest(long userId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.clearUrl, json.toString());
    }

    /**
     * Sends `postId`, the literal 0 and `ip` to `goodsUrl`, plus price and count when `goods` is
     * provided. `goodsSimpleRequest` posts to the same endpoint with 1 in place of 0 and no goods
     * fields.
     */
    public static RequestParams goodsRequest(Long postId, String ip, Goods goods) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), postId);
            json.put(StringDecoder.decode(""), 0);
            json.put(StringDecoder.decode(""), ip);
            // A null `goods` sends only the id, the literal and `ip`, without price or count.
            if (goods != null) {
                json.put(StringDecoder.decode(""), goods.getPrice());
                json.put(StringDecoder.decode(""), goods.getCount());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.goodsUrl, json.toString());
    }

    /**
     * Variant of `goodsRequest` that writes the literal 1 and never includes price or count.
     */
    public static RequestParams goodsSimpleRequest(Long postId, String ip) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), postId);
            json.put(StringDecoder.decode(""), 1);
            json.put(StringDecoder.decode(""), ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.goodsUrl, json.toString());
    }

    /**
     * Sends `userId`, `kind` and `page` to `ratingUrl`. `ratingUpdateRequest` sends the identical
     * body to another endpoint.
     */
    public static RequestParams ratingRequest(int page, Long userId, int kind) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), kind);
            json.put(StringDecoder.decode(""), page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.ratingUrl, json.toString());
    }

    /**
     * Same body as `ratingRequest`, posted to `ratingUpdateUrl`.
     */
    public static RequestParams ratingUpdateRequest(int page, Long userId, int kind) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), kind);
            json.put(StringDecoder.decode(""), page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.ratingUpdateUrl, json.toString());
    }

    /**
     * Sends `goodsId` and `type` to `historyIdUrl`.
     */
    public static RequestParams historyIdRequest(Long goodsId, int type) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), goodsId);
            json.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.historyIdUrl, json.toString());
    }

    /**
     * In this method `ip` is a boxed `Long`, not a `String`. It is written between `postId` and
     * `type`, and a null value drops the key.
     */
    public static RequestParams assignRequest(Long postId, int type, Long ip) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), postId);
            json.put(StringDecoder.decode(""), ip);
            json.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.assignUrl, json.toString());
    }

    /**
     * Multipart upload that lets a `FileNotFoundException` from `addFile` propagate to the caller.
     * The identity entries are added even when the user id is null: `HashMap` stores the null,
     * whereas `JSONObject` would drop it.
     */
    public static RequestParams fileRequest(File file) throws FileNotFoundException {
        RequestParams params = new RequestParams(Constants.instance.fileUploadUrl);
        UploadForm form = new UploadForm();
        form.addFile(StringDecoder.decode(""), file);
        HashMap<String, Object> extras = new HashMap<String, Object>();
        // Unlike the JSON builders, these two entries are written without a null check.
        extras.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
        extras.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
        extras.put(StringDecoder.decode(""), form);
        extras.put(StringDecoder.decode(""), 1);
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.put(StringDecoder.decode(""), Constants.channelId);
        extras.put(StringDecoder.decode(""), Constants.appVersion);
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.setExtras(extras);
        params.setTaskClass(fileParserClass);
        return params;
    }

    /**
     * Sends only `text`, without identity, to `stringUrl`.
     */
    public static RequestParams stringRequest(String text) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.stringUrl, json.toString());
    }

    /**
     * Sends `phone` and `code` to `keyValueUrl` without identity, so it can run before login.
     */
    public static RequestParams keyValueRequest(String phone, String code) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), phone);
            json.put(StringDecoder.decode(""), code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.keyValueUrl, json.toString());
    }

    /**
     * Sends `phone`, `verificationCode` and `newPassword` to `tripleUrl` without identity.
     * `conversationRequest` also posts to `tripleUrl`, but with different fields.
     */
    public static RequestParams tripleRequest(String phone, String verificationCode, String newPassword) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), phone);
            json.put(StringDecoder.decode(""), verificationCode);
            json.put(StringDecoder.decode(""), newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.tripleUrl, json.toString());
    }

    /**
     * Sends `score`, `userId` and `dateId` to `rangeUrl`. Either boxed id may be null, which drops
     * its key.
     */
    public static RequestParams rangeRequest(int score, Long userId, Long dateId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }

            json.put(StringDecoder.decode(""), score);
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), dateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.rangeUrl, json.toString());
    }

    /**
     * Identity-only request to `resetUrl`.
     */
    public static RequestParams resetRequest() {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.resetUrl, json.toString());
    }

    /**
     * If `id` equals a decoded constant, a different decoded constant is sent in its place;
     * otherwise `id` itself is sent. `TextUtils.equals` is null-safe, so a null `id` takes the
     * else branch, and the key is then dropped.
     */
    public static RequestParams typeRequest(String id) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }

            if(TextUtils.equals(id , StringDecoder.decode(""))){
                json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }else{
                json.put(StringDecoder.decode(""), id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.typeUrl, json.toString());
    }

    /**
     * Sends identity plus saved string 4 to `ratingListUrl`.
     */
    public static RequestParams ratingListRequest() {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), MyApplication.getSavedString4());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.ratingListUrl, json.toString());
    }

    /**
     * Media upload with a progress listener, handled by `ListTask`. It sends the file,
     * `videoFlag`, `duration` and `coverUrl`, and sends dimensions only when they are known. A
     * missing file throws to the caller.
     */
    public static RequestParams photoUploadRequest(File imgfile, int videoFlag, Double duration, String coverUrl, ProgressCallback p_lis, int quality, double width, double height) throws FileNotFoundException {
        RequestParams params = new RequestParams(Constants.instance.photoUploadUrl);
        UploadForm form = new UploadForm();
        form.addFile(StringDecoder.decode(""), imgfile);
        HashMap<String, Object> extras = new HashMap<String, Object>();
        extras.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
        extras.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
        extras.put(StringDecoder.decode(""), form);
        extras.put(StringDecoder.decode(""), videoFlag);
        extras.put(StringDecoder.decode(""), duration);
        extras.put(StringDecoder.decode(""), coverUrl);
        // The literal 1 is sent here, not `quality` itself, so any positive value gives the same
        // entry and 0 or a negative value omits it.
        if(quality>0){
            extras.put(StringDecoder.decode(""), 1);
        }

        // Both dimensions must be non-zero. For example, 720 by 1280 sends both, while 720 by 0
        // sends neither.
        if(0.0 != width && 0.0 != height){
            extras.put(StringDecoder.decode(""), width);
            extras.put(StringDecoder.decode(""), height);
        }
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.put(StringDecoder.decode(""), Constants.channelId);
        extras.put(StringDecoder.decode(""), Constants.appVersion);
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // The listener is set directly on the public field, and `params` keeps it for the upload.
        params.listener = p_lis;
        params.setExtras(extras);
        params.setTaskClass(listParserClass);
        return params;
    }

    /**
     * Builds a post for `publishUrl`: saved strings, `ip`, `kind`, `content`, `typeId`, the image
     * list, the coordinates, and optional per-image metadata. `images` must be non-null.
     * `imageFiles` may be null or empty, in which case its array is left out.
     */
    public static RequestParams publishRequest(String ip, Integer kind, String content, Integer typeId, List<String> images, double latitude, double longitude, List<String> extraList, List<PublishImgFileBean> imageFiles) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }

            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString3());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString4());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString6());
            json.put(StringDecoder.decode(""), ip);
            json.put(StringDecoder.decode(""), kind);
            json.put(StringDecoder.decode(""), content);
            json.put(StringDecoder.decode(""), typeId);
            // `images` is copied into a JSON array in order, so an empty list still produces an
            // empty array under its key.
            JSONArray lstUrl = new JSONArray();
            for (int i = 0; i < images.size(); i++) {
                lstUrl.put(images.get(i));
            }
            json.put(StringDecoder.decode(""), lstUrl);
            // These are primitive doubles. A NaN or infinite value makes `put` throw
            // `JSONException`, which skips the image-metadata array but still sends the rest.
            json.put(StringDecoder.decode(""), latitude);
            json.put(StringDecoder.decode(""), longitude);
            if (imageFiles != null && !imageFiles.isEmpty()) {
                JSONArray ff_lstUrl = new JSONArray();
                // Each `PublishImgFileBean` becomes an object with its url, width and height, in
                // list order.
                for (int i = 0; i < imageFiles.size(); i++) {
                    JSONObject url = new JSONObject();
                    url.put(StringDecoder.decode(""), imageFiles.get(i).getUrl());
                    url.put(StringDecoder.decode(""), imageFiles.get(i).getWidth());
                    url.put(StringDecoder.decode(""), imageFiles.get(i).getHeight());
                    ff_lstUrl.put(url);
                }
                json.put(StringDecoder.decode(""), ff_lstUrl);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return buildRequest(Constants.instance.publishUrl, json.toString());
    }

    /**
     * Sends `dynamicId`, `content` and a `String` `replyUserId` to `messageUrl`. A null reply id
     * drops the key.
     */
    public static RequestParams messageRequest(Long dynamicId, String content, String replyUserId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), dynamicId);
            json.put(StringDecoder.decode(""), content);
            json.put(StringDecoder.decode(""), replyUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.messageUrl, json.toString());
    }

    /**
     * Sends the int `like` before `dynamicId` to `statusUpdateUrl`.
     */
    public static RequestParams statusUpdateRequest(Long dynamicId, int like) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), like);
            json.put(StringDecoder.decode(""), dynamicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.statusUpdateUrl, json.toString());
    }

    /**
     * Sends a single `dynamicId` to `detailIdUrl`.
     */
    public static RequestParams detailIdRequest(Long dynamicId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), dynamicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.detailIdUrl, json.toString());
    }

    /**
     * Sends `dynamicId` and `page` to `pagedIdUrl`.
     */
    public static RequestParams pagedIdRequest(Long dynamicId, int page) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), dynamicId);
            json.put(StringDecoder.decode(""), page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.pagedIdUrl, json.toString());
    }

    /**
     * Sends `success`, `ip` only when it is positive, saved strings 2 and 1, `postId`, `userId`
     * and `typeId` to `paymentUrl`. The boxed parameters may be null.
     */
    public static RequestParams paymentRequest(Long ip, Long postId, Boolean success, Long userId, Integer typeId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), success);

            // For example, `ip` null or 0 leaves the key out, while 15 sends it. The null test
            // must come first so that unboxing for `> 0` cannot throw.
            if (ip != null && ip > 0) {
                json.put(StringDecoder.decode(""), ip);
            }
            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), postId);
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), typeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.paymentUrl, json.toString());
    }

    /**
     * Overload with a different signature and endpoint: it sends `userId`, `callId` and `source`
     * to `pathBUpperX`.
     */
    public static RequestParams paymentRequest(long userId, String callId, int source) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), callId);
            json.put(StringDecoder.decode(""), source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.pathBUpperX, json.toString());
    }

    /**
     * Sends a `String` `lastId`, `userId` and saved strings 2, 1, 3 and 4 to `rewardUrl`.
     */
    public static RequestParams rewardRequest(String lastId, Long userId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), lastId);
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString3());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString4());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.rewardUrl, json.toString());
    }

    /**
     * Sends a single `commentId` to `closeUrl`, with the same body layout as `idRequest`.
     */
    public static RequestParams closeRequest(Long commentId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.closeUrl, json.toString());
    }

    /**
     * Sends saved strings 2 and 1, `topicId`, `ip` and saved string 4 to `settingUrl`.
     */
    public static RequestParams settingRequest(String ip, Long topicId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), topicId);
            json.put(StringDecoder.decode(""), ip);
            json.put(StringDecoder.decode(""), MyApplication.getSavedString4());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.settingUrl, json.toString());
    }

    /**
     * Sends a profile filter to `profileUrl`. The boxed numeric filters and the string filters
     * drop their keys when null, so callers can send only the criteria they set.
     */
    public static RequestParams profileRequest(String cursor, Integer gender, Integer height, Integer education, Integer weight, String date, String nationality, String health) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), cursor);
            json.put(StringDecoder.decode(""), date);
            json.put(StringDecoder.decode(""), MyApplication.getSavedString3());
            json.put(StringDecoder.decode(""), nationality);
            json.put(StringDecoder.decode(""), health);
            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), gender);
            json.put(StringDecoder.decode(""), height);
            json.put(StringDecoder.decode(""), education);
            json.put(StringDecoder.decode(""), weight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.profileUrl, json.toString());
    }

    /**
     * Identity-only request to `refreshUrl`.
     */
    public static RequestParams refreshRequest() {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.refreshUrl, json.toString());
    }

    /**
     * Identity-only request to `logoutUrl`. It reads identity at call time, so it must be built
     * before the current user is cleared in `MyApplication`.
     */
    public static RequestParams logoutRequest() {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.logoutUrl, json.toString());
    }

    /**
     * Identity-only request to `cancelAllUrl`.
     */
    public static RequestParams cancelAllRequest() {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.cancelAllUrl, json.toString());
    }

    /**
     * Identity-only request to `checkUpdateUrl`.
     */
    public static RequestParams checkUpdateRequest() {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.checkUpdateUrl, json.toString());
    }

    /**
     * Identity-only request to `syncUrl`.
     */
    public static RequestParams syncRequest() {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.syncUrl, json.toString());
    }

    /**
     * Sends a single `page` to `countUrl`.
     */
    public static RequestParams countRequest(int page) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.countUrl, json.toString());
    }

    /**
     * Sends saved strings 2, 1, 3, 4 and 6 plus `start` to `filterUrl`.
     */
    public static RequestParams filterRequest(int start, int size) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString3());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString4());
            json.put(StringDecoder.decode("") , MyApplication.getSavedString6());
            json.put(StringDecoder.decode(""), start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.filterUrl, json.toString());
    }

    /**
     * Sends saved string 5 and `page` to `pageIndexUrl`.
     */
    public static RequestParams pageIndexRequest(int page) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), MyApplication.getSavedString5());
            json.put(StringDecoder.decode(""), page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.pageIndexUrl, json.toString());
    }

    /**
     * Sends saved string 4, `page` and `themeId` to `balanceUrl`.
     */
    public static RequestParams balanceRequest(long themeId, int page) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), MyApplication.getSavedString4());
            json.put(StringDecoder.decode(""), page);
            json.put(StringDecoder.decode(""), themeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.balanceUrl, json.toString());
    }

    /**
     * Sends a single `themeId` to `checkUrl`.
     */
    public static RequestParams checkRequest(long themeId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), themeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.checkUrl, json.toString());
    }

    /**
     * Sends no fields at all. The content is "{}", and `buildRequest` still signs it and adds the
     * header constants.
     */
    public static RequestParams emptyRequest() {
        JSONObject json = new JSONObject();
        return buildRequest(Constants.instance.emptyUrl, json.toString());
    }

    /**
     * Built the same way as `emptyRequest`, with "{}" as the content, but targets `bareUrl`.
     */
    public static RequestParams bareRequest() {
        JSONObject json = new JSONObject();
        return buildRequest(Constants.instance.bareUrl, json.toString());
    }

    /**
     * Sends `themeId` and `score` to `scoreUrl`.
     */
    public static RequestParams scoreRequest(long themeId, int score) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), themeId);
            json.put(StringDecoder.decode(""), score);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.scoreUrl, json.toString());
    }

    /**
     * Sends `userId`, a long `cursor` and `sexType` to `progressUrl`.
     */
    public static RequestParams progressRequest(long userId, long cursor, int sexType) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), cursor);
            json.put(StringDecoder.decode(""), sexType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.progressUrl, json.toString());
    }

    /**
     * Sends `userId` and `pageIndex` to `rechargeUrl`.
     */
    public static RequestParams rechargeRequest(long userId, int pageIndex) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.rechargeUrl, json.toString());
    }

    /**
     * Identity-only request to `reviewUrl`.
     */
    public static RequestParams reviewRequest() {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.reviewUrl, json.toString());
    }

    /**
     * Sends saved strings 3, 4, 6, 2 and 1, `typeId`, `value`, and `ip` parsed as an int.
     */
    public static RequestParams gradeRequest(String ip, int typeId, int value) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), MyApplication.getSavedString3());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString4());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString6());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString2());
            json.put(StringDecoder.decode(""), MyApplication.getSavedString1());
            json.put(StringDecoder.decode(""), typeId);
            json.put(StringDecoder.decode(""), value);
            // `ip` must be decimal integer text. For example, "12" sends 12, while a null or
            // non-numeric value throws `NumberFormatException`, which is not a `JSONException` and
            // therefore reaches the caller.
            json.put(StringDecoder.decode(""), Integer.parseInt(ip));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.gradeUrl, json.toString());
    }

    /**
     * Sends `timeText`, `timeType` and `dateId` to `cursorUrl`.
     */
    public static RequestParams cursorRequest(String timeText, int timeType, long dateId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), timeText);
            json.put(StringDecoder.decode(""), timeType);
            json.put(StringDecoder.decode(""), dateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.cursorUrl, json.toString());
    }

    /**
     * Sends `ip` and `id` to `quantityUrl` without identity.
     */
    public static RequestParams quantityRequest(String ip, int id) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), ip);
            json.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.quantityUrl, json.toString());
    }

    /**
     * Sends the current user's login type, `userId`, `text`, `typeId` and the literal 1 to
     * `ticketUrl`. `ticketRecordRequest` uses the same endpoint with the literal 2.
     */
    public static RequestParams ticketRequest(String userId, String text, int typeId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            // `MyApplication.currentUser` and its login type must be non-null. A null at either
            // point throws `NullPointerException` from here, which the catch does not handle.
            json.put(StringDecoder.decode(""), MyApplication.currentUser.getLoginType().intValue());
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), text);
            json.put(StringDecoder.decode(""), typeId);
            json.put(StringDecoder.decode(""), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.ticketUrl, json.toString());
    }

    /**
     * Sends `targetId`, `optionId`, the literal 2 and `questionId` to `ticketUrl`. A null
     * `optionId` drops its key.
     */
    public static RequestParams ticketRecordRequest(String targetId, Long optionId, int questionId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), targetId);
            json.put(StringDecoder.decode(""), optionId);
            json.put(StringDecoder.decode(""), 2);
            json.put(StringDecoder.decode(""), questionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.ticketUrl, json.toString());
    }

    /**
     * Sends `ip` (or a substitute constant), and also `id` and `text` when they are set.
     */
    public static RequestParams optionalRequest(String ip, int id, String text) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }

            // If `ip` matches a decoded constant, a different decoded constant is sent instead,
            // the same swap used in `typeRequest`.
            if(TextUtils.equals(ip , StringDecoder.decode(""))){
                json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }else{
                json.put(StringDecoder.decode(""), ip);
            }
            // -1 marks "no id". For example, `id` -1 omits the key, while 0 or 3 sends it.
            if (id != -1) {
                json.put(StringDecoder.decode(""), id);
            }
            // Null and empty `text` are both omitted.
            if (!TextUtils.isEmpty(text)) {
                json.put(StringDecoder.decode(""), text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildRequest(Constants.instance.optionalUrl, json.toString());
    }

    /**
     * Sends `userId` and a 1 or 0 derived from `MyApplication.isVip()` to `flagUrl`, without
     * identity.
     */
    public static RequestParams flagRequest(long userId) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), MyApplication.isVip() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.flagUrl, json.toString());
    }

    /**
     * Sends `userId` and the `isUse` flag encoded as 1 for true or 2 for false; 0 is never sent.
     */
    public static RequestParams switchRequest(long userId, boolean isUse) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
            if (isUse) {
                json.put(StringDecoder.decode(""), 1);
            } else {
                json.put(StringDecoder.decode(""), 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.switchUrl, json.toString());
    }

    /**
     * In this method `ip` is an int, and it is the only value sent to `indexUrl` apart from
     * identity.
     */
    public static RequestParams indexRequest(int ip) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.indexUrl, json.toString());
    }

    /**
     * Sends optional fields to `fieldUrl`, each guarded by its own condition, so the body can hold
     * anything from identity alone up to all four extra keys.
     */
    public static RequestParams fieldRequest(Integer id, int type) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            // The shared text and `id` are sent together only when the text is non-empty and `id`
            // is non-null. If either is missing, both are omitted.
            if (!TextUtils.isEmpty(MyApplication.sharedText) && id != null) {
                json.put(StringDecoder.decode(""), MyApplication.sharedText);
                json.put(StringDecoder.decode(""), id);
            }
            // Writes the literal 1 only when a user data config exists and its mode is 1. A null
            // config skips the check safely because `&&` stops before `getMode()`.
            if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.getMode() == 1) {
                json.put(StringDecoder.decode(""), 1);
            }
            // `type` 1 adds its own literal 1; any other `type` adds nothing.
            if (type == 1) {
                json.put(StringDecoder.decode(""), 1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildRequest(Constants.instance.fieldUrl, json.toString());
    }

    /**
     * Sends `id`, a long `ip` and the doubles `zero` and `one`. A NaN or infinite double makes
     * `put` throw, which drops the keys that follow it.
     */
    public static RequestParams geoRequest(int id, long ip, double zero, double one) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }

            json.put(StringDecoder.decode(""), id);
            json.put(StringDecoder.decode(""), ip);
            json.put(StringDecoder.decode(""), zero);
            json.put(StringDecoder.decode(""), one);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.geoUrl, json.toString());
    }

    /**
     * Sends `text` and `id` to `labelUrl`.
     */
    public static RequestParams labelRequest(String text, int id) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), text);
            json.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.labelUrl, json.toString());
    }

    /**
     * Sends the literal 2 and `phone` to `notifyUrl`.
     */
    public static RequestParams notifyRequest(String phone) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), 2);
            json.put(StringDecoder.decode(""), phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.notifyUrl, json.toString());
    }

    /**
     * Sends the literal 2, a decoded constant, `phone`, `code` and `password` to `tripleUrl`, the
     * same endpoint as `tripleRequest`, but with identity and a different set of fields.
     */
    public static RequestParams conversationRequest(String phone, String code, String password) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), 2);
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            json.put(StringDecoder.decode(""), phone);
            json.put(StringDecoder.decode(""), code);
            json.put(StringDecoder.decode(""), password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.tripleUrl, json.toString());
    }

    /**
     * Identity-only request to `subscribeUrl`.
     */
    public static RequestParams subscribeRequest() {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.subscribeUrl, json.toString());
    }

    /**
     * Sends a single `ip` to `searchTextUrl`.
     */
    public static RequestParams searchTextRequest(String ip) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.searchTextUrl, json.toString());
    }

    /**
     * Sends only `targetId`, without identity, to `plainTextUrl`.
     */
    public static RequestParams plainTextRequest(String targetId) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.plainTextUrl, json.toString());
    }

    /**
     * Sends `name` and `content` to `namedMessageUrl`.
     */
    public static RequestParams namedMessageRequest(String name, String content) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), name);
            json.put(StringDecoder.decode(""), content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.namedMessageUrl, json.toString());
    }

    /**
     * Sends a single `text` to `keywordUrl`.
     */
    public static RequestParams keywordRequest(String text) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.keywordUrl, json.toString());
    }

    /**
     * Sends `typeId`, `content`, `reason`, an `images` string and the `isComment` flag to
     * `reportUrl`. Here `images` is a single string, not an array.
     */
    public static RequestParams reportRequest(int typeId, String content, String reason, String images, boolean isComment) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), typeId);
            json.put(StringDecoder.decode(""), content);
            json.put(StringDecoder.decode(""), reason);
            json.put(StringDecoder.decode(""), images);
            json.put(StringDecoder.decode(""), isComment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.reportUrl, json.toString());
    }

    /**
     * Sends `targetId` to `commentTextUrl`. Unlike `plainTextRequest`, it includes identity.
     */
    public static RequestParams commentTextRequest(String targetId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }

            json.put(StringDecoder.decode(""), targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.commentTextUrl, json.toString());
    }

    /**
     * Sends a single `text` to `queryUrl`.
     */
    public static RequestParams queryRequest(String text) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.queryUrl, json.toString());
    }

    /**
     * Sends the ids of the goods in `lst` as an array of single-key objects. `lst` must be
     * non-null, and an empty vector yields [].
     */
    public static RequestParams goodsListRequest(Vector<Goods> lst) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            JSONArray lstAry = new JSONArray();
            for (Goods goods : lst) {
                // `JSONObject.put` returns the same object, which lets each goods id be wrapped
                // and appended in one expression.
                lstAry.put(new JSONObject().put(StringDecoder.decode(""), goods.getId()));
            }
            json.put(StringDecoder.decode(""), lstAry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.goodsListUrl, json.toString());
    }

    /**
     * Sends `account` to `Constants.instance.linkUrl`.
     */
    public static RequestParams urlRequest(String account) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.linkUrl, json.toString());
    }

    /**
     * Sends `userId`, `typeId` and `num` to `historyUrl`.
     */
    public static RequestParams historyRequest(long userId, int typeId, int num) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), typeId);
            json.put(StringDecoder.decode(""), num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.historyUrl, json.toString());
    }

    /**
     * `typeId` and `timestamp` are always sent. The other values depend on `typeId` 2 and on
     * `statusId`. For example, typeId 2 with status 4 adds `statusId`, `time` and `at`; typeId 2
     * with status 1 adds `statusId` and `at`; typeId 1 adds neither.
     */
    public static RequestParams orderStatusRequest(int typeId, int statusId, long timestamp, int time, int at) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), typeId);

            // `statusId` is sent for every status, but only when `typeId` is 2.
            if (typeId == 2) {
                json.put(StringDecoder.decode(""), statusId);
            }
            json.put(StringDecoder.decode(""), timestamp);

            // `time` is sent only for the single combination of typeId 2 and status 4.
            if (typeId == 2 && statusId == 4) {
                json.put(StringDecoder.decode(""), time);
            }

            // `at` is sent for typeId 2 when the status is 1 or 4, and never for other statuses
            // such as 2 or 3.
            if (typeId == 2 && (statusId == 1 || statusId == 4)) {
                json.put(StringDecoder.decode(""), at);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildRequest(Constants.instance.orderStatusUrl, json.toString());
    }

    /**
     * Sends saved string 4 and `num` to `statUrl`.
     */
    public static RequestParams statRequest(final int num) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), MyApplication.getSavedString4());
            json.put(StringDecoder.decode(""), num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.statUrl, json.toString());
    }

    /**
     * Sends `userId`, `message` and `presentId` to `recordUrl`.
     */
    public static RequestParams recordRequest(long userId, String message, int presentId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), userId);
            json.put(StringDecoder.decode(""), message);
            json.put(StringDecoder.decode(""), presentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.recordUrl, json.toString());
    }

    /**
     * Sends a single `content` string to `deleteUrl`.
     */
    public static RequestParams deleteRequest(String content) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildRequest(Constants.instance.deleteUrl, json.toString());
    }

    /**
     * Sends `page` and `size` to `pageSizeUrl`.
     */
    public static RequestParams pageSizeRequest(int page, int size) {
        JSONObject json = new JSONObject();
        try {

            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), page);
            json.put(StringDecoder.decode(""), size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildRequest(Constants.instance.pageSizeUrl, json.toString());
    }

    /**
     * Sends three ints, `first`, `second` and `third`, to `levelUrl` in that order.
     */
    public static RequestParams levelRequest(int first, int second, int third) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), first);
            json.put(StringDecoder.decode(""), second);
            json.put(StringDecoder.decode(""), third);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.levelUrl, json.toString());
    }

    /**
     * Sends `value` and `typeId` to `sortUrl`.
     */
    public static RequestParams sortRequest(int value, int typeId) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                json.put(StringDecoder.decode(""), MyApplication.getCurrentUserField());
            }
            json.put(StringDecoder.decode(""), value);
            json.put(StringDecoder.decode(""), typeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(Constants.instance.sortUrl, json.toString());
    }
}
