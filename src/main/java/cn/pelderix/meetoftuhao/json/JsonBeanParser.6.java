package cn.pelderix.meetoftuhao.json;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.WantGo;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBeanParser {

    //---------------------------------------------------------------
    //-------------- date theme detail-----------------------------
    //---------------------------------------------------------------
    public static DateThemeDetail parseDateThemeDetail(JSONObject themeObj) {
        DateThemeDetail detail = new DateThemeDetail();
        if (null == themeObj)
            return detail;

        detail.setTitle(themeObj.optString(StringDecoder.decode("")));
        detail.setContent(themeObj.optString(StringDecoder.decode("")));
        if (!themeObj.isNull(StringDecoder.decode("")))
            detail.setLatitude(Double.valueOf(themeObj.optDouble(StringDecoder.decode(""))));
        else
            detail.setLatitude(null);
        if (!themeObj.isNull(StringDecoder.decode("")))
            detail.setLongitude(Double.valueOf(themeObj.optDouble(StringDecoder.decode(""))));
        else
            detail.setLongitude(null);

        detail.setCoverUrl(themeObj.optString(StringDecoder.decode("")));
        detail.setPlaceName(themeObj.optString(StringDecoder.decode("")));

        detail.setThemeId(Long.valueOf(themeObj.optLong(StringDecoder.decode("")))
        );

        detail.setCity(themeObj.optString(StringDecoder.decode("")));
        detail.setAddress(themeObj.optString(StringDecoder.decode("")));

        detail.setJoinCount(themeObj.optInt(StringDecoder.decode("")));
        detail.setInviteCount(themeObj.optInt(StringDecoder.decode("")));
        detail.setRecommended(themeObj.optBoolean(StringDecoder.decode("")));
        detail.setCreateTime(themeObj.optLong(StringDecoder.decode("")));

        // zero or non-numeric values fall back to 0.0
        if (!themeObj.isNull
                (StringDecoder.decode("")))
            if (0.0 != themeObj.optDouble
                    (StringDecoder.decode("")) && !Double.isNaN(themeObj.optDouble
                    (StringDecoder.decode(""))))
                detail.setDistance(themeObj.optDouble
                        (StringDecoder.decode("")));
            else
                detail.setDistance(0.0);
        else
            detail.setDistance(0.0);

        detail.setReported(themeObj.optBoolean(StringDecoder.decode("")));
        detail.setCommented(themeObj.optBoolean(StringDecoder.decode("")));
        detail.setConfirmed(themeObj.optBoolean(StringDecoder.decode("")));
        detail.setDuration(themeObj.optLong(StringDecoder.decode("")));
        List<User> joinedUsers = new ArrayList<User>();
        if (!themeObj.isNull
                (StringDecoder.decode(""))) {
            JSONArray userArray = themeObj.optJSONArray
                    (StringDecoder.decode(""));
            for (int ui = 0; ui < userArray.length(); ui++) {
                JSONObject itmObj = userArray
                        .optJSONObject(ui);
                User user = new User();
                user.setUserId(Long.valueOf(itmObj.optLong
                        (StringDecoder.decode(""))));
                user.setNickname(itmObj.optString
                        (StringDecoder.decode("")));
                user.setAvatarUrl(itmObj.optString
                        (StringDecoder.decode("")));
                joinedUsers.add(user);
            }
        }
        detail.setJoinedUsers(joinedUsers);

        JSONArray sectionArray = themeObj.optJSONArray
                (StringDecoder.decode(""));
        if (null != sectionArray) {
            ArrayList<LongContentSection> longSections = new ArrayList<LongContentSection>();
            for (int si = 0; si < sectionArray.length(); si++) {
                JSONObject specObj = sectionArray.optJSONObject(si);
                LongContentSection specSection = new LongContentSection();
                specSection.setContent(specObj.optString
                        (StringDecoder.decode("")));
                specSection.setImageUrl(specObj.optString
                        (StringDecoder.decode("")));
                if (!specObj.isNull(StringDecoder.decode("")))
                    specSection.setImageWidth
                            (Double.valueOf(specObj.optDouble(StringDecoder.decode(""))));
                else
                    specSection.setImageWidth(Double.valueOf(0.0));
                if (!specObj.isNull(StringDecoder.decode("")))
                    specSection
                            .setImageHeight(Double.valueOf(specObj.optDouble(StringDecoder.decode(""))));
                else
                    specSection.setImageHeight(Double.valueOf(0.0));
                longSections.add(specSection);
            }
            detail.setSections(longSections);
        }

        return detail;
    }

    //---------------------------------------------------------------
    //-------------- interest list-----------------------------
    //---------------------------------------------------------------
    public static InterestList parseInterestList(JSONObject jsonObj) {
        InterestList interestList = new InterestList();
        interestList.setTimestamp(jsonObj.optLong(StringDecoder.decode("")));
        interestList.setHasMore(jsonObj.optBoolean(StringDecoder.decode("")));
        List<Interest> interests = new ArrayList<Interest>();
        if (!jsonObj.isNull(StringDecoder.decode(""))) {
            JSONArray interestArr = jsonObj.optJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < interestArr.length(); i++) {
                JSONObject interObj = interestArr.optJSONObject(i);
                Interest it = new Interest();
                User user = new User();
                it.setInterestId(interObj.optLong(StringDecoder.decode("")));
                user.setUserId(Long.valueOf(interObj.optLong(StringDecoder.decode(""))));
                user.setNickname(interObj.optString(StringDecoder.decode("")));
                user.setAvatarUrl(interObj.optString(StringDecoder.decode("")));
                user.setOnlineState(Integer.valueOf(interObj.optInt(StringDecoder.decode(""))));
                it.setUser(user);
                it.setCreateTime(interObj.optLong(StringDecoder.decode("")));
                interests.add(it);
            }
        }
        interestList.setInterests(interests);
        return interestList;
    }


    public static Vector<WantGo> parseWantGoList(JSONObject jsonObj) {
        Vector<WantGo> wgs = new Vector<WantGo>();
        if (null != jsonObj.optJSONArray(StringDecoder.decode(""))) {
            JSONArray wgarr = jsonObj.optJSONArray(StringDecoder.decode(""));
            for (int wgi = 0; wgi < wgarr.length(); wgi++) {
                JSONObject wgObj = wgarr.optJSONObject(wgi);
                WantGo wg = new WantGo();
                wg.setId(wgObj.optLong(StringDecoder.decode("")));
                wg.setImageUrl(wgObj.optString(StringDecoder.decode("")));

                wg.setName(wgObj.optString(StringDecoder.decode("")));
                wg.setAddress(wgObj.optString(StringDecoder.decode("")));
                wg.setTag(wgObj.optString(StringDecoder.decode("")));

                wg.setCityId(wgObj.optLong(StringDecoder.decode("")));
                wg.setCity(wgObj.optString(StringDecoder.decode("")));
                wg.setDescription(wgObj.optString(StringDecoder.decode("")));
                wg.setWantCount(wgObj.optInt(StringDecoder.decode("")));
                wg.setBeenCount(wgObj.optInt(StringDecoder.decode("")));
                wgs.add(wg);
            }
        }
        return wgs;
    }

    public static PageList<AppointmentMessage> parseAppointmentPage(JSONObject jsonObj) {
        PageList<AppointmentMessage> apptPage = new PageList<AppointmentMessage>();
        Vector<AppointmentMessage> apptList = new Vector<AppointmentMessage>();
        if (!jsonObj.isNull(StringDecoder.decode(""))) {
            JSONArray apptLstJsonArr = jsonObj.optJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < apptLstJsonArr.length(); i++) {
                JSONObject itmObj = apptLstJsonArr.optJSONObject(i);
                AppointmentMessage item = new AppointmentMessage();
                User user = new User();
                item.setTitle(itmObj.optString(StringDecoder.decode("")));
                item.setStatus(Integer.valueOf(itmObj.optInt(StringDecoder.decode(""))));
                if (itmObj.isNull(StringDecoder.decode("")))
                    item.setDistance(Double.valueOf(StringDecoder.decode("")));
                else
                    item.setDistance(Double.valueOf(itmObj.optDouble(StringDecoder.decode(""))));

                item.setContent(itmObj.optString(StringDecoder.decode("")));

                item.setSource(itmObj.optString(StringDecoder.decode("")));
                item.setAppointmentId(Long.valueOf(itmObj.optLong(StringDecoder.decode(""))));
                item.setPlaceName(itmObj.optString(StringDecoder.decode("")));
                item.setPlaceAddress(itmObj.optString(StringDecoder.decode("")));
                item.setOnlineState(itmObj.optInt(StringDecoder.decode("")));
                item.setApplyCount(Integer.valueOf(itmObj.optInt(StringDecoder.decode(""))));
                item.setAcceptCount(Integer.valueOf(itmObj.optInt(StringDecoder.decode(""))));
                item.setRejectCount(Integer.valueOf(itmObj.optInt(StringDecoder.decode(""))));
                item.setFinishCount(Integer.valueOf(itmObj.optInt(StringDecoder.decode(""))));
                item.setArriveState(itmObj.optString(StringDecoder.decode("")));
                item.setType(Integer.valueOf(itmObj.optInt(StringDecoder.decode(""))));
                item.setOnlineState(itmObj.optInt(StringDecoder.decode("")));
                item.setCreateTime(itmObj.optLong(StringDecoder.decode("")));
                item.setArriveState(itmObj.optString(StringDecoder.decode("")));
                item.setPayType(itmObj.optInt(StringDecoder.decode("")));
                if (!itmObj.isNull(StringDecoder.decode("")))
                    item.setThemeName(itmObj.optString(StringDecoder.decode("")));
                JSONObject userJsonObj = itmObj.optJSONObject(StringDecoder.decode(""));
                if (itmObj.isNull(StringDecoder.decode("")))
                    user.setDistance(Double.valueOf(StringDecoder.decode("")));
                else
                    user.setDistance(Double.valueOf(itmObj.optDouble(StringDecoder.decode(""))));


                user.setAvatarUrl(userJsonObj.optString(StringDecoder.decode("")));
                user.setNickname(userJsonObj.optString(StringDecoder.decode("")));
                user.setUserId(Long.valueOf(userJsonObj.optLong(StringDecoder.decode(""))));
                user.setVipLevel(Integer.valueOf(userJsonObj.optInt(StringDecoder.decode(""))));
                user.setVerifyState(Integer.valueOf(userJsonObj.optInt(StringDecoder.decode(""))));
                user.setSex(Integer.valueOf(userJsonObj.optInt(StringDecoder.decode(""))));
                user.setOnlineState(Integer.valueOf(userJsonObj.optInt(StringDecoder.decode(""))));
                user.setAge(Integer.valueOf(userJsonObj.optInt(StringDecoder.decode(""))));
                user.setCreditLevel(Integer.valueOf(userJsonObj.optInt(StringDecoder.decode(""))));
                item.setUser(user);
                apptList.add(item);
            }
            apptPage.setList(apptList);
            if (jsonObj.optBoolean(StringDecoder.decode(""), false)) {
                apptPage.setNextPage(jsonObj.optInt(StringDecoder.decode("")) + 1);
                apptPage.setHasMore(true);
            }
        }
        return apptPage;
    }

    public static List<RecommendPlace> parseRecommendPlaces(JSONObject data) {
        List<RecommendPlace> recommendPlaces = new ArrayList<>();
        if (!data.isNull(StringDecoder.decode(""))) {
            JSONArray placeArr = data.optJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < placeArr.length(); i++) {
                JSONObject placeObj = placeArr.optJSONObject(i);
                RecommendPlace place = new RecommendPlace();
                place.setId(placeObj.optLong(StringDecoder.decode("")));
                place.setName(placeObj.optString(StringDecoder.decode("")));
                place.setAddress(placeObj.optString(StringDecoder.decode("")));
                place.setImageUrl(placeObj.optString(StringDecoder.decode("")));
                place.setDescription(placeObj.optString(StringDecoder.decode("")));
                place.setCityId(placeObj.optLong(StringDecoder.decode("")));
                if (placeObj.isNull(StringDecoder.decode("")))
                    place.setLatitude(null);
                else
                    place.setLatitude(placeObj.optDouble(StringDecoder.decode("")));
                if (placeObj.isNull(StringDecoder.decode("")))
                    place.setLongitude(null);
                else
                    place.setLongitude(placeObj.optDouble(StringDecoder.decode("")));
                place.setTag(placeObj.optString(StringDecoder.decode("")));

                recommendPlaces.add(place);
            }
        }
        return recommendPlaces;
    }

    public static Greet parseGreet(JSONObject data) {
        Greet greet = new Greet();
        greet.setAppointmentId(data.optInt(StringDecoder.decode("")));
        greet.setFromUserId(data.optInt(StringDecoder.decode("")));
        greet.setTitle(data.optString(StringDecoder.decode("")));
        greet.setContent(data.optString(StringDecoder.decode("")));
        return greet;
    }

    public static MessageExtra parseMessageExtra(JSONObject data) {
        MessageExtra extra = new MessageExtra();

        extra.setTitle(data.optString(StringDecoder.decode("")));
        extra.setContent(data.optString(StringDecoder.decode("")));
        extra.setLink(data.optString(StringDecoder.decode("")));
        if (!data.isNull(StringDecoder.decode("")))
            extra.setQuestionId(Integer.valueOf(data.optInt(StringDecoder.decode(""))));
        else
            extra.setQuestionId(null);

        if (!data.isNull(StringDecoder.decode(""))) {
            List<QuestionOption> options = new ArrayList<>();
            JSONArray questionLst = data.optJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < questionLst.length(); i++) {
                JSONObject questionObj = questionLst.optJSONObject(i);
                QuestionOption option = new QuestionOption();
                option.setId(Long.valueOf(questionObj.optLong(StringDecoder.decode(""))));
                option.setLabel(questionObj.optString(StringDecoder.decode("")));
                option.setText(questionObj.optString(StringDecoder.decode("")));
                options.add(option);
            }

            extra.setOptions(options);
        }

        if (TextUtils.equals(data.optString(StringDecoder.decode("")), StringDecoder.decode("")))
        {
            extra.setCount(data.optInt(StringDecoder.decode(""), 2));
            extra.setState(data.optInt(StringDecoder.decode("")));
        }

        if (TextUtils.equals(data.optString(StringDecoder.decode("")), StringDecoder.decode("")))
        {
            Goods goods = new Goods();
            goods.setId(data.optLong(StringDecoder.decode("")));
            goods.setName(data.optString(StringDecoder.decode("")));
            goods.setPoints(data.optInt(StringDecoder.decode("")));
            goods.setImageUrl(data.optString(StringDecoder.decode("")));
            goods.setPrice(data.optDouble(StringDecoder.decode("")));
            goods.setOriginalPrice(data.optDouble(StringDecoder.decode("")));
            extra.setGoods(goods);
            extra.setOrderNo(data.optString(StringDecoder.decode("")));
            extra.setOrderId(data.optLong(StringDecoder.decode("")));
        }

        if (TextUtils.equals(data.optString(StringDecoder.decode("")), StringDecoder.decode("")))
        {
            extra.setTargetId(data.optLong(StringDecoder.decode("")));
        }

        if (TextUtils.equals(data.optString(StringDecoder.decode("")), StringDecoder.decode("")))
        {
            extra.setTargetId(data.optLong(StringDecoder.decode("")));
            extra.setCount(data.optInt(StringDecoder.decode(""), 2));
        }

        if (TextUtils.equals(data.optString(StringDecoder.decode("")), StringDecoder.decode("")))
        {
            extra.setTargetId(data.optLong(StringDecoder.decode("")));
            extra.setFromUserId(data.optLong(StringDecoder.decode("")));
            extra.setToUserId(data.optLong(StringDecoder.decode("")));
        }

        if (TextUtils.equals(data.optString(StringDecoder.decode("")), StringDecoder.decode("")))
        {
            extra.setGiftId(data.optLong(StringDecoder.decode("")));
        }

        return extra;
    }

    public static ArrayList<Goods> parseGoodsList(JSONObject data) {

        ArrayList<Goods> Goodss = new ArrayList<Goods>();
        if (data.isNull(StringDecoder.decode(""))) {
            Goodss = null;
        } else {
            JSONArray themeArr = data.optJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < themeArr.length(); i++) {
                JSONObject GoodsObj = themeArr.optJSONObject(i);
                Goods Goods = new Goods();
                Goods.setId(GoodsObj.optLong(StringDecoder.decode("")));
                Goods.setName(GoodsObj.optString(StringDecoder.decode("")));
                Goods.setPoints(GoodsObj.optInt(StringDecoder.decode("")));
                Goods.setImageUrl(GoodsObj.optString(StringDecoder.decode("")));

                Goods.setStock(GoodsObj.optInt(StringDecoder.decode("")));

                if (!GoodsObj.isNull(StringDecoder.decode("")))
                    Goods.setPrice(GoodsObj.optDouble(StringDecoder.decode("")));
                if (!GoodsObj.isNull(StringDecoder.decode("")))
                    Goods.setOriginalPrice(GoodsObj.optDouble(StringDecoder.decode("")));
                Goodss.add(Goods);
            }
        }
        return Goodss;
    }

}
