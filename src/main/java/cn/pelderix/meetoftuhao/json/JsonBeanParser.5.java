package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;
import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json字符串解析成JavaBean类的类
 */
public class JsonBeanParser {

    /**
     * 动态列表解析方法
     */
    public static PageList<Dynamic> parseDynamicPage(JSONObject jA) {
        PageList<Dynamic> page = new PageList<Dynamic>();
        Vector<Dynamic> items = new Vector<Dynamic>();
        page.setItems(items);
        if (!jA.isNull(StringDecoder.decode(""))) {
            JSONArray rootArray = jA.optJSONArray(StringDecoder.decode(""));
            if (rootArray != null) {
                for (int iq = 0; iq < rootArray.length(); iq++) {
                    Dynamic dynamic = new Dynamic();
                    JSONObject jB = rootArray.optJSONObject(iq);
                    dynamic.setId(Long.valueOf(jB.optLong(StringDecoder.decode(""))));
                    dynamic.setContent(jB.optString(StringDecoder.decode("")));
                    dynamic.setCreateTime(jB.optString(StringDecoder.decode("")));
                    dynamic.setType(Integer.valueOf(jB.optInt(StringDecoder.decode(""))));
                    dynamic.setImageUrl(jB.optString(StringDecoder.decode("")));
                    dynamic.setThumbnailUrl(jB.optString(StringDecoder.decode("")));
                    if (!jB.isNull(StringDecoder.decode(""))) {
                        dynamic.setLatitude(jB.optDouble(StringDecoder.decode("")));
                    }
                    if (!jB.isNull(StringDecoder.decode(""))) {
                        dynamic.setLongitude(jB.optDouble(StringDecoder.decode("")));
                    }
                    dynamic.setPlace(jB.optString(StringDecoder.decode("")));

                    dynamic.setCommentCount(jB.optInt(StringDecoder.decode("")));
                    dynamic.setPraiseCount(jB.optInt(StringDecoder.decode("")));
                    dynamic.setViewCount(jB.optInt(StringDecoder.decode("")));
                    dynamic.setShareUrl(jB.optString(StringDecoder.decode("")));
                    dynamic.setPraised(Boolean.valueOf(jB.optBoolean(StringDecoder.decode(""))));

                    User user = new User();
                    JSONObject jOUser = jB.optJSONObject(StringDecoder.decode(""));
                    if (jOUser != null) {
                        user.setUserId(Long.valueOf(jOUser.optLong(StringDecoder.decode(""))));
                        user.setNickname(jOUser.optString(StringDecoder.decode("")));
                        user.setSex(Integer.valueOf(jOUser.optInt(StringDecoder.decode(""))));
                        user.setAge(Integer.valueOf(jOUser.optInt(StringDecoder.decode(""))));
                        user.setVipLevel(Integer.valueOf(jOUser.optInt(StringDecoder.decode(""))));
                        user.setAvatarUrl(jOUser.optString(StringDecoder.decode("")));
                        user.setCharmLevel(Integer.valueOf(jOUser.optInt(StringDecoder.decode(""))));
                        user.setWealthLevel(Integer.valueOf(jOUser.optInt(StringDecoder.decode(""))));
                        if (jOUser.isNull(StringDecoder.decode(""))) {
                            user.setDistance(Double.valueOf(StringDecoder.decode("")));
                        } else {
                            user.setDistance(Double.valueOf(jOUser.optDouble(StringDecoder.decode(""))));
                        }
                        user.setOnlineState(Integer.valueOf(jOUser.optInt(StringDecoder.decode(""))));
                        user.setSignature(jOUser.optString(StringDecoder.decode("")));
                        user.setCity(jOUser.optString(StringDecoder.decode("")));
                    }

                    dynamic.setUser(user);

                    ArrayList<Topics> listTopics = new ArrayList<Topics>();
                    JSONArray arrayTopics = jB.optJSONArray(StringDecoder.decode(""));
                    if (arrayTopics != null) {
                        for (int i = 0; i < arrayTopics.length(); i++) {
                            JSONObject jB2 = arrayTopics.optJSONObject(i);
                            Topics topics = new Topics();
                            topics.setName(jB2.optString(StringDecoder.decode("")));
                            topics.setId(jB2.optLong(StringDecoder.decode("")));
                            listTopics.add(topics);
                        }
                    }
                    dynamic.setTopics(listTopics);

                    ArrayList<User> listPraises = new ArrayList<User>();
                    JSONArray arrayPraises = jB.optJSONArray(StringDecoder.decode(""));
                    if (arrayPraises != null) {
                        for (int i = 0; i < arrayPraises.length(); i++) {
                            JSONObject jB2 = arrayPraises.optJSONObject(i);
                            User user2 = new User();
                            user2.setUserId(Long.valueOf(jB2.optLong(StringDecoder.decode(""))));
                            user2.setNickname(jB2.optString(StringDecoder.decode("")));
                            listPraises.add(user2);
                        }
                    }
                    dynamic.setPraiseUsers(listPraises);

                    ArrayList<DynamicComment> listComments = new ArrayList<DynamicComment>();
                    JSONArray arrayComment = jB.optJSONArray(StringDecoder.decode(""));
                    if (arrayComment != null) {
                        for (int i = 0; i < arrayComment.length(); i++) {
                            JSONObject jB2 = arrayComment.optJSONObject(i);
                            DynamicComment comment = new DynamicComment();
                            comment.setId(Long.valueOf(jB2.optLong(StringDecoder.decode(""))));
                            comment.setContent(jB2.optString(StringDecoder.decode("")));
                            comment.setCreateTime(jB2.optString(StringDecoder.decode("")));
                            comment.setNickname(jB2.optString(StringDecoder.decode("")));
                            if (!jB2.isNull(StringDecoder.decode(""))) {
                                comment.setReplyToUserId(jB2.optString(StringDecoder.decode("")));
                                comment.setReplyToNickname(jB2.optString(StringDecoder.decode("")));
                            }
                            listComments.add(comment);
                        }
                    }
                    dynamic.setComments(listComments);

                    ArrayList<MultiPictureBean> multipics = new ArrayList<MultiPictureBean>();
                    JSONArray multipicsJB = jB.optJSONArray(StringDecoder.decode(""));
                    if (multipicsJB != null) {
                        for (int i = 0; i < multipicsJB.length(); i++) {
                            JSONObject jB2 = multipicsJB.optJSONObject(i);
                            MultiPictureBean photoDynamic = new MultiPictureBean();
                            photoDynamic.setUrl(jB2.optString(StringDecoder.decode("")));
                            photoDynamic.setThumbUrl(jB2.optString(StringDecoder.decode("")));
                            photoDynamic.setWidth(jB2.optDouble(StringDecoder.decode("")));
                            photoDynamic.setHeight(jB2.optDouble(StringDecoder.decode("")));
                            photoDynamic.setIndex(jB2.optInt(StringDecoder.decode("")));
                            multipics.add(photoDynamic);
                        }
                    }

                    dynamic.setPictures(multipics);

                    items.add(dynamic);
                }
            }
            if (jA.optBoolean(StringDecoder.decode(""), false)) {
                page.setNextPage(jA.optInt(StringDecoder.decode("")) + 1);
                page.setHasMore(true);
            }
        }
        return page;
    }

