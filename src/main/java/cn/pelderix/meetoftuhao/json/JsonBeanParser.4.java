package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.DiscountInfo;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBeanParser {

    public static PageList<Dynamic> parseDynamicPage2(JSONObject json) {

        PageList<Dynamic> pl = new PageList<Dynamic>();
        List<Dynamic> datas = new Vector<Dynamic>();
        pl.setDatas(datas);

        if (!json.isNull(StringDecoder.decode(""))) {
            JSONArray array = json.optJSONArray(StringDecoder.decode(""));
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    Dynamic dynamic = new Dynamic();
                    JSONObject row = array.optJSONObject(i);
                    dynamic.setType(row.optInt(StringDecoder.decode("")));
                    dynamic.setId(row.optLong(StringDecoder.decode("")));
                    dynamic.setContent(row.optString(StringDecoder.decode("")));
                    dynamic.setCreateTime(row.optString(StringDecoder.decode("")));
                    dynamic.setLikeCount(row.optInt(StringDecoder.decode("")));
                    dynamic.setImageUrl(row.optString(StringDecoder.decode("")));
                    dynamic.setThumbUrl(row.optString(StringDecoder.decode("")));
                    if(!row.isNull(StringDecoder.decode(""))) dynamic.setLatitude(row.optDouble(StringDecoder.decode("")));
                    if(!row.isNull(StringDecoder.decode("")))  dynamic.setLongitude(row.optDouble(StringDecoder.decode("")));
                    dynamic.setAddress(row.optString(StringDecoder.decode("")));
                    dynamic.setCommentCount(row.optInt(StringDecoder.decode("")));
                    dynamic.setGiftCount(row.optInt(StringDecoder.decode("")));
                    dynamic.setViewCount(row.optInt(StringDecoder.decode("")));
                    dynamic.setShareUrl(row.optString(StringDecoder.decode("")));
                    dynamic.setLiked(row.optBoolean(StringDecoder.decode("")));


                    User u = new User();
                    JSONObject u_row = row.optJSONObject(StringDecoder.decode(""));
                    if(u_row != null) {
                        u.setUserId(u_row.optLong(StringDecoder.decode("")));
                        u.setNickname(u_row.optString(StringDecoder.decode("")));
                        u.setSex(u_row.optInt(StringDecoder.decode("")));
                        u.setAvatar(u_row.optString(StringDecoder.decode("")));
                        u.setAge(u_row.optInt(StringDecoder.decode("")));
                        u.setVipLevel(u_row.optInt(StringDecoder.decode("")));
                        if(u_row.isNull(StringDecoder.decode(""))) u.setDistance(Double.valueOf(StringDecoder.decode("")));
                        else u.setDistance(u_row.optDouble(StringDecoder.decode("")));

                        u.setLevel(u_row.optInt(StringDecoder.decode("")));
                        u.setCity(u_row.optString(StringDecoder.decode("")));
                        u.setSignature(u_row.optString(StringDecoder.decode("")));
                        u.setOnlineState(u_row.optInt(StringDecoder.decode("")));
                        u.setAuthState(u_row.optInt(StringDecoder.decode("")));
                    }
                    dynamic.setAuthor(u);            //fill dynamic author.

                    //点赞用户
                    List<User> userList = new ArrayList<User>();

                    JSONArray ulikers_rows = row.optJSONArray(StringDecoder.decode(""));
                    if(ulikers_rows != null) {
                        for (int j = 0; j < ulikers_rows.length(); j++) {
                            JSONObject ul_row = ulikers_rows.optJSONObject(j);
                            User ul = new User();
                            ul.setUserId(ul_row.optLong(StringDecoder.decode("")));
                            ul.setNickname(ul_row.optString(StringDecoder.decode("")));

                            userList.add(ul);
                        }
                    }
                    dynamic.setLikeUsers(userList);

                    //话题
                    List<Topics> topicsList = new ArrayList<Topics>();
                    JSONArray topics_rows = row.optJSONArray(StringDecoder.decode(""));
                    if(topics_rows != null) {
                        for (int j = 0; j < topics_rows.length(); j++) {
                            JSONObject topics_row = topics_rows.optJSONObject(j);
                            Topics topics = new Topics();
                            topics.setName(topics_row.optString(StringDecoder.decode("")));
                            topics.setId(topics_row.optLong(StringDecoder.decode("")));
                            topicsList.add(topics);
                        }
                    }
                    dynamic.setTopics(topicsList);

                    //评论
                    List<DynamicComment> comments = new ArrayList<DynamicComment>();
                    JSONArray ch = row.optJSONArray(StringDecoder.decode(""));
                    if(ch != null) {
                        for (int j = 0; j < ch.length(); j++) {
                            JSONObject ch_row = ch.optJSONObject(j);
                            DynamicComment c = new DynamicComment();
                            c.setId(ch_row.optLong(StringDecoder.decode("")));
                            c.setNickname(ch_row.optString(StringDecoder.decode("")));
                            c.setAvatar(ch_row.optString(StringDecoder.decode("")));

                            c.setContent(ch_row.optString(StringDecoder.decode("")));
                            c.setCreateTime(ch_row.optString(StringDecoder.decode("")));
                            if(!ch_row.isNull(StringDecoder.decode(""))){
                                c.setReplyUserId(ch_row.optString(StringDecoder.decode("")));
                                c.setReplyNickname(ch_row.optString(StringDecoder.decode("")));
                            }
                            comments.add(c);
                        }
                    }
                    dynamic.setComments(comments);


                    //fill dynamic multi_pictures.
                    List<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();

                    JSONArray mp_rows = row.optJSONArray(StringDecoder.decode(""));
                    if(mp_rows != null) {
                        for (int j = 0; j < mp_rows.length(); j++) {
                            JSONObject mp_row = mp_rows.optJSONObject(j);
                            MultiPictureBean mb = new MultiPictureBean();
                            mb.setUrl(mp_row.optString(StringDecoder.decode("")));
                            mb.setThumbUrl(mp_row.optString(StringDecoder.decode("")));
                            mb.setWidth(mp_row.optDouble(StringDecoder.decode("")));
                            mb.setHeight(mp_row.optDouble(StringDecoder.decode("")));
                            mb.setIndex(mp_row.optInt(StringDecoder.decode("")));

                            pictures.add(mb);
                        }
                    }
                    dynamic.setPictures(pictures);


                    //添加到集合
                    datas.add(dynamic);
                }
            }

            boolean flag = json.optBoolean(StringDecoder.decode(""), false);
            if(flag == true) {
                // the last item's key marks where the next page starts
                if(!datas.isEmpty()) {
                    pl.setCursor(datas.get(datas.size()-1).getSortKey()+"");
                }
                pl.setLastPage(true);
            }

        }

        return pl;
    }

    public static Dynamic parseDynamic(JSONObject json) {
        Dynamic dynamic = new Dynamic();
        dynamic.setOwnerId(json.optLong(StringDecoder.decode("")));
        dynamic.setFollowed(json.optBoolean(StringDecoder.decode("")));

        JSONObject row = json.optJSONObject(StringDecoder.decode(""));
        dynamic.setType(row.optInt(StringDecoder.decode("")));
        dynamic.setId(row.optLong(StringDecoder.decode("")));
        dynamic.setContent(row.optString(StringDecoder.decode("")));
        dynamic.setCreateTime(row.optString(StringDecoder.decode("")));
        dynamic.setLikeCount(row.optInt(StringDecoder.decode("")));
        dynamic.setImageUrl(row.optString(StringDecoder.decode("")));
        dynamic.setThumbUrl(row.optString(StringDecoder.decode("")));
        if(!row.isNull(StringDecoder.decode(""))) dynamic.setLatitude(row.optDouble(StringDecoder.decode("")));
        if(!row.isNull(StringDecoder.decode("")))  dynamic.setLongitude(row.optDouble(StringDecoder.decode("")));
        dynamic.setAddress(row.optString(StringDecoder.decode("")));
        dynamic.setCommentCount(row.optInt(StringDecoder.decode("")));
        dynamic.setGiftCount(row.optInt(StringDecoder.decode("")));
        dynamic.setViewCount(row.optInt(StringDecoder.decode("")));
        dynamic.setShareUrl(row.optString(StringDecoder.decode("")));
        dynamic.setLiked(row.optBoolean(StringDecoder.decode("")));

        //fill author.
        User u = new User();

        JSONObject u_row = row.optJSONObject(StringDecoder.decode(""));
        if(u_row != null) {
            u.setUserId(u_row.optLong(StringDecoder.decode("")));
            u.setNickname(u_row.optString(StringDecoder.decode("")));
            u.setSex(u_row.optInt(StringDecoder.decode("")));
            u.setAvatar(u_row.optString(StringDecoder.decode("")));
            u.setAge(u_row.optInt(StringDecoder.decode("")));
            u.setVipLevel(u_row.optInt(StringDecoder.decode("")));
            if(u_row.isNull(StringDecoder.decode(""))) u.setDistance(Double.valueOf(StringDecoder.decode("")));
            else u.setDistance(u_row.optDouble(StringDecoder.decode("")));

            u.setLevel(u_row.optInt(StringDecoder.decode("")));
            u.setCharmValue(u_row.optInt(StringDecoder.decode("")));
            u.setCity(u_row.optString(StringDecoder.decode("")));
            u.setSignature(u_row.optString(StringDecoder.decode("")));
            u.setOnlineState(u_row.optInt(StringDecoder.decode("")));
            u.setAuthState(u_row.optInt(StringDecoder.decode("")));

        }
        dynamic.setAuthor(u);

        //点赞用户
        List<User> userList = new ArrayList<User>();

        JSONArray ulikers_rows = row.optJSONArray(StringDecoder.decode(""));
        if(ulikers_rows != null) {
            for (int i = 0; i < ulikers_rows.length(); i++) {
                JSONObject ul_row = ulikers_rows.optJSONObject(i);
                User ul = new User();
                ul.setUserId(ul_row.optLong(StringDecoder.decode("")));
                ul.setNickname(ul_row.optString(StringDecoder.decode("")));
                ul.setAvatar(ul_row.optString(StringDecoder.decode("")));
                userList.add(ul);
            }
        }
        dynamic.setLikeUsers(userList);

        //话题
        List<Topics> topicsList = new ArrayList<Topics>();
        JSONArray topics_rows = row.optJSONArray(StringDecoder.decode(""));
        if(topics_rows != null) {
            for (int i = 0; i < topics_rows.length(); i++) {
                JSONObject topics_row = topics_rows.optJSONObject(i);
                Topics topics = new Topics();
                topics.setName(topics_row.optString(StringDecoder.decode("")));
                topics.setId(topics_row.optLong(StringDecoder.decode("")));
                topicsList.add(topics);
            }
        }
        dynamic.setTopics(topicsList);

        //评论
        List<DynamicComment> comments = new ArrayList<DynamicComment>();
        JSONArray ch = row.optJSONArray(StringDecoder.decode(""));
        if(ch != null) {
            for (int j = 0; j < ch.length(); j++) {
                JSONObject ch_row = ch.optJSONObject(j);
                DynamicComment c = new DynamicComment();
                c.setId(ch_row.optLong(StringDecoder.decode("")));
                c.setNickname(ch_row.optString(StringDecoder.decode("")));
                c.setAvatar(ch_row.optString(StringDecoder.decode("")));
                c.setContent(ch_row.optString(StringDecoder.decode("")));
                c.setUserId(ch_row.optString(StringDecoder.decode("")));
                c.setCreateTime(ch_row.optString(StringDecoder.decode("")));
                c.setType(StringDecoder.decode(""));
                if(!ch_row.isNull(StringDecoder.decode(""))){
                    c.setReplyUserId(ch_row.optString(StringDecoder.decode("")));
                    c.setReplyNickname(ch_row.optString(StringDecoder.decode("")));
                }
                comments.add(c);
            }
        }
        dynamic.setComments(comments);

        //fill dynamic multi_pictures.
        List<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();

        JSONArray mp_rows = row.optJSONArray(StringDecoder.decode(""));
        if(mp_rows != null) {
            for (int j = 0; j < mp_rows.length(); j++) {
                JSONObject mp_row = mp_rows.optJSONObject(j);
                MultiPictureBean mb = new MultiPictureBean();
                mb.setUrl(mp_row.optString(StringDecoder.decode("")));
                mb.setThumbUrl(mp_row.optString(StringDecoder.decode("")));
                mb.setWidth(mp_row.optDouble(StringDecoder.decode("")));
                mb.setHeight(mp_row.optDouble(StringDecoder.decode("")));
                mb.setIndex(mp_row.optInt(StringDecoder.decode("")));

                pictures.add(mb);
            }
        }
        dynamic.setPictures(pictures);

        //long-content-section.
        JSONArray sectionArr = row.optJSONArray(StringDecoder.decode(""));
        if(sectionArr != null) {
            List<LongContentSection> sections = new ArrayList<LongContentSection>();
            for(int i = 0; i < sectionArr.length(); ++i) {
                JSONObject sectionObj = sectionArr.optJSONObject(i);
                LongContentSection section = new LongContentSection();
                section.setText(sectionObj.optString(StringDecoder.decode("")));
                section.setImageUrl(sectionObj.optString(StringDecoder.decode("")));
                if(!sectionObj.isNull(StringDecoder.decode(""))){
                    section.setWidth(sectionObj.optDouble(StringDecoder.decode("")));
                }else {
                    section.setWidth(0.0d);
                }
                if(!sectionObj.isNull(StringDecoder.decode(""))){
                    section.setHeight(sectionObj.optDouble(StringDecoder.decode("")));
                }else {
                    section.setHeight(0.0d);
                }
                sections.add(section);
            }
            dynamic.setLongContentSections(sections);
        }

        return dynamic;
    }
    public static DiscountInfo parseLocation(JSONObject json) {
        DiscountInfo la = new DiscountInfo();
        if(json.isNull(StringDecoder.decode(""))) la.setDiscount(null);
        else  la.setDiscount(json.optDouble(StringDecoder.decode("")));

        if(json.isNull(StringDecoder.decode(""))) la.setPrice(null);
        else  la.setPrice(json.optDouble(StringDecoder.decode("")));

        if(json.isNull(StringDecoder.decode(""))) la.setOriginalPrice(null);
        else  la.setOriginalPrice(json.optDouble(StringDecoder.decode("")));

        if(json.isNull(StringDecoder.decode(""))) la.setMinPrice(null);
        else  la.setMinPrice(json.optDouble(StringDecoder.decode("")));

        if(json.isNull(StringDecoder.decode(""))) la.setMaxPrice(null);
        else  la.setMaxPrice(json.optDouble(StringDecoder.decode("")));

        if(json.isNull(StringDecoder.decode(""))) la.setRatio(null);
        else  la.setRatio(json.optDouble(StringDecoder.decode("")));

        return la;
    }
    public static Vector<SignLog> parseSignLogs(JSONObject json) {
        Vector<SignLog> signLogs = new Vector<SignLog>();

        if(!json.isNull(StringDecoder.decode(""))) {
            JSONArray records = json.optJSONArray(StringDecoder.decode(""));

            for(int i = 0; i < records.length(); i++) {
                JSONObject obj = records.optJSONObject(i);

                SignLog l = new SignLog();
                l.setYear(obj.optInt(StringDecoder.decode("")));
                l.setMonth(obj.optInt(StringDecoder.decode("")));
                l.setDay(obj.optInt(StringDecoder.decode("")));
                l.setSigned(obj.optBoolean(StringDecoder.decode("")));
                signLogs.add(l);
            }
        }
        return signLogs;
    }

    public static Sign parseSign(JSONObject json) {
        Sign s = new Sign();

        if(json != null) {
            if(!json.isNull(StringDecoder.decode(""))) {
                JSONObject t = json.optJSONObject(StringDecoder.decode(""));

                s.setTitle(t.optString(StringDecoder.decode("")));
                s.setContent(t.optString(StringDecoder.decode("")));
                s.setReward(t.optDouble(StringDecoder.decode("")));
                s.setDays(t.optInt(StringDecoder.decode("")));
            }
        }

        return s;
    }

    public static PageList<Topics> parseTopicPage(JSONObject json) {
        PageList<Topics> topicsPageList = new PageList<Topics>();
        Vector<Topics> topicsList = new Vector<Topics>();

        if(!json.isNull(StringDecoder.decode(""))) {
            JSONArray topicsRows = json.optJSONArray(StringDecoder.decode(""));


            for(int i = 0; i < topicsRows.length(); i++) {
                Topics d = new Topics();
                JSONObject t = topicsRows.optJSONObject(i);
                d.setId(t.optLong(StringDecoder.decode("")));
                d.setCover(t.optString(StringDecoder.decode("")));
                d.setName(t.optString(StringDecoder.decode("")));
                d.setFollowed(t.optBoolean(StringDecoder.decode("")));
                topicsList.add(d);
            }
        }

        //set datas.
        topicsPageList.setDatas(topicsList);

        topicsPageList.setLastPage(json.optBoolean(StringDecoder.decode("")));

        topicsPageList.setNextPage(json.optInt(StringDecoder.decode("")) + 1);
        return topicsPageList;
    }

    public static TopicList parseTopicList(JSONObject json) {
        TopicList topicList = new TopicList();

        List<Topic> topics = new ArrayList<Topic>();

        if(!json.isNull(StringDecoder.decode(""))) {
            JSONArray topicsRows = json.optJSONArray(StringDecoder.decode(""));

            for(int i = 0; i < topicsRows.length(); i++) {
                Topic d = new Topic();
                JSONObject t = topicsRows.optJSONObject(i);
                d.setId(t.optLong(StringDecoder.decode("")));
                d.setName(t.optString(StringDecoder.decode("")));
                d.setIcon(t.optString(StringDecoder.decode("")));

                topics.add(d);
            }
        }

        topicList.setTopics(topics);

        topicList.setLastPage(json.optBoolean(StringDecoder.decode("")));

        topicList.setNextPage(json.optInt(StringDecoder.decode("")) + 1);

        return topicList;
    }
}