    /**
     * 首页解析方法
     */
    public static Home parseHome(JSONObject jA) {
        Home home = new Home();

        home.setFlashImageUrl(jA.optString(StringDecoder.decode("")));
        home.setFlashLinkUrl(jA.optString(StringDecoder.decode("")));
        home.setFlashType(jA.optInt(StringDecoder.decode("")));

        //封装热门话题对象
        List<Topic> hotTopicList = new ArrayList<Topic>();
        if(!jA.isNull(StringDecoder.decode(""))) {
            JSONArray hotTopicArray = jA.optJSONArray(StringDecoder.decode(""));
            for(int i = 0; i < hotTopicArray.length(); i++) {
                JSONObject jB = hotTopicArray.optJSONObject(i);
                Topic topic = new Topic();
                topic.setId(Long.valueOf(jB.optLong(StringDecoder.decode(""))));
                topic.setName(jB.optString(StringDecoder.decode("")));
                topic.setImageUrl(jB.optString(StringDecoder.decode("")));
                topic.setCount(jB.optInt(StringDecoder.decode("")));
                hotTopicList.add(topic);
            }
        }
        home.setHotTopics(hotTopicList);

        //封装公告对象
        Notice notice = new Notice();
        if(!jA.isNull(StringDecoder.decode(""))) {
            JSONObject jBNotice = jA.optJSONObject(StringDecoder.decode(""));
            notice.setContent(jBNotice.optString(StringDecoder.decode("")));
            notice.setUrl(jBNotice.optString(StringDecoder.decode("")));
            notice.setType(jBNotice.optInt(StringDecoder.decode("")));
        }
        home.setNotice(notice);

        //封装Ad对象
        List<Ad> ads = new ArrayList<Ad>();
        if(!jA.isNull(StringDecoder.decode(""))) {
            JSONArray adArray = jA.optJSONArray(StringDecoder.decode(""));
            for(int i = 0; i < adArray.length(); i++) {
                Ad ad = new Ad();
                JSONObject jB = adArray.optJSONObject(i);
                ad.setId(jB.optInt(StringDecoder.decode("")));
                ad.setImageUrl(jB.optString(StringDecoder.decode("")));
                ad.setTitle(jB.optString(StringDecoder.decode("")));
                ad.setType(jB.optInt(StringDecoder.decode("")));
                ad.setLinkUrl(jB.optString(StringDecoder.decode("")));
                ad.setSort(jB.optInt(StringDecoder.decode("")));
                ads.add(ad);
            }
        }
        home.setAds(ads);

        //封装首页动态对象
        HomeDynamicList proposals = new HomeDynamicList();
        List<Dynamic> proposalList = new ArrayList<Dynamic>();

        if(!jA.isNull(StringDecoder.decode(""))) {
            JSONArray proArray = jA.optJSONArray(StringDecoder.decode(""));
            for(int i = 0; i < proArray.length(); i++) {
                JSONObject jB = proArray.optJSONObject(i);
                Dynamic dynamic = new Dynamic();
                dynamic.setId(Long.valueOf(jB.optLong(StringDecoder.decode(""))));
                dynamic.setContent(jB.optString(StringDecoder.decode("")));
                dynamic.setCreateTime(jB.optString(StringDecoder.decode("")));
                if(!jB.isNull(StringDecoder.decode(""))) {
                    dynamic.setType(Integer.valueOf(jB.optInt(StringDecoder.decode(""))));
                }
                List<Topic> topicList = new ArrayList<Topic>();
                if(!jB.isNull(StringDecoder.decode(""))) {
                    JSONArray topicArray = jB.optJSONArray(StringDecoder.decode(""));
                    for(int j = 0; j < topicArray.length(); j++) {
                        JSONObject jC = topicArray.optJSONObject(j);
                        Topic topic = new Topic();
                        topic.setId(Long.valueOf(jC.optLong(StringDecoder.decode(""))));
                        topic.setName(jC.optString(StringDecoder.decode("")));
                        topicList.add(topic);
                    }
                }
                dynamic.setTopicList(topicList);
                dynamic.setImageUrl(jB.optString(StringDecoder.decode("")));
                dynamic.setState(jB.optInt(StringDecoder.decode("")));
                dynamic.setThumbnailUrl(jB.optString(StringDecoder.decode("")));
                dynamic.setTitle(jB.optString(StringDecoder.decode("")));
                if (!jB.isNull(StringDecoder.decode(""))) {
                    dynamic.setLatitude(jB.optDouble(StringDecoder.decode("")));
                }
                if (!jB.isNull(StringDecoder.decode(""))) {
                    dynamic.setLongitude(jB.optDouble(StringDecoder.decode("")));
                }
                if (!jB.isNull(StringDecoder.decode(""))) {
                    dynamic.setPlaceLatitude(Double.valueOf(jB.optDouble(StringDecoder.decode(""))));
                }
                else{
                    dynamic.setPlaceLatitude(Double.valueOf(0));
                }
                if (!jB.isNull(StringDecoder.decode(""))) {
                    dynamic.setPlaceLongitude(Double.valueOf(jB.optDouble(StringDecoder.decode(""))));
                }
                else{
                    dynamic.setPlaceLongitude(Double.valueOf(0));
                }
                dynamic.setPlace(jB.optString(StringDecoder.decode("")));
                dynamic.setPraiseCount(jB.optInt(StringDecoder.decode("")));
                dynamic.setCommentCount(jB.optInt(StringDecoder.decode("")));
                dynamic.setViewCount(jB.optInt(StringDecoder.decode("")));
                dynamic.setPraised(Boolean.valueOf(jB.optBoolean(StringDecoder.decode(""))));
                dynamic.setShareUrl(jB.optString(StringDecoder.decode("")));
                User user = new User();
                if(!jB.isNull(StringDecoder.decode(""))) {
                    JSONObject jC = jB.optJSONObject(StringDecoder.decode(""));
                    user.setUserId(Long.valueOf(jC.optLong(StringDecoder.decode(""))));
                    user.setNickname(jC.optString(StringDecoder.decode("")));
                    user.setSex(Integer.valueOf(jC.optInt(StringDecoder.decode(""))));
                    user.setAge(Integer.valueOf(jC.optInt(StringDecoder.decode(""))));
                    user.setVipLevel(Integer.valueOf(jC.optInt(StringDecoder.decode(""))));
                    user.setAvatarUrl(jC.optString(StringDecoder.decode("")));
                    user.setCharmLevel(Integer.valueOf(jC.optInt(StringDecoder.decode(""))));
                    user.setWealthLevel(Integer.valueOf(jC.optInt(StringDecoder.decode(""))));
                    user.setDistance(Double.valueOf(jC.optDouble(StringDecoder.decode(""))));
                    user.setOccupation(jC.optString(StringDecoder.decode("")));
                    user.setHometown(jC.optString(StringDecoder.decode("")));
                    user.setVerifyState(Integer.valueOf(jC.optInt(StringDecoder.decode(""))));
                }
                dynamic.setUser(user);
                proposalList.add(dynamic);
            }
        }
        proposals.setDynamics(proposalList);
        proposals.setNextPage(jA.optInt(StringDecoder.decode("")) + 1);
        proposals.setHasMore(jA.optBoolean(StringDecoder.decode("")));
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + jA.optBoolean(StringDecoder.decode("")));
        home.setDynamicList(proposals);

        return home;
    }

    /**
     * 约会主题分页列表解析
     */
    public static PageList<DateTheme> parseDateThemePage(JSONObject jA) {
        PageList<DateTheme> page = new PageList<DateTheme>();
        Vector<DateTheme> items = new Vector<DateTheme>();

        if (!jA.isNull(StringDecoder.decode(""))) {
            JSONArray arrayTopic = jA.optJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < arrayTopic.length(); i++) {
                DateTheme topic = new DateTheme();
                JSONObject jB = arrayTopic.optJSONObject(i);
                topic.setId(jB.optLong(StringDecoder.decode("")));
                topic.setName(jB.optString(StringDecoder.decode("")));
                topic.setImageUrl(jB.optString(StringDecoder.decode("")));
                topic.setHot(Boolean.valueOf(jB.optBoolean(StringDecoder.decode(""))));
                topic.setNew(Boolean.valueOf(jB.optBoolean(StringDecoder.decode(""))));
                topic.setRecommended(Boolean.valueOf(jB.optBoolean(StringDecoder.decode(""))));
                topic.setCount(jB.optInt(StringDecoder.decode("")));
                items.add(topic);
            }
        }
        page.setItems(items);
        page.setHasMore(jA.optBoolean(StringDecoder.decode("")));
        page.setNextPage(jA.optInt(StringDecoder.decode("")) + 1);

        return page;
    }

    /**
     * 约会主题解析
     */
    public static ThemeList parseThemeList(JSONObject jA) {
        ThemeList themeList = new ThemeList();
        List<DateTheme> dateThemes = new ArrayList<DateTheme>();

        if(!jA.isNull(StringDecoder.decode(""))) {
            JSONArray topics = jA.optJSONArray(StringDecoder.decode(""));
            for(int i = 0; i < topics.length(); i++) {
                DateTheme theme = new DateTheme();
                JSONObject jB = topics.optJSONObject(i);
                theme.setId(jB.optLong(StringDecoder.decode("")));
                theme.setName(jB.optString(StringDecoder.decode("")));
                theme.setImageUrl(jB.optString(StringDecoder.decode("")));
                theme.setHot(Boolean.valueOf(jB.optBoolean(StringDecoder.decode(""))));
                theme.setNew(Boolean.valueOf(jB.optBoolean(StringDecoder.decode(""))));
                theme.setRecommended(Boolean.valueOf(jB.optBoolean(StringDecoder.decode(""))));
                theme.setCount(jB.optInt(StringDecoder.decode("")));
                dateThemes.add(theme);
            }
        }
        themeList.setThemes(dateThemes);
        themeList.setHasMore(jA.optBoolean(StringDecoder.decode("")));
        themeList.setNextPage(jA.optInt(StringDecoder.decode("")) + 1);

        return themeList;
    }

    /**
     * 单个主题详情页解析
     * @return 主题详情封装到一个对象中
     */
    public static SingleTheme parseSingleTheme(JSONObject jA) {
        SingleTheme singleTheme = new SingleTheme();
        PageList<HotPlace> hotPlaceList = new PageList<HotPlace>();
        Vector<HotPlace> vector = new Vector<HotPlace>();
        if(!jA.isNull(StringDecoder.decode(""))) {
            JSONArray hotPlaces = jA.optJSONArray(StringDecoder.decode(""));
            for(int i = 0; i < hotPlaces.length(); i++) {
                JSONObject jB = hotPlaces.optJSONObject(i);
                HotPlace hotPlace = new HotPlace();
                User user = new User();
                hotPlace.setId(jB.optLong(StringDecoder.decode("")));
                hotPlace.setName(jB.optString(StringDecoder.decode("")));
                hotPlace.setAddress(jB.optString(StringDecoder.decode("")));
                hotPlace.setImageUrl(jB.optString(StringDecoder.decode("")));
                hotPlace.setDescription(jB.optString(StringDecoder.decode("")));
                user.setUserId(Long.valueOf(jB.optLong(StringDecoder.decode(""))));
                user.setNickname(jB.optString(StringDecoder.decode("")));
                user.setAvatarUrl(jB.optString(StringDecoder.decode("")));
                user.setSex(Integer.valueOf(jB.optInt(StringDecoder.decode(""))));
                user.setAge(Integer.valueOf(jB.optInt(StringDecoder.decode(""))));
                hotPlace.setPraiseCount(jB.optInt(StringDecoder.decode("")));
                hotPlace.setCommentCount(jB.optInt(StringDecoder.decode("")));

                //判断是否为空是为了确保不抛出异常
                if(!jB.isNull(StringDecoder.decode(""))) {
                    List<User> users = new ArrayList<User>();
                    JSONArray userPraiseArray = jB.optJSONArray(StringDecoder.decode(""));
                    for(int j = 0; j < userPraiseArray.length(); j++) {
                        JSONObject jC = userPraiseArray.optJSONObject(j);
                        User userPraise = new User();
                        userPraise.setUserId(Long.valueOf(jC.optLong(StringDecoder.decode(""))));
                        userPraise.setNickname(jC.optString(StringDecoder.decode("")));
                        userPraise.setAvatarUrl(jC.optString(StringDecoder.decode("")));
                        users.add(userPraise);
                    }
                    hotPlace.setPraiseUsers(users);
                }
                if(!jB.isNull(StringDecoder.decode(""))) {
                    hotPlace.setDistance(jB.optDouble(StringDecoder.decode("")));
                }

                hotPlace.setPraised(jB.optBoolean(StringDecoder.decode("")));
                hotPlace.setUser(user);
                vector.add(hotPlace);
            }
        }
        hotPlaceList.setItems(vector);
        hotPlaceList.setHasMore(jA.optBoolean(StringDecoder.decode("")));
        hotPlaceList.setNextPage(jA.optInt(StringDecoder.decode("")) + 1);

        singleTheme.setName(jA.optString(StringDecoder.decode("")));
        singleTheme.setImageUrl(jA.optString(StringDecoder.decode("")));
        singleTheme.setDescription(jA.optString(StringDecoder.decode("")));

        singleTheme.setHotPlaces(hotPlaceList);

        return singleTheme;
    }


}
