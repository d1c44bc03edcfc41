/*
 * Converts server JSON responses into the app's bean objects. Each public static method takes an
 * org.json JSONObject, reads fields with the opt* accessors, and fills newly created beans, lists
 * or PageList pages. Every field key is produced where it is used by StringDecoder.decode, so the
 * expected JSON shape lives in those decoded constants rather than in literals. Paged lists follow
 * one pattern: a Vector is filled from a JSON array, then hasMore is set together with either a
 * next page number (the response page plus one) or a next cursor string. Beyond logging, three
 * methods change shared state: parseUser2 may create MyApplication.userDataConfig, parseUpdateInfo
 * writes a PrefsUtils string, and applyUserInfo updates MyApplication.userDataConfig,
 * MyApplication.currentUser and an ActionLogger tag before saving through
 * MyApplication.saveUserData.
 */
package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.AppointmentNotice;
import cn.pelderix.meetoftuhao.bean.AppointmentOrder;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;
import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.text.TextUtils;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.Category;
import cn.pelderix.meetoftuhao.bean.IdNamePair;
import frame.cache.PrefsUtils;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.DiscountInfo;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import android.net.Uri;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import io.rong.imlib.model.UserInfo;
import java.util.LinkedList;
import cn.pelderix.meetoftuhao.bean.ProfileBean;

/**
 * Declares only static methods and no fields of its own. Whatever state a call changes belongs to
 * MyApplication, ActionLogger or PrefsUtils, so a parse result depends on the JSON argument plus,
 * for applyUserInfo, what those holders already contain.
 */
public class JsonBeanParser {
	/**
	 * Builds a full User from a response whose profile fields sit in a nested object and whose
	 * goods table sits in an array on the root. It returns null when the first key it checks is
	 * absent or JSON null, so callers must test the result before use. A level read as 0,
	 * including a missing level since optInt gives 0, is stored as 1, while a negative level such
	 * as -2 passes the test and is stored unchanged. Strings arrive by two conventions:
	 * optStringOrNull gives null for a missing value, optString gives an empty string.
	 */
	public static User parseUser2(JSONObject root){

		if(root.isNull(StringDecoder.decode(""))) return null;
		JSONObject dataObject=root.optJSONObject(StringDecoder.decode(""));
		User user=new User();
		// the signed-in user's config, until the server's config data is applied
		if(MyApplication.userDataConfig == null) {
			// The holder is created here only if no earlier call created it, so an existing
			// configuration is kept as it is rather than replaced by a fresh one.
			MyApplication.userDataConfig = new UserDataConfig();
		}
		user.setUserId(dataObject.optLong(StringDecoder.decode("")));
		user.setNickname(optStringOrNull(dataObject, StringDecoder.decode("")));
		// Gender is written only when its guard finds a non-null value, so a missing gender keeps
		// whatever a new User holds instead of the 0 that optInt would supply.
		if(!dataObject.isNull(StringDecoder.decode("")))
			user.setGender(dataObject.optInt(StringDecoder.decode("")));
		// The logged text is built by string concatenation, so a missing value prints as the word
		// null instead of raising an exception.
		Logger.log(StringDecoder.decode(""),StringDecoder.decode("")+optStringOrNull(dataObject, StringDecoder.decode("")));

		// Avatar and signature go through optStringOrNull, so callers see null for an absent or
		// JSON-null value and cannot assume an empty string here.
		user.setAvatarUrl(optStringOrNull(dataObject, StringDecoder.decode("")));
		user.setSignature(optStringOrNull(dataObject, StringDecoder.decode("")));

		// optDouble yields NaN for a missing or non-numeric value, so both the isNull test and the
		// NaN test are needed: a present value of abc is non-null yet NaN and falls to the decoded
		// default, while 31.2 is stored as it is.
		if(!dataObject.isNull(StringDecoder.decode(""))&&!Double.isNaN(dataObject.optDouble(StringDecoder.decode(""))))
			user.setLatitude(dataObject.optDouble(StringDecoder.decode("")));
		else
			user.setLatitude(Double.valueOf(StringDecoder.decode("")));
		// Longitude follows the same two-step rule as latitude but is decided on its own, so one
		// coordinate can take the fallback while the other keeps the value from the response.
		if(!dataObject.isNull(StringDecoder.decode(""))&&!Double.isNaN(dataObject.optDouble(StringDecoder.decode(""))))
			user.setLongitude(dataObject.optDouble(StringDecoder.decode("")));
		else
			user.setLongitude(Double.valueOf(StringDecoder.decode("")));
		// These strings use optString, so an absent value becomes an empty string, not the null
		// that the nickname, avatar and signature above receive.
		user.setProvince(dataObject.optString(StringDecoder.decode("")));
		user.setCity(dataObject.optString(StringDecoder.decode("")));
		// Height and age use optInt, which returns 0 when the key is missing or not numeric, so a
		// stored 0 can stand for an unknown value.
		user.setHeight(dataObject.optInt(StringDecoder.decode("")));
		user.setAge(dataObject.optInt(StringDecoder.decode("")));
		if(!dataObject.isNull(StringDecoder.decode("")))
			user.setEducation(dataObject.optInt(StringDecoder.decode("")));
		else
			user.setEducation(0);
		// 0 视为最低等级 1
		if(dataObject.optInt(StringDecoder.decode(""))==0)
			user.setLevel(1);
		else
			user.setLevel(dataObject.optInt(StringDecoder.decode("")));
		// Photo and fans counts are boxed with Integer.valueOf, but a missing value still arrives
		// as 0 rather than null, because optInt supplies the 0 before boxing.
		user.setPhotoCount(Integer.valueOf(dataObject.optInt(StringDecoder.decode(""))));
		user.setFansCount(Integer.valueOf(dataObject.optInt(StringDecoder.decode(""))));
		user.setFollowCount(dataObject.optInt(StringDecoder.decode("")));
		// Balance and charm value are written only when present, which keeps the bean defaults for
		// a missing field instead of storing the NaN that optDouble would return.
		if(!dataObject.isNull(StringDecoder.decode("")))
			user.setBalance(dataObject.optDouble(StringDecoder.decode("")));
		if(!dataObject.isNull(StringDecoder.decode("")))
			user.setCharmValue(dataObject.optDouble(StringDecoder.decode("")));

		user.setOccupation(dataObject.optString(StringDecoder.decode("")));
		user.setHobbies(dataObject.optString(StringDecoder.decode("")));
		user.setHometown(dataObject.optString(StringDecoder.decode("")));
		user.setMotto(dataObject.optString(StringDecoder.decode("")));
		user.setContact(dataObject.optString(StringDecoder.decode("")));

		// VIP expiry and the four auth times are read with optLong, so any missing time reads back
		// as 0.
		user.setVipLevel(dataObject.optInt(StringDecoder.decode("")));
		user.setVipExpireTime(dataObject.optLong(StringDecoder.decode("")));
		user.setIdentityAuthTime(dataObject.optLong(StringDecoder.decode("")));
		user.setStudentAuthTime(dataObject.optLong(StringDecoder.decode("")));
		user.setCarAuthTime(dataObject.optLong(StringDecoder.decode("")));
		user.setHouseAuthTime(dataObject.optLong(StringDecoder.decode("")));

		user.setEducation(dataObject.optInt(StringDecoder.decode("")));
		user.setOnlineState(dataObject.optInt(StringDecoder.decode("")));
		user.setRemark(dataObject.optString(StringDecoder.decode("")));


		//解析商品表
		JSONArray goodArr=root.optJSONArray(StringDecoder.decode(""));
		// Goods are stored under getGoodsType(), so objects sharing a type replace each other:
		// with types 1, 2 and 1 in that order the map ends with two entries, and the third goods
		// object is the one kept for type 1.
		ConcurrentHashMap<Integer, Goods> hashMap = new ConcurrentHashMap<Integer, Goods>();
		// An absent or empty array skips the loop, and the User still receives an empty, non-null
		// map.
		if(goodArr!=null&&goodArr.length()>0)
		for(int i=0;i<goodArr.length();i++){
			JSONObject good=goodArr.optJSONObject(i);
			Goods goods=new Goods();
			// Each goods row fills id, text, price, count and sort fields with opt* defaults, so a
			// missing number is 0 and missing text is an empty string.
			goods.setId(good.optLong(StringDecoder.decode("")));
			goods.setName(good.optString(StringDecoder.decode("")));
			goods.setDescription(good.optString(StringDecoder.decode("")));
			goods.setPrice(good.optInt(StringDecoder.decode("")));
			goods.setOriginalPrice(good.optInt(StringDecoder.decode("")));
			goods.setCoinAmount(good.optInt(StringDecoder.decode("")));
			goods.setDays(good.optInt(StringDecoder.decode("")));
			goods.setSort(good.optInt(StringDecoder.decode("")));
			goods.setType(good.optInt(StringDecoder.decode("")));
			// A missing or JSON-null discount takes the number parsed from the decoded constant
			// instead of optDouble's NaN.
			if(good.isNull(StringDecoder.decode("")))
				goods.setDiscount(Double.valueOf(StringDecoder.decode("")));
			else
				goods.setDiscount(good.optDouble(StringDecoder.decode("")));
			hashMap.put(goods.getGoodsType(), goods);
		}
		// The map is attached whether or not any goods were read, so callers can look goods up by
		// type without first testing the map for null.
		user.setGoodsMap(hashMap);
		return user;
	}




	/**
	 * Returns the value as text only when the key holds something other than JSON null; a missing
	 * key or JSON null gives null. A JSONException from getString is swallowed and also yields
	 * null, so a missing or unreadable field never makes this helper throw that exception. This
	 * differs from optString, which returns an empty string for a missing key.
	 */
	private static String optStringOrNull(JSONObject jo,String name){
		try {
			if(!jo.isNull(name)) return jo.getString(name);
		} catch (JSONException e) {
		}
		return null;
	}

	/**
	 * 解析按城市、日期查询的约会列表
	 */
	public static CityDate parseCityDate(JSONObject root){
		// Collects appointments into a CityDate, pairing each with a publisher User built from a
		// nested object. Nothing is set on the CityDate when the array key is absent or JSON null,
		// so it keeps the defaults of a new instance. Paging is set only on a true flag: a
		// response page of 1 yields nextPage 2 with hasMore true, while a false or missing flag
		// leaves both untouched.
		CityDate homeData=new CityDate();
		List<AppointmentMessage> dolist=new ArrayList<AppointmentMessage>();
		if(!root.isNull(StringDecoder.decode(""))){
			JSONArray doArr=root.optJSONArray(StringDecoder.decode(""));
			for(int i=0;i<doArr.length();i++){
				JSONObject doo=doArr.optJSONObject(i);
				AppointmentMessage bean=new AppointmentMessage();
				User dater=new User();
				bean.setStatus(doo.optInt(StringDecoder.decode("")));
				bean.setTitle(doo.optString(StringDecoder.decode("")));
				bean.setPeopleCount(doo.optInt(StringDecoder.decode("")));
				// Distance falls back to the decoded default for a missing or JSON-null value
				// instead of optDouble's NaN.
				if(doo.isNull(StringDecoder.decode("")))
					bean.setDistance(Double.valueOf(StringDecoder.decode("")));
				else
					bean.setDistance(doo.optDouble(StringDecoder.decode("")));

				bean.setAddress(doo.optString(StringDecoder.decode("")));
				bean.setDateTime(doo.optString(StringDecoder.decode("")));

				// Publish time is a long, so a missing time reads as 0, while the date time above
				// is kept as text.
				bean.setPublishTime(doo.optLong(StringDecoder.decode("")));
				bean.setId(doo.optLong(StringDecoder.decode("")));
				bean.setContent(doo.optString(StringDecoder.decode("")));

				bean.setThemeName(doo.optString(StringDecoder.decode("")));
				// Pay type, cost type, gender limit and the other codes are stored as read, so a
				// missing code becomes 0.
				bean.setPayType(doo.optInt(StringDecoder.decode("")));
				bean.setSignUpCount(doo.optInt(StringDecoder.decode("")));
				bean.setCostType(doo.optInt(StringDecoder.decode("")));
				bean.setGenderLimit(doo.optInt(StringDecoder.decode("")));
				bean.setViewCount(doo.optInt(StringDecoder.decode("")));
				bean.setCity(doo.optString(StringDecoder.decode("")));
				bean.setCommentCount(doo.optInt(StringDecoder.decode("")));
				bean.setMatchState(doo.optInt(StringDecoder.decode("")));
				// Cost is read with optDouble and no fallback, so a missing cost reaches the bean
				// as NaN; parseAppointmentPage2 does not read cost at all.
				bean.setCost(doo.optDouble(StringDecoder.decode("")));
				// The picture URL is set only when present, so an absent one keeps the bean
				// default rather than an empty string.
				if(!doo.isNull(StringDecoder.decode("")))
					bean.setPicUrl(doo.optString(StringDecoder.decode("")));
				bean.setEntryCount(doo.optInt(StringDecoder.decode("")));
				JSONObject daterNode=doo.optJSONObject(StringDecoder.decode(""));
				// The publisher's distance is taken from the appointment row itself rather than
				// from the nested publisher node, with the same decoded fallback when missing.
				if(doo.isNull(StringDecoder.decode("")))
					dater.setDistance(Double.valueOf(StringDecoder.decode("")));
				else
					dater.setDistance(doo.optDouble(StringDecoder.decode("")));

				// Publisher fields default to empty strings and zeros when missing. Level is
				// stored raw here, so, unlike parseUser2, a level of 0 stays 0.
				dater.setAvatarUrl(daterNode.optString(StringDecoder.decode("")));
				dater.setSignature(daterNode.optString(StringDecoder.decode("")));
				dater.setNickname(daterNode.optString(StringDecoder.decode("")));
				dater.setUserId(daterNode.optLong(StringDecoder.decode("")));
				dater.setVipLevel(daterNode.optInt(StringDecoder.decode("")));
				dater.setGender(daterNode.optInt(StringDecoder.decode("")));

				dater.setFollowCount(daterNode.optInt(StringDecoder.decode("")));

				dater.setEducation(daterNode.optInt(StringDecoder.decode("")));
				dater.setLevel(daterNode.optInt(StringDecoder.decode("")));
				dater.setAge(daterNode.optInt(StringDecoder.decode("")));

				// Each appointment owns its own User instance, so changing one publisher never
				// affects another list item.
				bean.setPublisher(dater);
				dolist.add(bean);
			}
			// The list is attached only inside this branch, which is why an absent array key
			// leaves the CityDate without an appointment list set.
			homeData.setAppointments(dolist);
			if(root.optBoolean(StringDecoder.decode(""), false)){
				homeData.setNextPage(root.optInt(StringDecoder.decode(""))+1);
				homeData.setHasMore(true);
			}
		}
		return homeData;
	}

	/**
	 * Maps the same appointment shape as parseCityDate into a PageList backed by a Vector. It
	 * reads entry count and publish time but not cost, so the two parsers are not interchangeable
	 * where cost matters. When the array key is absent or JSON null, setList is never called and
	 * the page holds whatever a new PageList holds.
	 */
	public static PageList<AppointmentMessage> parseAppointmentPage2(JSONObject root) { 
		PageList<AppointmentMessage> homeData=new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> dolist=new Vector<AppointmentMessage>();
		if(!root.isNull(StringDecoder.decode(""))){
			JSONArray doArr=root.optJSONArray(StringDecoder.decode(""));
			for(int i=0;i<doArr.length();i++){
				JSONObject doo=doArr.optJSONObject(i);
				AppointmentMessage bean=new AppointmentMessage();
				User dater=new User();
				
				bean.setStatus(doo.optInt(StringDecoder.decode("")));
				bean.setTitle(doo.optString(StringDecoder.decode("")));
				bean.setPeopleCount(doo.optInt(StringDecoder.decode("")));
				// Appointment distance uses the decoded fallback for a missing or JSON-null value.
				if(doo.isNull(StringDecoder.decode("")))
					bean.setDistance(Double.valueOf(StringDecoder.decode("")));
				else
					bean.setDistance(doo.optDouble(StringDecoder.decode("")));
				bean.setAddress(doo.optString(StringDecoder.decode("")));
				bean.setDateTime(doo.optString(StringDecoder.decode("")));

				bean.setId(doo.optLong(StringDecoder.decode("")));
				bean.setContent(doo.optString(StringDecoder.decode("")));
				bean.setThemeName(doo.optString(StringDecoder.decode("")));
				bean.setPayType(doo.optInt(StringDecoder.decode("")));
				bean.setSignUpCount(doo.optInt(StringDecoder.decode("")));
				bean.setCostType(doo.optInt(StringDecoder.decode("")));
				bean.setGenderLimit(doo.optInt(StringDecoder.decode("")));
				bean.setViewCount(doo.optInt(StringDecoder.decode("")));
				bean.setCity(doo.optString(StringDecoder.decode("")));
				bean.setEntryCount(doo.optInt(StringDecoder.decode("")));
				bean.setPayType(doo.optInt(StringDecoder.decode("")));
				bean.setPublishTime(doo.optLong(StringDecoder.decode("")));
				bean.setCommentCount(doo.optInt(StringDecoder.decode("")));
				bean.setMatchState(doo.optInt(StringDecoder.decode("")));
				// The picture URL is copied only when present; otherwise the bean keeps its
				// default.
				if(!doo.isNull(StringDecoder.decode("")))
					bean.setPicUrl(doo.optString(StringDecoder.decode("")));
				
				// As in parseCityDate, the nested publisher node supplies identity and profile
				// fields, while the publisher's distance comes from the appointment row.
				JSONObject daterNode=doo.optJSONObject(StringDecoder.decode(""));
				if(doo.isNull(StringDecoder.decode("")))
					dater.setDistance(Double.valueOf(StringDecoder.decode("")));
				else
					dater.setDistance(doo.optDouble(StringDecoder.decode("")));
				
				dater.setAvatarUrl(daterNode.optString(StringDecoder.decode("")));
				dater.setSignature(daterNode.optString(StringDecoder.decode("")));
				dater.setNickname(daterNode.optString(StringDecoder.decode("")));
				dater.setUserId(daterNode.optLong(StringDecoder.decode("")));
				dater.setVipLevel(daterNode.optInt(StringDecoder.decode("")));
				dater.setGender(daterNode.optInt(StringDecoder.decode("")));

				dater.setFollowCount(daterNode.optInt(StringDecoder.decode("")));

				dater.setEducation(daterNode.optInt(StringDecoder.decode("")));
				dater.setLevel(daterNode.optInt(StringDecoder.decode("")));
				dater.setAge(daterNode.optInt(StringDecoder.decode("")));


				bean.setPublisher(dater);
				dolist.add(bean);
			}
			homeData.setList(dolist);
			// The next page is the response page plus one and is set only together with hasMore
			// true, so page 3 with a true flag gives nextPage 4.
			if(root.optBoolean(StringDecoder.decode(""), false)){
				homeData.setNextPage(root.optInt(StringDecoder.decode(""))+1);
				homeData.setHasMore(true);
			}
		}
		return homeData;
	}


	/**
	 * 解析约会主题推送
	 */
	public static List<DateThemePush> parseDateThemePushes(JSONObject root) {
		// Reads a two-level structure: each push in the outer array holds an id and an inner array
		// of themes. A push whose inner array is missing still appears in the result with an empty
		// theme list, and an absent outer array gives an empty result list rather than null.
		List<DateThemePush> list = new ArrayList<DateThemePush>();
		if(!root.isNull(StringDecoder.decode(""))){
			JSONArray jsonArray = root.optJSONArray(StringDecoder.decode(""));
			// A present key whose value is not an array makes optJSONArray return null, and the
			// result list then stays empty.
			if(jsonArray!=null){
				for(int i=0;i<jsonArray.length();i++){
					DateThemePush push = new DateThemePush();
					JSONObject object = jsonArray.optJSONObject(i);
					push.setId(object.optLong(StringDecoder.decode("")));
					List<DateTheme> dateThemes = new ArrayList<DateTheme>();
					JSONArray subJsonArray = object.optJSONArray(StringDecoder.decode(""));
					if(subJsonArray!=null){
						for(int j=0;j<subJsonArray.length();j++){
							DateTheme theme = new DateTheme();
							JSONObject subOject = subJsonArray.optJSONObject(j);
							theme.setId(subOject.optLong(StringDecoder.decode("")));
							theme.setName(subOject.optString(StringDecoder.decode("")));
							theme.setImageUrl(subOject.optString(StringDecoder.decode("")));
							theme.setSort(subOject.optInt(StringDecoder.decode("")));
							// The selected flag uses optBoolean, so a missing value reads as
							// false.
							theme.setSelected(subOject.optBoolean(StringDecoder.decode("")));
							theme.setDescription(subOject.optString(StringDecoder.decode("")));
							dateThemes.add(theme);
						}
					}
					push.setThemes(dateThemes);
					list.add(push);
				}
			}
		}
		return list;
	}







	/**
	 * Turns an entry list into AppointmentOrder items, each wrapping a partial AppointmentMessage
	 * with no publisher User. Paging uses a cursor: when the flag is true, the cursor is read as a
	 * long and turned into text, so 1024 becomes "1024" and a missing cursor becomes "0".
	 */
	public static PageList<AppointmentOrder> parseEntryPage(JSONObject root) { 
		PageList<AppointmentOrder> homeData=new PageList<AppointmentOrder>();
		Vector<AppointmentOrder> dolist=new Vector<AppointmentOrder>();
		if(!root.isNull(StringDecoder.decode(""))){
			JSONArray doArr=root.optJSONArray(StringDecoder.decode(""));
			// Checking the array for null lets a present but non-array value produce a page with
			// an empty list.
			if(doArr!=null)
			for(int i=0;i<doArr.length();i++){
				AppointmentOrder bean=new AppointmentOrder();
				AppointmentMessage appoOne=new AppointmentMessage();
				JSONObject doo=doArr.optJSONObject(i);
				appoOne.setId(doo.optLong(StringDecoder.decode("")));
				appoOne.setCity(doo.optString(StringDecoder.decode("")));
				appoOne.setTitle(doo.optString(StringDecoder.decode("")));
				appoOne.setThemeName(doo.optString(StringDecoder.decode("")));
				appoOne.setThemeType(doo.optInt(StringDecoder.decode("")));
				appoOne.setPayType(doo.optInt(StringDecoder.decode("")));
				appoOne.setPublishTime(doo.optLong(StringDecoder.decode("")));
				appoOne.setStatus(doo.optInt(StringDecoder.decode("")));
				
				bean.setAppointment(appoOne);
				// The order's state and read flag come from the same row as the appointment fields
				// and default to 0 when missing.
				bean.setState(doo.optInt(StringDecoder.decode("")));
				bean.setReadFlag(doo.optInt(StringDecoder.decode("")));
				dolist.add(bean);
			}
			
			if(root.optBoolean(StringDecoder.decode(""), false)){
				homeData.setNextCursor(root.optLong(StringDecoder.decode(""))+"");
				homeData.setHasMore(true);
			}
			// The list is attached after the paging fields; the order does not matter because both
			// only set fields on the page.
			homeData.setList(dolist);
		
		}
		return homeData;
	}
	
	/**
	 * Builds notice items the same way parseEntryPage builds orders: a partial AppointmentMessage
	 * plus the notice's own content, time, type and pay status. Cursor paging works the same way,
	 * with a long cursor turned into text and set only on a true flag.
	 */
	public static PageList<AppointmentNotice> parseNoticePage(JSONObject root) { 

		PageList<AppointmentNotice> homeData=new PageList<AppointmentNotice>();
		Vector<AppointmentNotice> dolist=new Vector<AppointmentNotice>();
		if(!root.isNull(StringDecoder.decode(""))){
			JSONArray doArr=root.optJSONArray(StringDecoder.decode(""));
			if(doArr!=null)
			for(int i=0;i<doArr.length();i++){
				AppointmentNotice bean=new AppointmentNotice();
				AppointmentMessage appoOne=new AppointmentMessage();
				JSONObject doo=doArr.optJSONObject(i);
				appoOne.setId(doo.optLong(StringDecoder.decode("")));
				appoOne.setCity(doo.optString(StringDecoder.decode("")));
				appoOne.setThemeType(doo.optInt(StringDecoder.decode("")));
				appoOne.setTitle(doo.optString(StringDecoder.decode("")));
				appoOne.setThemeName(doo.optString(StringDecoder.decode("")));
				appoOne.setPayType(doo.optInt(StringDecoder.decode("")));
				appoOne.setPublishTime(doo.optLong(StringDecoder.decode("")));
				bean.setAppointment(appoOne);
				// Both content and time are kept as text through optString, so a missing value
				// becomes an empty string.
				bean.setContent(doo.optString(StringDecoder.decode("")));
				bean.setTime(doo.optString(StringDecoder.decode("")));
				bean.setType(doo.optInt(StringDecoder.decode("")));
				bean.setPayStatus(doo.optInt(StringDecoder.decode("")));
				dolist.add(bean);
			}
			homeData.setList(dolist);
			// A page number is not used here; the next request is located by the cursor text
			// alone.
			if(root.optBoolean(StringDecoder.decode(""), false)){
				homeData.setNextCursor(root.optLong(StringDecoder.decode(""))+"");
				homeData.setHasMore(true);
			}
		}
		return homeData;
	}


	/**
	 * Builds a page of users with profile, follow and visit fields read straight from each row.
	 */
	public static PageList<User> parseUserPage(JSONObject root) { 
		PageList<User> homeData=new PageList<User>();
		Vector<User> dolist=new Vector<User>();
		// The list is attached before any check, so a response without the array key still returns
		// a page with an empty list.
		homeData.setList(dolist);
		if(!root.isNull(StringDecoder.decode(""))){
			JSONArray doArr=root.optJSONArray(StringDecoder.decode(""));
			if(doArr!=null)
			for(int i=0;i<doArr.length();i++){
				JSONObject doo=doArr.optJSONObject(i);
				
				User bean=new  User();
				bean.setUserId(doo.optLong(StringDecoder.decode("")));
				bean.setNickname(doo.optString(StringDecoder.decode("")));
				bean.setVipLevel(doo.optInt(StringDecoder.decode("")));
				bean.setGender(doo.optInt(StringDecoder.decode("")));
				bean.setAvatarUrl(doo.optString(StringDecoder.decode("")));
				bean.setSignature(doo.optString(StringDecoder.decode("")));
				bean.setEducation(doo.optInt(StringDecoder.decode("")));
				bean.setAge(doo.optInt(StringDecoder.decode("")));
				bean.setLevel(doo.optInt(StringDecoder.decode("")));
				bean.setFollowState(doo.optInt(StringDecoder.decode("")));
				bean.setCity(doo.optString(StringDecoder.decode("")));
				bean.setLastLoginTime(doo.optLong(StringDecoder.decode("")));
				bean.setLikeCount(doo.optInt(StringDecoder.decode("")));
				bean.setVisitCount(doo.optInt(StringDecoder.decode("")));
				
				// Distance uses the decoded fallback for a missing or JSON-null value.
				if(doo.isNull(StringDecoder.decode("")))
					bean.setDistance(Double.valueOf(StringDecoder.decode("")));
				else
					bean.setDistance(doo.optDouble(StringDecoder.decode("")));
					dolist.add(bean);
				}
			// Inside the non-null branch the cursor and hasMore are set regardless of the flag: a
			// false flag gives hasMore false but still stores a cursor, and a missing cursor
			// becomes "0".
			homeData.setNextCursor(root.optLong(StringDecoder.decode(""))+"");
			homeData.setHasMore(root.optBoolean(StringDecoder.decode("")));
			
			// Logs a boolean read from the root; the returned page does not depend on it.
			Logger.log(StringDecoder.decode(""), ""+root.optBoolean(StringDecoder.decode("")));
		}
		return homeData;
	}

	/**
	 * Parses a lighter user list that uses the avatar, sex, VIP and auth-state setters instead of
	 * the profile setters in parseUserPage. The list is attached first, so an absent array key
	 * still yields an empty list.
	 */
	public static PageList<User> parseUserPage2(JSONObject json) {
		PageList<User> page = new PageList<User>();
		Vector<User> users = new Vector<User>();
		page.setList(users);
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray uArray = json
					.optJSONArray(StringDecoder.decode(""));
			if (uArray != null) {
				for (int i = 0; i < uArray.length(); i++) {
					JSONObject uObject = uArray.optJSONObject(i);
					User user = new User();
					user.setUserId(uObject.optLong(StringDecoder.decode("")));
					user.setNickname(uObject.optString(StringDecoder.decode("")));
					user.setAge(uObject
							.optInt(StringDecoder.decode("")));
					user.setLevel(uObject
							.optInt(StringDecoder.decode("")));
					user.setAvatar(uObject.optString(StringDecoder.decode("")));
					user.setSex(uObject
							.optInt(StringDecoder.decode("")));
					user.setVipState(uObject
							.optInt(StringDecoder.decode("")));
					user.setAuthState(uObject
							.optInt(StringDecoder.decode("")));
					user.setOnlineState(uObject.optInt(StringDecoder.decode("")));
					user.setSignature(uObject.optString(StringDecoder.decode("")));
					// a missing value falls back to a default parsed from text
					if (uObject.isNull(StringDecoder.decode(""))) {
						user.setDistance(Double.valueOf(StringDecoder.decode("")));
					} else {
						user.setDistance(uObject.optDouble(StringDecoder.decode("")));
					}
					users.add(user);
				}
			}
			// The cursor is read with optString, so a numeric cursor of 57 becomes "57" and a
			// missing one becomes an empty string, unlike the "0" that the optLong-based parsers
			// produce; both fields are set only on a true flag.
			if (json.optBoolean(StringDecoder.decode(""), false)) {
				page.setNextCursor(json.optString(StringDecoder.decode("")));
				page.setHasMore(true);
			}
		}
		return page;
	}

	/**
	 * Keeps only id, nickname, avatar and sex for each user, with the list attached first and the
	 * cursor set only on a true flag. The cursor goes through optLong, so a missing one becomes
	 * "0".
	 */
	public static PageList<User> parseSimpleUserPage(JSONObject json) {
		PageList<User> page = new PageList<User>();
		Vector<User> users = new Vector<User>();
		page.setList(users);
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray uArray = json
					.optJSONArray(StringDecoder.decode(""));
			if (uArray != null) {
				for (int i = 0; i < uArray.length(); i++) {
					JSONObject uObject = uArray.optJSONObject(i);
					User user = new User();
					user.setUserId(uObject.optLong(StringDecoder.decode("")));
					user.setNickname(uObject.optString(StringDecoder.decode("")));
					user.setAvatar(uObject.optString(StringDecoder.decode("")));
					user.setSex(uObject
							.optInt(StringDecoder.decode("")));
					users.add(user);
				}
			}
			if (json.optBoolean(StringDecoder.decode(""), false)) {
				page.setNextCursor(""
						+ json.optLong(StringDecoder.decode("")));
				page.setHasMore(true);
			}
		}
		return page;
	}

	/**
	 * Ids are read with optString, so a numeric id such as 12 arrives as the text "12"; an absent
	 * or JSON-null array key gives an empty Vector.
	 */
	public static Vector<Category> parseNamePairs(JSONObject json) {
		Vector<Category> pairs = new Vector<Category>();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray bArray = json.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < bArray.length(); i++) {
				JSONObject bObject = bArray.optJSONObject(i);
				Category b = new Category();
				b.setId(bObject.optString(StringDecoder.decode("")));
				b.setName(bObject.optString(StringDecoder.decode("")));
				pairs.add(b);
			}
		}
		return pairs;
	}

	/**
	 * Same shape as parseNamePairs but fills IdNamePair beans, so callers pick the parser by the
	 * bean type they need.
	 */
	public static Vector<IdNamePair> parseIdNamePairs(JSONObject json) {
		Vector<IdNamePair> pairs = new Vector<IdNamePair>();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray bArray = json.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < bArray.length(); i++) {
				JSONObject bObject = bArray.optJSONObject(i);
				IdNamePair b = new IdNamePair();
				b.setId(bObject.optString(StringDecoder.decode("")));
				b.setName(bObject.optString(StringDecoder.decode("")));
				pairs.add(b);
			}
		}
		return pairs;
	}

	/**
	 * Returns null, not an empty list, when the array key is absent or JSON null, so callers must
	 * tell a missing list from an empty one. Each message may carry a nested sender User and a
	 * nested Goods, each built only when its key is non-null; otherwise that part of the message
	 * keeps its default.
	 */
	public static ArrayList<ReplyMessage> parseReplyMessages(JSONObject json) {
		ArrayList<ReplyMessage> messages = new ArrayList<ReplyMessage>();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray mArray = json
					.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < mArray.length(); i++) {
				ReplyMessage replyMessage = new ReplyMessage();
				JSONObject mObject = mArray.optJSONObject(i);
				// The sender's level, age, auth and VIP state use optInt, so a missing value
				// becomes 0.
				if (!mObject.isNull(StringDecoder.decode(""))) {
					JSONObject uObject = mObject
							.optJSONObject(StringDecoder.decode(""));
					User replyUser = new User();
					replyUser.setUserId(uObject
							.optLong(StringDecoder.decode("")));
					replyUser.setNickname(uObject.optString(StringDecoder.decode("")));
					replyUser.setLevel(uObject.optInt(StringDecoder.decode("")));
					replyUser.setAge(uObject.optInt(StringDecoder.decode("")));
					replyUser.setAvatar(uObject.optString(StringDecoder.decode("")));
					replyUser.setSex(uObject.optInt(StringDecoder.decode("")));
					replyUser.setAuthState(uObject.optInt(StringDecoder.decode("")));
					replyUser.setVipState(uObject.optInt(StringDecoder.decode("")));
					// Score is written only when present, so a missing score keeps the User
					// default instead of 0.
					if (!uObject.isNull(StringDecoder.decode(""))) {
						replyUser.setScore(uObject.optInt(StringDecoder.decode("")));
					}

					replyUser.setOnlineState(uObject.optInt(StringDecoder.decode("")));
					replyMessage.setUser(replyUser);
				}
				if (!mObject.isNull(StringDecoder.decode(""))) {
					JSONObject gObject = mObject
							.optJSONObject(StringDecoder.decode(""));
					Goods goods = new Goods();
					goods.setGoodsId(gObject.optLong(StringDecoder.decode("")));

					goods.setName(gObject.optString(StringDecoder.decode("")));
					goods.setQuantity(gObject.optInt(StringDecoder.decode("")));

					goods.setImageUrl(gObject.optString(StringDecoder.decode("")));
					goods.setGoodsType(gObject.optInt(StringDecoder.decode("")));

					// The show type is chosen by comparing a text field with two decoded
					// constants: a match with the first gives 1, with the second gives 2, and any
					// other text leaves the goods default. TextUtils.equals accepts null on either
					// side, and optString does not return null for a missing key.
					if (TextUtils.equals(gObject.optString(StringDecoder.decode("")),StringDecoder.decode(""))) {
						goods.setShowType(1);
					} else if (TextUtils.equals(gObject.optString(StringDecoder.decode("")),
							StringDecoder.decode(""))) {
						goods.setShowType(2);
					}

					goods.setPrice(gObject.optDouble(StringDecoder.decode("")));
					replyMessage.setGoods(goods);
				}
				// Message-level fields are read after the nested parts and default to empty
				// strings or 0 when missing.
				replyMessage.setContent(mObject.optString(StringDecoder.decode("")));
				replyMessage.setCreateTime(mObject.optString(StringDecoder.decode("")));
				replyMessage.setType(mObject.optInt(StringDecoder.decode("")));
				replyMessage.setTitle(mObject.optString(StringDecoder.decode("")));
				replyMessage.setStatus(mObject.optInt(StringDecoder.decode("")));
				replyMessage.setImageUrl(mObject.optString(StringDecoder.decode("")));
				replyMessage.setCount(mObject.optInt(StringDecoder.decode("")));
				// Amount uses optDouble with no fallback, so a missing amount is NaN.
				replyMessage.setAmount(mObject.optDouble(StringDecoder.decode("")));
				replyMessage.setReadState(mObject.optInt(StringDecoder.decode("")));
				replyMessage.setRemark(mObject.optString(StringDecoder.decode("")));
				replyMessage.setMessageKind(mObject.optInt(StringDecoder.decode("")));
				messages.add(replyMessage);
			}
		} else {
			return null;
		}
		return messages;
	}
	/**
	 * Reads update details into a fresh UpdateInfo and, as a side effect, stores one string
	 * through PrefsUtils when its key is non-null.
	 */
	public static UpdateInfo parseUpdateInfo(JSONObject json) {
		UpdateInfo info = new UpdateInfo();
		info.setVersion(json.optString(StringDecoder.decode("")));
		info.setDownloadUrl(json.optString(StringDecoder.decode("")));
		info.setDescription(json.optString(StringDecoder.decode("")));
		// The force-update flag reads as false when missing, so a response without it does not
		// force an update.
		info.setForceUpdate(json.optBoolean(StringDecoder.decode("")));
		// The preference write is skipped for a missing or JSON-null value, so a string stored by
		// an earlier call stays in place.
		if (!json.isNull(StringDecoder.decode(""))) {
			PrefsUtils.putString(StringDecoder.decode(""),
					json.optString(StringDecoder.decode("")));
		}
		return info;
	}

	/**
	 * Parses a full appointment detail: an info object supplies the appointment and its publisher,
	 * and the root supplies the replying users plus two comment lists. Everything is skipped when
	 * the first key checked is absent or JSON null, and the caller then gets an AppointmentMessage
	 * with defaults and no user. Optional numbers are guarded by isNull so a missing value keeps
	 * the bean default rather than optInt's 0, except for state, which is set to 0 explicitly.
	 */
	public static AppointmentMessage parseAppointmentDetail(JSONObject json) {
		AppointmentMessage message = new AppointmentMessage();
		User fm = new User();

		if(!json.isNull(StringDecoder.decode(""))){
			message.setHasMore(json.optBoolean(StringDecoder.decode("")));
			JSONObject infors = json.optJSONObject(StringDecoder.decode(""));
			message.setSex(infors.optInt(StringDecoder.decode("")));
			message.setTheme(infors.optString(StringDecoder.decode("")));
			message.setCountdown(infors.optInt(StringDecoder.decode("")));
			// A missing distance takes the decoded fallback rather than NaN.
			if (infors.isNull(StringDecoder.decode(""))) {
				message.setDistance(Double.valueOf(StringDecoder.decode("")));
			} else {
				message.setDistance(infors.optDouble(StringDecoder.decode("")));
			}
			message.setCreateTime(infors.optString(StringDecoder.decode("")));
			message.setStartTime(infors.optString(StringDecoder.decode("")));
			message.setAppointmentId(infors.optLong(StringDecoder.decode("")));
			message.setPublisherId(infors.optLong(StringDecoder.decode("")));
			message.setPayType(infors.optInt(StringDecoder.decode("")));
			message.setDescription(infors.optString(StringDecoder.decode("")));
			// Invitee count is written only when present, so an absent count keeps the bean
			// default.
			if (!infors.isNull(StringDecoder.decode(""))) {
				message.setInviteeCount(infors.optInt(StringDecoder.decode("")));
			}
			// State is forced to 0 when absent, so the bean always holds a defined state after
			// this branch.
			if (!infors.isNull(StringDecoder.decode(""))) {
				message.setState(infors.optInt(StringDecoder.decode("")));
			}
			else {
				message.setState(0);
			}
			message.setReplyCount(infors.optInt(StringDecoder.decode("")));
			message.setAddress(infors.optString(StringDecoder.decode("")));
			message.setIntervalSeconds(infors.optInt(StringDecoder.decode("")));
			// Each coordinate is written only when present, leaving the bean default in place of
			// NaN for a missing one.
			if (!infors.isNull(StringDecoder.decode(""))) {
				message.setLatitude(infors.optDouble(StringDecoder.decode("")));
			}

			if (!infors.isNull(StringDecoder.decode(""))) {
				message.setLongitude(infors.optDouble(StringDecoder.decode("")));
			}

			message.setImage(infors.optString(StringDecoder.decode("")));
			message.setViewCount(infors.optInt(StringDecoder.decode("")));
			message.setEndTime(infors.optLong(StringDecoder.decode("")));
			message.setUpdateTime(infors.optLong(StringDecoder.decode("")));
			// Comment count is written only when present, so the bean default stays for responses
			// without it.
			if (!infors.isNull(StringDecoder.decode(""))) {
				message.setCommentCount(infors.optInt(StringDecoder.decode("")));
			}
			message.setPrice(infors.optDouble(StringDecoder.decode("")));

			// Goods name, price and id are read together behind one guard, so they are either all
			// taken from the response or all left at their defaults.
			if (!infors.isNull(StringDecoder.decode(""))) {
				message.setGoodsName(infors.optString(StringDecoder.decode("")));
				message.setGoodsPrice(infors.optLong(StringDecoder.decode("")));
				message.setGoodsId(infors.optLong(StringDecoder.decode("")));
			}


			message.setPraiseCount(infors.optInt(StringDecoder.decode("")));
			// Invite and pay state are each set only when present; missing ones keep the bean
			// defaults.
			if (!infors.isNull(StringDecoder.decode(""))) {
				message.setInviteState(infors.optInt(StringDecoder.decode("")));
			}
			if (!infors.isNull(StringDecoder.decode(""))) {
				message.setPayState(infors.optInt(StringDecoder.decode("")));
			}

			message.setCity(infors.optString(StringDecoder.decode("")));
			message.setTitle(infors.optString(StringDecoder.decode("")));
			message.setRemark(infors.optString(StringDecoder.decode("")));
			// The publisher node sits inside the info object, and all of its fields except
			// distance are read from it.
			JSONObject uObject = infors.optJSONObject(StringDecoder.decode(""));

			fm.setUserId(uObject.optLong(StringDecoder.decode("")));
			fm.setNickname(uObject.optString(StringDecoder.decode("")));
			fm.setAge(uObject.optInt(StringDecoder.decode("")));
			// A missing level defaults to 1, matching parseUser2, where a level of 0 is raised to
			// 1.
			if (!uObject.isNull(StringDecoder.decode(""))) {
				fm.setLevel(uObject.optInt(StringDecoder.decode("")));
			} else {
				fm.setLevel(1);
			}
			fm.setAuthState(uObject.optInt(StringDecoder.decode("")));
			fm.setAvatar(uObject.optString(StringDecoder.decode("")));

			// The publisher's distance is read from the info object, not from the publisher node,
			// and has no fallback, so a missing value is NaN.
			fm.setDistance(infors.optDouble(StringDecoder.decode("")));
			fm.setScore(uObject.optInt(StringDecoder.decode("")));
			fm.setSex(uObject.optInt(StringDecoder.decode("")));
			fm.setVipState(uObject.optInt(StringDecoder.decode("")));
			fm.setProvince(uObject.optString(StringDecoder.decode("")));
			fm.setCity(uObject.optString(StringDecoder.decode("")));
			// The auth state set above is written again only when this guard finds a value, so a
			// present value here replaces the earlier one and an absent one leaves it.
			if (!uObject.isNull(StringDecoder.decode(""))) {
				fm.setAuthState(uObject.optInt(StringDecoder.decode("")));
			}
			fm.setOnlineState(uObject.optInt(StringDecoder.decode("")));
			message.setUser(fm);

			ReplyData replyData = new ReplyData();
			List<User> users = new ArrayList<User>();
			// Replying users are read only when their array key is non-null; the ReplyData still
			// receives an empty list otherwise, so its user list is not null.
			if (!json.isNull(StringDecoder.decode(""))) {
				JSONArray rArray = json
						.optJSONArray(StringDecoder.decode(""));
				for (int j = 0; j < rArray.length(); j++) {
					JSONObject object = rArray.optJSONObject(j);
					User user = new User();
					user.setUserId(object.optLong(StringDecoder.decode("")));
					user.setNickname(object.optString(StringDecoder.decode("")));
					user.setAge(object.optInt(StringDecoder.decode("")));
					user.setLevel(object.optInt(StringDecoder.decode("")));
					user.setAvatar(object.optString(StringDecoder.decode("")));
					// Remark is set only when present, keeping the bean default for users without
					// one.
					if (!object.isNull(StringDecoder.decode(""))) {
						user.setRemark(object
								.optString(StringDecoder.decode("")));
					}
					// A missing reply amount takes the decoded fallback instead of NaN.
					if (object.isNull(StringDecoder.decode(""))) {
						user.setReplyAmount(Double.valueOf(StringDecoder.decode("")));
					} else {
						user.setReplyAmount(object.optDouble(StringDecoder
								.decode("")));
					}
					user.setSex(object.optInt(StringDecoder.decode("")));
					user.setVipState(object.optInt(StringDecoder.decode("")));
					if (!object.isNull(StringDecoder.decode(""))) {
						user.setAuthState(object.optInt(StringDecoder.decode("")));
					}
					user.setOnlineState(object.optInt(StringDecoder.decode("")));
					users.add(user);
				}
			}
			replyData.setUsers(users);
			message.setReplyData(replyData);

			// Each comment gets a small User with id, avatar and nickname taken straight from the
			// comment row rather than from a nested object.
			List<Comments> cList = new ArrayList<Comments>();
			JSONArray cArray = json.optJSONArray(StringDecoder.decode(""));
			if (cArray != null) {
				for (int i = 0; i < cArray.length(); i++) {
					JSONObject cObject = cArray.optJSONObject(i);
					Comments comments = new Comments();
					User u = new User();
					comments.setCommentId(cObject.optLong(StringDecoder.decode("")));
					comments.setType(cObject.optInt(StringDecoder.decode("")));
					comments.setContent(cObject.optString(StringDecoder.decode("")));
					comments.setTime(cObject.optString(StringDecoder.decode("")));
					comments.setTargetId(cObject.optLong(StringDecoder.decode("")));
					comments.setReplyName(cObject.optString(StringDecoder.decode("")));
					comments.setPraiseCount(cObject.optInt(StringDecoder.decode("")));
					// Here the praised value is read without a guard, so a missing one gives 0,
					// while the top-comment loop below reads it only when present.
					comments.setPraised(cObject.optInt(StringDecoder.decode("")));
					u.setUserId(cObject.optLong(StringDecoder.decode("")));
					u.setAvatar(cObject.optString(StringDecoder.decode("")));
					u.setNickname(cObject.optString(StringDecoder.decode("")));
					comments.setUser(u);
					cList.add(comments);
				}
			}
			message.setComments(cList);

			// cList is pointed at a new list, so the list already handed to setComments keeps its
			// items; clearing and reusing the old list would empty the regular comments as well.
			cList = new ArrayList<Comments>();
			cArray = json.optJSONArray(StringDecoder.decode(""));
			if (cArray != null) {
				for (int i = 0; i < cArray.length(); i++) {
					JSONObject cObject = cArray.optJSONObject(i);
					Comments comments = new Comments();
					User u = new User();
					comments.setCommentId(cObject.optLong(StringDecoder.decode("")));
					comments.setType(cObject.optInt(StringDecoder.decode("")));
					comments.setContent(cObject.optString(StringDecoder.decode("")));
					comments.setTime(cObject.optString(StringDecoder.decode("")));
					comments.setTargetId(cObject.optLong(StringDecoder.decode("")));
					comments.setReplyName(cObject.optString(StringDecoder.decode("")));
					comments.setPraiseCount(cObject.optInt(StringDecoder.decode("")));
					// A missing praised value leaves the comment default in place here instead of
					// writing 0.
					if (!cObject.isNull(StringDecoder.decode(""))) {
						comments.setPraised(cObject.optInt(StringDecoder.decode("")));
					}
					u.setUserId(cObject.optLong(StringDecoder.decode("")));
					u.setAvatar(cObject.optString(StringDecoder.decode("")));
					u.setNickname(cObject.optString(StringDecoder.decode("")));
					comments.setUser(u);
					cList.add(comments);
				}
			}
			message.setTopComments(cList);
		}
		return message;
	}
	
	/**
	 * Parses one page of appointment comments into an AppointmentMessage that carries only hasMore
	 * and the comment list. A missing array gives an empty list, and hasMore reads false when its
	 * key is missing.
	 */
	public static AppointmentMessage parseAppointmentComments(JSONObject json) {
		AppointmentMessage am = new AppointmentMessage();
		List<Comments> cList = new ArrayList<Comments>();
		// The flag is read before the array and does not depend on it, so an empty page can still
		// report more.
		am.setHasMore(json.optBoolean(StringDecoder.decode("")));
		JSONArray cArray = json.optJSONArray(StringDecoder.decode(""));
		if (cArray != null) {
			for (int i = 0; i < cArray.length(); i++) {
				JSONObject cObject = cArray.optJSONObject(i);
				Comments cs = new Comments();
				User u = new User();
				cs.setCommentId(cObject.optLong(StringDecoder.decode("")));
				cs.setContent(cObject.optString(StringDecoder.decode("")));
				cs.setTime(cObject.optString(StringDecoder.decode("")));
				cs.setType(cObject.optInt(StringDecoder.decode("")));
				cs.setPraiseCount(cObject.optInt(StringDecoder.decode("")));
				cs.setPraised(cObject.optInt(StringDecoder.decode("")));
				cs.setTargetId(cObject.optLong(StringDecoder.decode("")));
				cs.setReplyName(cObject.optString(StringDecoder.decode("")));

				u.setUserId(cObject.optLong(StringDecoder.decode("")));
				u.setAvatar(cObject.optString(StringDecoder.decode("")));
				u.setNickname(cObject.optString(StringDecoder.decode("")));
				cs.setUser(u);
				cList.add(cs);
			}
		}
		am.setComments(cList);
		return am;
	}
	
	

	/** 解析分页的商品列表 */
	public static PageList<Goods> parseGoodsPage(JSONObject json){
		// The list is attached before the early returns, so an absent key or an empty array still
		// yields a page with an empty list and hasMore unset.
		PageList<Goods> ret = new PageList<Goods>();
		Vector<Goods> goodss = new Vector<Goods>();
		ret.setList(goodss);
		if(json.isNull(StringDecoder.decode(""))){
			return ret;
		}
		JSONArray array=json.optJSONArray(StringDecoder.decode(""));
		if(array==null||array.length()==0){
			return ret;
		}
        for(int i=0;i< array.length();i++){
        	JSONObject obj=array.optJSONObject(i);
        	
        	Goods goods=new Goods();
        	goods.a(obj.optLong(StringDecoder.decode("")));
        	goods.setFansLimit(obj.optInt(StringDecoder.decode("")));
        	goods.a(obj.optString(StringDecoder.decode("")));
        	goods.b(obj.optString(StringDecoder.decode("")));
        	// Both prices take decoded defaults when missing or JSON null, instead of the NaN
        	// optDouble would give.
        	if(obj.isNull(StringDecoder.decode(""))){
        		goods.setCoinPrice(Double.valueOf(StringDecoder.decode("")));
        	}else{
        		goods.setCoinPrice(obj.optDouble(StringDecoder.decode("")));
        	}
        	if(obj.isNull(StringDecoder.decode(""))){
        		goods.setFcoinPrice(Double.valueOf(StringDecoder.decode("")));
        	}else{
        		goods.setFcoinPrice(obj.optDouble(StringDecoder.decode("")));
        	}
        	goods.a(obj.optInt(StringDecoder.decode("")));
        	goods.b(obj.optInt(StringDecoder.decode("")));
        	goods.setForMan(obj.optInt(StringDecoder.decode("")));
        	goods.setForWoman(obj.optInt(StringDecoder.decode("")));
        	goods.i(obj.optInt(StringDecoder.decode("")));
        	// The tag type is set only when present, so untagged items keep the default of a new
        	// Goods.
        	if(!obj.isNull(StringDecoder.decode(""))){
        		goods.setTagType(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
        	}
        	goodss.add(goods);
        	
        }
        // hasMore comes straight from the flag, and the next page is set only when it is true:
        // page 2 with more to load gives nextPage 3.
        ret.setHasMore(json.optBoolean(StringDecoder.decode(""),false));
        if(ret.hasMore()){
			int page=json.optInt(StringDecoder.decode(""));
			ret.setNextPage(page + 1);
		}
		return ret;
	}
	/** 解析个人主页 */
	public static PersonalHome parsePersonalHome(JSONObject json){
		// Assembles a PersonalHome from several parts of the response: a user object, a goods
		// array stored as a map on the User, an appointment summary object, optional dynamic and
		// wanted-place objects, a status object with a string array, and a picture array. The user
		// and summary objects are expected in every response, while the dynamic and wanted-place
		// parts are read only when their keys are non-null.
		PersonalHome home = new PersonalHome();
		JSONObject obj=json.optJSONObject(StringDecoder.decode(""));
		User user = new User();
		// User values are passed to short-named setters after boxing with Long.valueOf,
		// Integer.valueOf or Double.valueOf; strings come from optStringOrNull, which gives null
		// when missing, or from optString, which gives an empty string.
		user.i(Long.valueOf(obj.optLong(StringDecoder.decode(""))));
		user.q(optStringOrNull(obj,StringDecoder.decode("")));
		if(!obj.isNull(StringDecoder.decode(""))){
			user.j(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		}
		user.r(optStringOrNull(obj,StringDecoder.decode("")));
		user.g(optStringOrNull(obj,StringDecoder.decode("")));
		// Both coordinates take the decoded default when missing or JSON null.
		if(obj.isNull(StringDecoder.decode(""))){
			user.c(Double.valueOf(StringDecoder.decode("")));
		}else{
			user.c(Double.valueOf(obj.optDouble(StringDecoder.decode(""))));
		}
		if(obj.isNull(StringDecoder.decode(""))){
			user.d(Double.valueOf(StringDecoder.decode("")));
		}else{
			user.d(Double.valueOf(obj.optDouble(StringDecoder.decode(""))));
		}
		user.i(obj.optString(StringDecoder.decode("")));
		user.j(obj.optString(StringDecoder.decode("")));
		user.h(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		user.i(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		user.d(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		user.f(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		user.g(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		user.e(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		// These two doubles are written only when present, so the User keeps its defaults
		// otherwise.
		if(!obj.isNull(StringDecoder.decode(""))){
			user.a(Double.valueOf(obj.optDouble(StringDecoder.decode(""))));
		}
		if(!obj.isNull(StringDecoder.decode(""))){
			user.b(Double.valueOf(obj.optDouble(StringDecoder.decode(""))));
		}
		user.k(obj.optString(StringDecoder.decode("")));
		user.l(obj.optString(StringDecoder.decode("")));
		user.m(obj.optString(StringDecoder.decode("")));
		user.d(obj.optString(StringDecoder.decode("")));
		user.c(obj.optString(StringDecoder.decode("")));
		user.setProvinceCode(obj.optString(StringDecoder.decode("")));
		user.setCoverUrl(obj.optString(StringDecoder.decode("")));
		user.k(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		user.d(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		user.h(obj.optString(StringDecoder.decode("")));
		
		if(obj.isNull(StringDecoder.decode(""))){
			user.e(Double.valueOf(StringDecoder.decode("")));
		}else{
			user.e(Double.valueOf(obj.optDouble(StringDecoder.decode(""))));
		}
		
		// A missing value here is replaced by 1 rather than optInt's 0.
		if(obj.isNull(StringDecoder.decode(""))){
			user.m(Integer.valueOf(1));
		}else{
			user.m(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		}
		
		// Target id and attend state are first read from the user object; the attend state is
		// replaced further down by a value from the summary object.
		home.setTargetId(obj.optLong(StringDecoder.decode("")));
		home.b(obj.optLong(StringDecoder.decode("")));
		home.setAttendState(Integer.valueOf(obj.optInt(StringDecoder.decode(""))) );
		home.setDescription(obj.optString(StringDecoder.decode("")));
		// A missing or JSON-null price is stored as 0.0 instead of NaN.
		if(!obj.isNull(StringDecoder.decode(""))){
			home.setPriceText(obj.optDouble(StringDecoder.decode("")));
		}else{
			home.setPriceText(0.0);
		}
		
		user.d(Long.valueOf(obj.optLong(StringDecoder.decode(""))));
		user.e(Long.valueOf(obj.optLong(StringDecoder.decode(""))));
		user.f(Long.valueOf(obj.optLong(StringDecoder.decode(""))));
		user.g(Long.valueOf(obj.optLong(StringDecoder.decode(""))));
		user.h(Long.valueOf(obj.optLong(StringDecoder.decode(""))));
		
		user.c(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		user.b(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		user.a(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		
		JSONArray labels=json.optJSONArray(StringDecoder.decode(""));
		// Goods are keyed by the value returned from l(), so two items with equal keys leave only
		// the later one in the map; an absent or empty array gives the User an empty map.
		ConcurrentHashMap<Integer, Goods> goodss = new ConcurrentHashMap<Integer,Goods>();
		if(labels!=null && labels.length()>0){
			for(int i=0;i< labels.length();i++){
	        	JSONObject o=labels.optJSONObject(i);
	        	Goods good = new Goods();
               	good.a(o.optLong(StringDecoder.decode("")));
               	good.b(o.optLong(StringDecoder.decode("")));
               	good.a(o.optString(StringDecoder.decode("")));
               	good.b(o.optString(StringDecoder.decode("")));
               	good.a(o.optInt(StringDecoder.decode("")));
               	good.b(o.optInt(StringDecoder.decode("")));
               	good.setForMan(o.optInt(StringDecoder.decode("")));
               	good.setForWoman(o.optInt(StringDecoder.decode("")));
               	good.setPriceType(o.optInt(StringDecoder.decode("")));
               	good.e(o.optInt(StringDecoder.decode("")));
               	// A missing value falls back to the decoded default instead of NaN.
               	if(o.isNull(StringDecoder.decode(""))){
               		good.c(Double.valueOf(StringDecoder.decode("")));
               	}else{
               		good.c(o.optDouble(StringDecoder.decode("")));
               	}
               	goodss.put(good.l(), good);
	        }
		}
		user.a(goodss);
		
		// The summary object is read without a presence check and is used twice: for the date
		// summary here and for two clamped values near the end.
		JSONObject port = json.optJSONObject(StringDecoder.decode(""));
		AppointmentMessage messages = new AppointmentMessage();
		messages.setDateTypeName(port.optString(StringDecoder.decode("")));
		messages.h(port.optString(StringDecoder.decode("")));
		messages.setTimeType(Integer.valueOf(port.optInt(StringDecoder.decode(""))));
		messages.setImageUrl(port.optString(StringDecoder.decode("")));
		messages.b(port.optString(StringDecoder.decode("")));
		messages.b(port.optInt(StringDecoder.decode("")));
		if(!json.isNull(StringDecoder.decode(""))){
			JSONObject dynamicmap = json.optJSONObject(StringDecoder.decode(""));
			Dynamic dynamic = new Dynamic();
			// Link text is an empty string when its key is missing, so the Dynamic gets no null
			// link text from this parser.
			if(!dynamicmap.isNull(StringDecoder.decode(""))){
				dynamic.setLinkText(dynamicmap.optString(StringDecoder.decode("")));
			}else{
				dynamic.setLinkText("");
			}
			dynamic.b(dynamicmap.optString(StringDecoder.decode("")));
			dynamic.h(dynamicmap.optString(StringDecoder.decode("")));
			dynamic.g(dynamicmap.optString(StringDecoder.decode("")));
			home.setDynamic(dynamic);
		}
		// The wanted-place theme is attached only when present, so PersonalHome keeps its default
		// otherwise.
		if(!json.isNull(StringDecoder.decode(""))){
			JSONObject constellation = json.optJSONObject(StringDecoder.decode(""));
			DateTheme invitateTheme = new DateTheme();
			invitateTheme.a(constellation.optLong(StringDecoder.decode("")));
			invitateTheme.b(constellation.optString(StringDecoder.decode("")));
			invitateTheme.setAddress(constellation.optString(StringDecoder.decode("")));
			invitateTheme.a(constellation.optString(StringDecoder.decode("")));
			home.setWantGo(invitateTheme);
		}
		JSONObject statusJson = json.optJSONObject(StringDecoder.decode(""));
		JSONArray likeArray=statusJson.optJSONArray(StringDecoder.decode(""));
		// The string array is built only for a non-empty list, so an empty or absent array leaves
		// the home default instead of setting a zero-length array. Elements are read with
		// optString, so a number 7 becomes "7".
		if(likeArray!=null&&likeArray.length()>0){
			String[] like=new String[likeArray.length()];
			for(int i=0;i< likeArray.length();i++){
				String tag=likeArray.optString(i);
				like[i]=tag;
			}
			home.a(like);
		}
		JSONArray picture=json.optJSONArray(StringDecoder.decode(""));
		List<Pic> pics=new ArrayList<Pic>();
		// The picture list is attached whether or not any pictures were read, empty when the array
		// is missing.
		if(picture!=null&&picture.length()>0){
			for(int i=0;i< picture.length();i++){
	        	JSONObject p=picture.optJSONObject(i);
	        	Pic pic = new Pic();
				pic.c(p.optString(StringDecoder.decode("")));
				pic.a(Integer.valueOf(p.optInt(StringDecoder.decode(""))));
				pics.add(pic);
	        }
		}
		home.a(pics);
		
		home.a(user);
		// This value comes from the status object, the same object that supplied the string array
		// above.
		home.f(Integer.valueOf(statusJson.optInt(StringDecoder.decode(""))));
		home.setDate(messages);
		// 负数按 0 处理
		if(port.optInt(StringDecoder.decode("")) < 0){
			home.e(Integer.valueOf(0));
		}else{
			home.e(Integer.valueOf(port.optInt(StringDecoder.decode(""))));
		}
		// The same clamp applies to the attend state: -3 becomes 0 and 5 stays 5. This write
		// replaces the attend state set earlier from the user object, so the summary object's
		// value is the one kept.
		if(port.optInt(StringDecoder.decode("")) < 0){
			home.setAttendState(Integer.valueOf(0));
		}else{
			home.setAttendState(Integer.valueOf(port.optInt(StringDecoder.decode(""))));
		}
		// The last three values come from the root object, not from the user or summary objects.
		home.d(Integer.valueOf(json.optInt(StringDecoder.decode(""))));
		home.setHeadAuditState(Integer.valueOf(json.optInt(StringDecoder.decode(""))));
		home.setDataAuditState(Integer.valueOf(json.optInt(StringDecoder.decode(""))));
		
		return home;
	}
	/**照片*/
	public static List<Pic> parsePics(JSONObject json){
		// Returns an empty list, never null, both when the key is absent or JSON null and when the
		// array is missing or empty.
		List<Pic> ret=new ArrayList<Pic>();
		if(json.isNull(StringDecoder.decode(""))){
			return ret;
		}
		JSONArray array=json.optJSONArray(StringDecoder.decode(""));
        if(array==null||array.length()==0){
			return ret;
		}
        for(int i=0;i< array.length();i++){
        	JSONObject obj=array.optJSONObject(i);
        	Pic pic = new Pic();
        	pic.a(obj.optLong(StringDecoder.decode("")));
        	pic.a(obj.optString(StringDecoder.decode("")));
        	pic.b(obj.optString(StringDecoder.decode("")));
        	// Each picture also records a dynamic id; a missing id reads as 0.
        	pic.setDynamicId(obj.optLong(StringDecoder.decode("")));
        	pic.a(obj.optInt(StringDecoder.decode("")));
        	pic.b(obj.optInt(StringDecoder.decode("")));
        	pic.c(obj.optInt(StringDecoder.decode("")));
        	pic.d(obj.optInt(StringDecoder.decode("")));
        	pic.e(obj.optInt(StringDecoder.decode("")));
        	ret.add(pic);
        }
		return ret;
	}
	/** 解析视频列表 */
    public static List<Video> parseVideos(JSONObject json) {
        // Returns an empty list for an absent key, a missing array or an empty array, so callers
        // can iterate the result without a null check.
        List<Video> ret = new ArrayList<Video>();
        if(json.isNull(StringDecoder.decode(""))){
            return ret;
        }
        JSONArray videoAry= json.optJSONArray(StringDecoder.decode(""));
        if(videoAry == null || videoAry.length() == 0)
            return ret;
        for(int i=0; i< videoAry.length(); i++) {
            JSONObject obj = videoAry.optJSONObject(i);
            Video vd = new Video();
            vd.a(obj.optLong(StringDecoder.decode("")));
            vd.a(obj.optString(StringDecoder.decode("")));
            vd.setCoverUrl(obj.optString(StringDecoder.decode("")));
            vd.b(obj.optLong(StringDecoder.decode("")));
            vd.a(obj.optInt(StringDecoder.decode("")));
            ret.add(vd);
        }

        return ret;
    }
	/** 解析用户数据列表 用户信息 */
	public static PageList<User> parseUserPage3(JSONObject json){
		// The list is attached first, so an absent key returns a page with an empty list and no
		// paging.
		PageList<User> ret = new PageList<User>();
		Vector<User> users = new Vector<User>();
		ret.setList(users);
		if(json.isNull(StringDecoder.decode(""))){
			return ret;
		}
		JSONArray array=json.optJSONArray(StringDecoder.decode(""));
		if(array!=null){
	        for(int i=0;i< array.length();i++){
	        	JSONObject obj=array.optJSONObject(i);
	        	User user = new User();
	        	user.i(Long.valueOf(obj.optLong(StringDecoder.decode(""))));
	        	user.q(obj.optString(StringDecoder.decode("")));
	        	user.k(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
	        	user.j(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
	        	user.r(obj.optString(StringDecoder.decode("")));
	        	user.f(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
	        	user.i(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
	  			user.g(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
	        	user.j(obj.optString(StringDecoder.decode("")));
	        	user.e(obj.optInt(StringDecoder.decode("")));
	        	user.d(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
	        	if(obj.isNull(StringDecoder.decode(""))){
	        		user.e(Double.valueOf(StringDecoder.decode("")));
	        	}else{
	        		user.e(Double.valueOf(obj.optDouble(StringDecoder.decode(""))));
	        	}
	        	user.f(obj.optString(StringDecoder.decode("")));
	            user.d(obj.optInt(StringDecoder.decode("")));
	        	users.add(user);
	        }
		}
        // Paging is set only on a true flag: page 1 gives nextPage 2.
        if(json.optBoolean(StringDecoder.decode(""),false)){
        	int page=json.optInt(StringDecoder.decode(""));
        	ret.setNextPage(page + 1);
       	 	ret.setHasMore(true);
		}
		return ret;
	}
	/** 解析用户数据列表 用户信息 */
	public static Vector<User> parseUsers2(JSONObject json){
		// Reads a subset of parseUserPage3's per-user fields with no paging. There is no isNull
		// guard; only a null array from optJSONArray is checked, so an absent or non-array value
		// yields an empty Vector.
		Vector<User> users = new Vector<User>();
		JSONArray array=json.optJSONArray(StringDecoder.decode(""));
		if(array!=null){
			 for(int i=0;i< array.length();i++){
		        	JSONObject obj=array.optJSONObject(i);
		        	User user = new User();
		        	user.i(Long.valueOf(obj.optLong(StringDecoder.decode(""))));
		        	user.q(obj.optString(StringDecoder.decode("")));
		        	user.k(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		        	user.j(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		        	user.r(obj.optString(StringDecoder.decode("")));
		        	user.f(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		        	user.i(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		  			user.g(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		        	user.j(obj.optString(StringDecoder.decode("")));
		        	user.e(obj.optInt(StringDecoder.decode("")));
		        	user.f(obj.optString(StringDecoder.decode("")));
		        	users.add(user);
		        }
		}
		return users;
	}
	
	/** 解析支付标签 */
	public static Vector<PayTag> parsePayTags(JSONObject json){
		// String fields use optStringOrNull, so missing ones are null; an absent array gives an
		// empty Vector.
		Vector<PayTag> payTags = new Vector<PayTag>();
		
		JSONArray payTagArray=json.optJSONArray(StringDecoder.decode("")); 
		
		if (payTagArray!=null) {
			for(int i =0 ;i<payTagArray.length();i++) {
				JSONObject payTagJson = payTagArray.optJSONObject(i);
				
				PayTag payTag = new PayTag();
				payTag.a(payTagJson.optLong(StringDecoder.decode("") ));
				payTag.b(optStringOrNull(payTagJson,StringDecoder.decode("") ));
				payTag.d(optStringOrNull(payTagJson,StringDecoder.decode("" )));
				payTag.c(optStringOrNull(payTagJson,StringDecoder.decode("") ));
				
				payTags.add(payTag);
			}
		}
		
		return payTags;
	}
	/** 商品列表，商品和用户信息 */
	public static PageList<Goods> parseGoodsPageWithSeller(JSONObject json){
		// The list is attached first, so an absent array key still yields a page with an empty
		// list.
		PageList<Goods> ret = new PageList<Goods>();
		Vector<Goods> goodss = new Vector<Goods>();
		ret.setList(goodss);
		
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray array = json.optJSONArray(StringDecoder.decode(""));
			Goods goods;
			for (int i = 0; i < array.length(); i++) {
				JSONObject re = array.optJSONObject(i);
				goods = new Goods();
				goods.a(re.optLong(StringDecoder.decode("") ));
				goods.a(re.optString(StringDecoder.decode("") ));
				goods.b(re.optString(StringDecoder.decode("")));
				goods.a(re.optInt(StringDecoder.decode("")));
				goods.b(re.optInt(StringDecoder.decode(""  )));
				goods.setForMan(re.optInt(StringDecoder.decode("" )));
				goods.setForWoman(re.optInt(StringDecoder.decode("" ) ));
				goods.g(re.optInt(StringDecoder.decode("")));
				goods.setFansLimit(re.optInt(StringDecoder.decode("")));
				goods.i(re.optInt(StringDecoder.decode("")));
				goods.setPriceType(re.optInt(StringDecoder.decode("")));
				goods.e(re.optInt(StringDecoder.decode("")));
				
				// A missing value falls back to the decoded default instead of NaN.
				if (re.isNull(StringDecoder.decode("")) ) {
					goods.c(Double.valueOf(StringDecoder.decode("")));
				} else {
					goods.c(re.optDouble(StringDecoder.decode("" )));
				}
				
				// The seller is attached only when its nested object is present, and it carries
				// just an id and one string field.
				if (!re.isNull(StringDecoder.decode(""))) {
					JSONObject seller = re.optJSONObject(StringDecoder.decode("" ));
					User user = new User();
					user.i(Long.valueOf(seller.optLong(StringDecoder.decode("" ))));
					user.q(seller.optString(StringDecoder.decode("" )));
					goods.setSeller(user);
				}
				
				goodss.add(goods);
			}
		}
		
		// Unlike parseGoodsPage, paging is set unconditionally: nextPage is the response page plus
		// one and hasMore copies the flag, so a missing page number gives nextPage 1 even when the
		// list is empty.
		ret.setNextPage(json.optInt(StringDecoder.decode(""))+1);
		ret.setHasMore(json.optBoolean(StringDecoder.decode("")));
		
		return ret;
	}

    /**
     * Parses a feed page where each item carries an author, likers, topics, comments and pictures,
     * each read from its own nested object or array. Each item gets non-null lists for those
     * parts, empty when the array is missing, and an author User even when the author node is
     * absent. The next cursor is taken from the last parsed item rather than from the response.
     */
    public static PageList<Dynamic> parseDynamicPage2(JSONObject json) {

        PageList<Dynamic> pl = new PageList<Dynamic>();
        List<Dynamic> datas = new Vector<Dynamic>();
        // The cast succeeds because datas is constructed as a Vector; changing that constructor to
        // another List type would make this cast throw at run time.
        pl.setList((Vector<Dynamic>) datas);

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
                    // Coordinates are set only when present, so the Dynamic keeps its defaults
                    // rather than storing NaN.
                    if(!row.isNull(StringDecoder.decode(""))) dynamic.setLatitude(row.optDouble(StringDecoder.decode("")));
                    if(!row.isNull(StringDecoder.decode("")))  dynamic.setLongitude(row.optDouble(StringDecoder.decode("")));
                    dynamic.setAddress(row.optString(StringDecoder.decode("")));
                    dynamic.setCommentCount(row.optInt(StringDecoder.decode("")));
                    dynamic.setGiftCount(row.optInt(StringDecoder.decode("")));
                    dynamic.setViewCount(row.optInt(StringDecoder.decode("")));
                    dynamic.setShareUrl(row.optString(StringDecoder.decode("")));
                    // The liked flag reads false when missing.
                    dynamic.setLiked(row.optBoolean(StringDecoder.decode("")));


                    User u = new User();
                    JSONObject u_row = row.optJSONObject(StringDecoder.decode(""));
                    // When the author node is missing, the Dynamic still receives an empty User,
                    // so callers reading the author get default fields rather than null.
                    if(u_row != null) {
                        u.setUserId(u_row.optLong(StringDecoder.decode("")));
                        u.setNickname(u_row.optString(StringDecoder.decode("")));
                        u.setSex(u_row.optInt(StringDecoder.decode("")));
                        u.setAvatar(u_row.optString(StringDecoder.decode("")));
                        u.setAge(u_row.optInt(StringDecoder.decode("")));
                        u.setVipLevel(u_row.optInt(StringDecoder.decode("")));
                        // Author distance falls back to the decoded default when missing.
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
                            // Likers carry only id and nickname here; parseDynamic also reads an
                            // avatar.
                            ul.setUserId(ul_row.optLong(StringDecoder.decode("")));
                            ul.setNickname(ul_row.optString(StringDecoder.decode("")));

                            userList.add(ul);
                        }
                    }
                    dynamic.setLikeUsers(userList);

                    //话题
                    List<Topics> topicsList = new ArrayList<Topics>();
                    // Each topic carries only a name and an id.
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
                            // Reply target fields are set together only when the guard finds a
                            // value, so a plain comment leaves both at their defaults.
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
                            // Width and height use optDouble with no fallback, so a missing
                            // dimension arrives as NaN.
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

            // If the flag is true but no items were parsed, hasMore is set without a cursor,
            // leaving the page cursor at its default.
            boolean hasMore = json.optBoolean(StringDecoder.decode(""), false);
            if(hasMore == true) {
                // the last item's key marks where the next page starts
                if(!datas.isEmpty()) {
                    // The sort key is turned into text by concatenation, so a sort key of 8812
                    // becomes "8812".
                    pl.setNextCursor(datas.get(datas.size()-1).getSortKey()+"");
                }
                pl.setHasMore(true);
            }

        }

        return pl;
    }

    /**
     * Parses a single feed item: the owner id and followed flag come from the root, and the item
     * itself from a nested object. It reads the same parts as parseDynamicPage2 plus the author's
     * charm value, each commenter's user id, a fixed comment type and optional long-content
     * sections.
     */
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
        // Coordinates are set only when present, leaving the Dynamic defaults otherwise.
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

        // A missing author node still yields an empty User on the Dynamic.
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
            // Charm value is read as an int here, while parseUser2 reads it as a double.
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
                // Likers here also carry an avatar, which the page parser does not read.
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
                // The commenter's user id is kept as text through optString.
                c.setUserId(ch_row.optString(StringDecoder.decode("")));
                c.setCreateTime(ch_row.optString(StringDecoder.decode("")));
                // Every comment from this parser gets the same type, taken from a decoded constant
                // rather than from the JSON row.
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
        // Sections are attached only when the array exists, so a Dynamic without long content
        // keeps the section list a new Dynamic holds.
        if(sectionArr != null) {
            List<LongContentSection> sections = new ArrayList<LongContentSection>();
            for(int i = 0; i < sectionArr.length(); ++i) {
                JSONObject sectionObj = sectionArr.optJSONObject(i);
                LongContentSection section = new LongContentSection();
                section.setText(sectionObj.optString(StringDecoder.decode("")));
                section.setImageUrl(sectionObj.optString(StringDecoder.decode("")));
                // A missing width or height is stored as 0.0 rather than NaN.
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
    /**
     * Each of the six numbers becomes null when its key is missing or JSON null, so callers can
     * tell an absent value from a real 0. A response with only one of them filled yields that
     * number and five nulls. A present but non-numeric value still reaches its setter as NaN
     * through optDouble.
     */
    public static DiscountInfo parseDiscountInfo(JSONObject json) {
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
    /**
     * A missing or JSON-null key gives an empty Vector. Each record holds year, month and day as
     * ints, 0 when missing, plus a signed flag that reads false when absent.
     */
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

    /**
     * Besides parseDateThemeDetail, the only parser here that accepts a null argument: a null
     * object or a missing nested object returns a Sign with defaults.
     */
    public static Sign parseSign(JSONObject json) {
        Sign s = new Sign();

        if(json != null) {
            if(!json.isNull(StringDecoder.decode(""))) {
                JSONObject t = json.optJSONObject(StringDecoder.decode(""));

                s.setTitle(t.optString(StringDecoder.decode("")));
                s.setContent(t.optString(StringDecoder.decode("")));
                // Reward uses optDouble, so a missing reward is NaN, while a missing day count is
                // 0.
                s.setReward(t.optDouble(StringDecoder.decode("")));
                s.setDays(t.optInt(StringDecoder.decode("")));
            }
        }

        return s;
    }

    /**
     * Builds a page of topics with cover, name and followed flag; an absent array key still yields
     * a page with an empty list.
     */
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
        topicsPageList.setList(topicsList);

        topicsPageList.setHasMore(json.optBoolean(StringDecoder.decode("")));

        // hasMore and nextPage are set whatever the flag says: page 4 gives nextPage 5 even when
        // hasMore is false, so callers must consult hasMore before using the page number.
        topicsPageList.setNextPage(json.optInt(StringDecoder.decode("")) + 1);
        return topicsPageList;
    }

    /**
     * Reads topics with id, name and icon; the list is attached even when empty.
     */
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

        // The boolean flag is stored as lastPage, and false is read when it is missing.
        topicList.setLastPage(json.optBoolean(StringDecoder.decode("")));

        // nextPage is the page value plus one, so page 0 or a missing page gives 1.
        topicList.setNextPage(json.optInt(StringDecoder.decode("")) + 1);

        return topicList;
    }

    /**
     * 动态列表解析方法
     */
    public static PageList<Dynamic> parseDynamicPage(JSONObject jA) {
        // Parses a feed page like parseDynamicPage2 but with page-number paging and a different
        // set of setters: praise counts and praise users instead of likes, a place instead of an
        // address, and a thumbnail URL. Each item gets non-null topic, praise, comment and picture
        // lists and a User even when the author node is missing.
        PageList<Dynamic> page = new PageList<Dynamic>();
        Vector<Dynamic> items = new Vector<Dynamic>();
        page.setList(items);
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
                    // Each coordinate is written only when present, so the Dynamic keeps its
                    // default rather than NaN.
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
                        // Author distance falls back to the decoded default when missing.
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
                            // Reply target id and nickname are set together only when the guard
                            // finds a value.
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
            // Paging is set only on a true flag, with nextPage as the page plus one, so page 2
            // gives 3.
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
        // Builds the home screen model from five parts: flash image fields, hot topics, a notice,
        // ads and a page of dynamics. Each list part is read only when its key is non-null and is
        // attached even when empty.
        Home home = new Home();

        // Flash fields default to empty strings and 0 when missing.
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
        // The notice is attached as an empty Notice when its key is missing, so the home model
        // does not carry a null notice from this parser.
        if(!jA.isNull(StringDecoder.decode(""))) {
            JSONObject jBNotice = jA.optJSONObject(StringDecoder.decode(""));
            notice.setContent(jBNotice.optString(StringDecoder.decode("")));
            notice.setUrl(jBNotice.optString(StringDecoder.decode("")));
            notice.setType(jBNotice.optInt(StringDecoder.decode("")));
        }
        home.setNotice(notice);

        //封装Ad对象
        List<Ad> ads = new ArrayList<Ad>();
        // Ads keep their sort value as read; this parser does not reorder them.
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
                // Type is set only when present, so items without it keep the Dynamic default
                // instead of 0.
                if(!jB.isNull(StringDecoder.decode(""))) {
                    dynamic.setType(Integer.valueOf(jB.optInt(StringDecoder.decode(""))));
                }
                List<Topic> topicList = new ArrayList<Topic>();
                // Each dynamic gets its own topic list, empty when its key is missing.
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
                // Unlike the plain coordinates above, the place coordinates become 0 when missing,
                // so they are always written for items from this parser.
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
                // The author is filled only when its node is present; an empty User is attached
                // otherwise.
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
                    // Author distance uses optDouble without a fallback, so a missing distance is
                    // NaN here.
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
        // Paging of the dynamics is set unconditionally: nextPage is the page plus one and hasMore
        // copies the flag.
        proposals.setNextPage(jA.optInt(StringDecoder.decode("")) + 1);
        proposals.setHasMore(jA.optBoolean(StringDecoder.decode("")));
        // Logs a flag read from the root; the home model does not depend on it.
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + jA.optBoolean(StringDecoder.decode("")));
        home.setDynamicList(proposals);

        return home;
    }

    /**
     * 约会主题分页列表解析
     */
    public static PageList<DateTheme> parseDateThemePage(JSONObject jA) {
        // Fills a page of themes whose hot, new and recommended flags read false when missing.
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
        // The list is attached even when the array key is null, and hasMore and nextPage are set
        // regardless, with nextPage as the page plus one.
        page.setList(items);
        page.setHasMore(jA.optBoolean(StringDecoder.decode("")));
        page.setNextPage(jA.optInt(StringDecoder.decode("")) + 1);

        return page;
    }

    /**
     * 约会主题解析
     */
    public static ThemeList parseThemeList(JSONObject jA) {
        // Same item mapping as parseDateThemePage, but returns a ThemeList with a plain List and
        // the same unconditional hasMore and next page.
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
        // Combines a theme's name, image and description with a paged list of hot places, each
        // with its own User and optional praise users. Paging of the places is unconditional:
        // hasMore copies the flag and nextPage is the page plus one.
        SingleTheme singleTheme = new SingleTheme();
        PageList<HotPlace> hotPlaceList = new PageList<HotPlace>();
        Vector<HotPlace> vector = new Vector<HotPlace>();
        if(!jA.isNull(StringDecoder.decode(""))) {
            JSONArray hotPlaces = jA.optJSONArray(StringDecoder.decode(""));
            for(int i = 0; i < hotPlaces.length(); i++) {
                JSONObject jB = hotPlaces.optJSONObject(i);
                HotPlace hotPlace = new HotPlace();
                // The place's User is built from fields on the place row itself, not from a nested
                // object.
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
                    // Praise users are attached only when present, so a place without them keeps
                    // the HotPlace default list.
                    hotPlace.setPraiseUsers(users);
                }
                // Distance is set only when present, leaving the default otherwise.
                if(!jB.isNull(StringDecoder.decode(""))) {
                    hotPlace.setDistance(jB.optDouble(StringDecoder.decode("")));
                }

                hotPlace.setPraised(jB.optBoolean(StringDecoder.decode("")));
                hotPlace.setUser(user);
                vector.add(hotPlace);
            }
        }
        hotPlaceList.setList(vector);
        hotPlaceList.setHasMore(jA.optBoolean(StringDecoder.decode("")));
        hotPlaceList.setNextPage(jA.optInt(StringDecoder.decode("")) + 1);

        singleTheme.setName(jA.optString(StringDecoder.decode("")));
        singleTheme.setImageUrl(jA.optString(StringDecoder.decode("")));
        singleTheme.setDescription(jA.optString(StringDecoder.decode("")));

        singleTheme.setHotPlaces(hotPlaceList);

        return singleTheme;
    }

    //---------------------------------------------------------------
    //-------------- date theme detail-----------------------------
    //---------------------------------------------------------------
    public static DateThemeDetail parseDateThemeDetail(JSONObject themeObj) {
        // Accepts a null object and returns an empty DateThemeDetail for it. A negative distance
        // such as -1.5 is neither 0.0 nor NaN, so it is stored unchanged.
        DateThemeDetail detail = new DateThemeDetail();
        if (null == themeObj)
            return detail;

        detail.setTitle(themeObj.optString(StringDecoder.decode("")));
        detail.setContent(themeObj.optString(StringDecoder.decode("")));
        // Coordinates are stored as null when missing, so an unknown position stays distinct from
        // 0.0.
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

        // The theme id is boxed, and a missing id is stored as 0 rather than null.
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
        // Joined users carry only id, nickname and avatar; the list is attached empty when its key
        // is missing.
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
        // Sections are attached only when the array exists, so a detail without sections keeps its
        // default list.
        if (null != sectionArray) {
            ArrayList<LongContentSection> longSections = new ArrayList<LongContentSection>();
            for (int si = 0; si < sectionArray.length(); si++) {
                JSONObject specObj = sectionArray.optJSONObject(si);
                LongContentSection specSection = new LongContentSection();
                specSection.setContent(specObj.optString
                        (StringDecoder.decode("")));
                specSection.setImageUrl(specObj.optString
                        (StringDecoder.decode("")));
                // A missing image width or height becomes 0.0 rather than NaN.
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
        // Builds an interest list with its own User per entry.
        InterestList interestList = new InterestList();
        // Timestamp and hasMore are read first and do not depend on the interests array; a missing
        // timestamp is 0 and a missing flag false.
        interestList.setTimestamp(jsonObj.optLong(StringDecoder.decode("")));
        interestList.setHasMore(jsonObj.optBoolean(StringDecoder.decode("")));
        List<Interest> interests = new ArrayList<Interest>();
        if (!jsonObj.isNull(StringDecoder.decode(""))) {
            JSONArray interestArr = jsonObj.optJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < interestArr.length(); i++) {
                JSONObject interObj = interestArr.optJSONObject(i);
                Interest it = new Interest();
                User user = new User();
                // Each interest has its own User built from fields on the same row.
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


    /**
     * Guards on the array itself rather than on isNull, so a missing key, JSON null or a non-array
     * value all give an empty Vector.
     */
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

    /**
     * Maps an appointment list with apply, accept, reject and finish counts and a nested user. The
     * list and paging are set only when the array key is non-null; otherwise setList is never
     * called.
     */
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
                // Theme name is set only when present, keeping the bean default otherwise.
                if (!itmObj.isNull(StringDecoder.decode("")))
                    item.setThemeName(itmObj.optString(StringDecoder.decode("")));
                JSONObject userJsonObj = itmObj.optJSONObject(StringDecoder.decode(""));
                // The user's distance comes from the appointment row, with the decoded fallback
                // when missing.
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
            // Paging is set only on a true flag: page 2 gives nextPage 3.
            if (jsonObj.optBoolean(StringDecoder.decode(""), false)) {
                apptPage.setNextPage(jsonObj.optInt(StringDecoder.decode("")) + 1);
                apptPage.setHasMore(true);
            }
        }
        return apptPage;
    }

    /**
     * Builds places whose coordinates are null when missing rather than NaN; an absent array key
     * gives an empty list.
     */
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

    /**
     * Reads four fields with no guards; missing ids are 0 and missing texts empty strings.
     */
    public static Greet parseGreet(JSONObject data) {
        Greet greet = new Greet();
        greet.setAppointmentId(data.optInt(StringDecoder.decode("")));
        greet.setFromUserId(data.optInt(StringDecoder.decode("")));
        greet.setTitle(data.optString(StringDecoder.decode("")));
        greet.setContent(data.optString(StringDecoder.decode("")));
        return greet;
    }

    /**
     * Builds message extras whose fields depend on a type string. After the common title, content,
     * link and optional question, each block compares a text field with a decoded constant and, on
     * a match, fills the fields for that kind of message. The blocks are separate if statements,
     * so which fields are filled depends only on which comparisons match.
     */
    public static MessageExtra parseMessageExtra(JSONObject data) {
        MessageExtra extra = new MessageExtra();

        extra.setTitle(data.optString(StringDecoder.decode("")));
        extra.setContent(data.optString(StringDecoder.decode("")));
        extra.setLink(data.optString(StringDecoder.decode("")));
        // Question id is stored as null when missing, so code can tell no question from id 0.
        if (!data.isNull(StringDecoder.decode("")))
            extra.setQuestionId(Integer.valueOf(data.optInt(StringDecoder.decode(""))));
        else
            extra.setQuestionId(null);

        // Options are attached only when present; otherwise the extra keeps its default option
        // list.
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
            // optInt with a fallback of 2 gives 2 when the key is missing or not numeric, while a
            // present 5 gives 5.
            extra.setCount(data.optInt(StringDecoder.decode(""), 2));
            extra.setState(data.optInt(StringDecoder.decode("")));
        }

        if (TextUtils.equals(data.optString(StringDecoder.decode("")), StringDecoder.decode("")))
        {
            // Goods data in this block is read from the same flat object as the rest of the extra,
            // not from a nested goods object.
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

        // These blocks reuse the target id field, so a later matching block overwrites the value
        // an earlier one wrote.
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

    /**
     * Returns null, not an empty list, when the key is absent or JSON null.
     */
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

                // Prices are written only when present, keeping the Goods defaults otherwise.
                if (!GoodsObj.isNull(StringDecoder.decode("")))
                    Goods.setPrice(GoodsObj.optDouble(StringDecoder.decode("")));
                if (!GoodsObj.isNull(StringDecoder.decode("")))
                    Goods.setOriginalPrice(GoodsObj.optDouble(StringDecoder.decode("")));
                Goodss.add(Goods);
            }
        }
        return Goodss;
    }

	/**
	 * Returns null when the first key checked is absent or JSON null. Otherwise it fills the VIP
	 * tags and then, each only when its key is non-null, privileges with nested string items,
	 * phone bill names and one cash coupon.
	 */
	public static Vip parseVip(JSONObject dataVal) {
		Vip vip = new Vip();
		if (dataVal.isNull(StringDecoder.decode(""))) {
			return null;
		} else {
			List<VipTag> vipTags = new ArrayList<VipTag>();
			JSONArray jsonArrayTagList = dataVal
					.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < jsonArrayTagList.length(); i++) {
				JSONObject jsonObjTag = jsonArrayTagList.optJSONObject(i);
				VipTag vipTag = new VipTag();
				vipTag.setId(jsonObjTag.optLong(StringDecoder.decode("")));
				vipTag.setDuration(jsonObjTag.optInt(StringDecoder.decode("")));
				vipTag.setPrice(jsonObjTag.optDouble(StringDecoder.decode("")));
				vipTag.setOriginalPrice(jsonObjTag.optDouble(StringDecoder.decode("")));
				vipTag.setName(jsonObjTag.optString(StringDecoder.decode("")));
				vipTag.setType(jsonObjTag.optInt(StringDecoder.decode("")));
				vipTag.setTitle(jsonObjTag.optString(StringDecoder.decode("")));
				vipTag.setSubtitle(jsonObjTag.optString(StringDecoder.decode("")));
				vipTag.setDescription(jsonObjTag.optString(StringDecoder.decode("")));
				vipTag.setIcon(jsonObjTag.optString(StringDecoder.decode("")));
				vipTag.setLabel(jsonObjTag.optString(StringDecoder.decode("")));
				vipTag.setRemark(jsonObjTag.optString(StringDecoder.decode("")));
				vipTag.setDiscountType(jsonObjTag.optInt(StringDecoder.decode("")));
				// These allowed flags are ints read with optInt, so a missing flag is 0.
				vipTag.setCashCouponAllowed(jsonObjTag.optInt(StringDecoder.decode("")));
				vipTag.setDiscountAllowed(jsonObjTag.optInt(StringDecoder.decode("")));
				vipTag.setBadge(jsonObjTag.optString(StringDecoder
						.decode("")));
				vipTag.setNote(jsonObjTag.optString(StringDecoder
						.decode("")));
				vipTags.add(vipTag);
			}
			vip.setVipTags(vipTags);
		}
		if (!dataVal.isNull(StringDecoder.decode(""))) {
			List<Privileges> privileges = new ArrayList<Privileges>();
			JSONArray jsonArrayPrivileges = dataVal
					.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < jsonArrayPrivileges.length(); i++) {
				JSONObject jsonObj = jsonArrayPrivileges.optJSONObject(i);
				Privileges privilege = new Privileges();
				// Each privilege's items are read as strings, so a number in that array becomes
				// its text form through optString.
				List<String> tags = new ArrayList<String>();
				JSONArray jsonArrayTags = jsonObj
						.optJSONArray(StringDecoder.decode(""));
				for (int j = 0; j < jsonArrayTags.length(); j++) {
					tags.add(jsonArrayTags.optString(j));
				}
				privilege.setItems(tags);
				privilege.setTitle(jsonObj.optString(StringDecoder.decode("")));
				privilege.setIcon(jsonObj.optString(StringDecoder.decode("")));
				privileges.add(privilege);
			}
			vip.setPrivileges(privileges);
		}
		// Phone bill names are attached only when their key is non-null; otherwise the Vip keeps
		// its default list.
		if (!dataVal.isNull(StringDecoder.decode(""))) {
			List<PhoneBillName> pbns = new ArrayList<PhoneBillName>();
			JSONArray jsonArrayPbns = dataVal
					.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < jsonArrayPbns.length(); i++) {
				JSONObject jsonObj = jsonArrayPbns.optJSONObject(i);
				PhoneBillName pbn = new PhoneBillName();
				pbn.setId(jsonObj.optInt(StringDecoder.decode("")));
				pbn.setName(jsonObj.optString(StringDecoder.decode("")));
				pbn.setDescription(jsonObj.optString(StringDecoder.decode("")));
				pbns.add(pbn);
			}
			vip.setPhoneBillNames(pbns);
		}
		// The coupon is attached only when its object key is non-null, and its amount and
		// threshold are ints, 0 when missing.
		if (!dataVal.isNull(StringDecoder.decode(""))) {
			JSONObject jsonObj = dataVal
					.optJSONObject(StringDecoder.decode(""));
			UserCashCoupon coupon = new UserCashCoupon();
			coupon.setId(jsonObj.optLong(StringDecoder.decode("")));
			coupon.setExpireTime(jsonObj.optLong(StringDecoder.decode("")));
			coupon.setAmount(jsonObj.optInt(StringDecoder.decode("")));
			coupon.setName(jsonObj.optString(StringDecoder.decode("")));
			coupon.setStatus(jsonObj.optInt(StringDecoder.decode("")));
			coupon.setType(jsonObj.optInt(StringDecoder.decode("")));
			coupon.setDescription(jsonObj.optString(StringDecoder.decode("")));
			coupon.setThreshold(jsonObj.optInt(StringDecoder.decode("")));
			vip.setUserCashCoupon(coupon);
		}
		return vip;
	}

	/**
	 * Returns null when the first key checked is absent or JSON null, otherwise a list with one
	 * User per array element.
	 */
	public static List<User> parseUsers(JSONObject dataVal) {
		List<User> users = new ArrayList<User>();
		if (dataVal.isNull(StringDecoder.decode(""))) {
			return null;
		}
		JSONArray jsonarray = dataVal.optJSONArray(StringDecoder.decode(""));
		for (int i = 0; i < jsonarray.length(); i++) {
			JSONObject jsonobject = jsonarray.optJSONObject(i);
			User user = new User();
			user.setNickname(jsonobject.optString(StringDecoder.decode("")));
			user.setHeadUrl(jsonobject.optString(StringDecoder.decode("")));
			user.setAge(jsonobject.optInt(StringDecoder.decode("")));
			user.setSignature(jsonobject.optString(StringDecoder.decode("")));
			user.setSex(jsonobject.optInt(StringDecoder.decode("")));
			user.setVipLevel(jsonobject.optInt(StringDecoder.decode("")));
			user.setCityId(jsonobject.optInt(StringDecoder.decode("")));
			user.setUserId(jsonobject.optLong(StringDecoder.decode("")));
			user.setHeight(jsonobject.optInt(StringDecoder.decode("")));
			user.setOnlineStatus(jsonobject.optInt(StringDecoder.decode("")));
			// Distance is read with optDouble and no fallback, so a missing distance is NaN.
			user.setDistance(jsonobject.optDouble(StringDecoder.decode("")));
			users.add(user);
		}
		return users;
	}

	
	// Copies the server's user and config data into the application state, then saves it
	public static void applyUserInfo(JSONObject json, boolean isCheckSortOrder) {
		// Coordinates on the current user are replaced only when the values are numeric; the NaN
		// from a missing or non-numeric field keeps the previous coordinate.
		if(!json.isNull(StringDecoder.decode(""))) {
			JSONObject distances = json.optJSONObject(StringDecoder.decode(""));
			if (!Double.isNaN(distances.optDouble(StringDecoder.decode("")))) {
            	MyApplication.currentUser.setLatitude(distances.optDouble(StringDecoder.decode("")));
            }
            if (!Double.isNaN(distances.optDouble(StringDecoder.decode("")))) {
            	MyApplication.currentUser.setLongitude(distances.optDouble(StringDecoder.decode("")));
            }
		}
		// The config holder can be null here, so each block that writes to it creates one first;
		// the first block to run creates it, and later checks find it set.
		if(!json.isNull(StringDecoder.decode(""))) {
    		if(MyApplication.userDataConfig == null) {
    			MyApplication.userDataConfig = new UserDataConfig();
    		}
    		// The extra info string and the ActionLogger tag both come from this part of the
    		// response, and a missing value becomes an empty string through optString.
    		MyApplication.userDataConfig.setExtraInfo(json.optString(StringDecoder.decode("")));
    		ActionLogger.umengTag = json.optString(StringDecoder.decode(""));
    	}
		// Fields in this block are written only when present, so absent ones keep the values left
		// by an earlier call.
		if(!json.isNull(StringDecoder.decode(""))) {
    		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    		JSONObject userDataConfig = json.optJSONObject(StringDecoder.decode(""));
    		if(MyApplication.userDataConfig == null) {
    			MyApplication.userDataConfig = new UserDataConfig();
    		}
    		if(!userDataConfig.isNull(StringDecoder.decode(""))) {
    			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    			MyApplication.userDataConfig.setMaxLength(userDataConfig.optInt(StringDecoder.decode("")));
    		}
    		if(!userDataConfig.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setMinLength(userDataConfig.optInt(StringDecoder.decode("")));
    		}
    		if(!userDataConfig.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setMaxPrice(userDataConfig.optDouble(StringDecoder.decode("")));
    		}
    		if(!userDataConfig.isNull(StringDecoder.decode(""))) {
    			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    			MyApplication.userDataConfig.setMaxDistance(userDataConfig.optInt(StringDecoder.decode("")));
    		}
    		if(!userDataConfig.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setMinDistance(userDataConfig.optInt(StringDecoder.decode("")));
    		}
    		if(!userDataConfig.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setStepPrice(userDataConfig.optDouble(StringDecoder.decode("")));
    		}
    		if(!userDataConfig.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setBasePrice(userDataConfig.optDouble(StringDecoder.decode("")));
    		}
    		if(!userDataConfig.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setStepCount(userDataConfig.optInt(StringDecoder.decode("")));
    		}
    		if(!userDataConfig.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setPageOffset(userDataConfig.optInt(StringDecoder.decode("")));
    		}
    		if(!userDataConfig.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setBaseCount(userDataConfig.optInt(StringDecoder.decode("")));
    		}
    		if(!userDataConfig.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setRowNum(userDataConfig.optInt(StringDecoder.decode("")));
    		}
    	}
		// Unlike the previous block, each field here is reset when absent: numbers to 0, flags to
		// false and the default level to 1, so the section's values come entirely from this
		// response whenever the section itself is present.
		if(!json.isNull(StringDecoder.decode(""))) {
    		JSONObject userConfigJson = json.optJSONObject(StringDecoder.decode(""));
    		
    		if(MyApplication.userDataConfig == null) {
    			MyApplication.userDataConfig = new UserDataConfig();
    		}
    		if(!userConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setOffset(userConfigJson.optInt(StringDecoder.decode("")));
    		} else {
    			MyApplication.userDataConfig.setOffset(0);
    		}
    		if(!userConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setSelectedIndex(userConfigJson.optInt(StringDecoder.decode("")));
    		} else {
    			MyApplication.userDataConfig.setSelectedIndex(0);
    		}
    		if(!userConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setShowAvatar(userConfigJson.optBoolean(StringDecoder.decode("")));
    		} else {
    			MyApplication.userDataConfig.setShowAvatar(false);
    		}
    		if(!userConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setShowNickname(userConfigJson.optBoolean(StringDecoder.decode("")));
    		} else {
    			MyApplication.userDataConfig.setShowNickname(false);
    		}
    		if(!userConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setShowAge(userConfigJson.optBoolean(StringDecoder.decode("")));
    		} else {
    			MyApplication.userDataConfig.setShowAge(false);
    		}
    		if(!userConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setShowDistance(userConfigJson.optBoolean(StringDecoder.decode("")));
    		} else {
    			MyApplication.userDataConfig.setShowDistance(false);
    		}
    		if(!userConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setShowOnline(userConfigJson.optBoolean(StringDecoder.decode("")));
    		} else {
    			MyApplication.userDataConfig.setShowOnline(false);
    		}
    		if(!userConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setMaxCount(userConfigJson.optInt(StringDecoder.decode("")));
    		} else {
    			MyApplication.userDataConfig.setMaxCount(0);
    		}
    		if(!userConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setMinCount(userConfigJson.optInt(StringDecoder.decode("")));
    		} else {
    			MyApplication.userDataConfig.setMinCount(0);
    		}
    		if(!userConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setDefaultLevel(userConfigJson.optInt(StringDecoder.decode("")));
    		} else {
    			MyApplication.userDataConfig.setDefaultLevel(1);
    		}
    		if(!userConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setLimit(userConfigJson.optInt(StringDecoder.decode("")));
    		} else {
    			MyApplication.userDataConfig.setLimit(0);
    		}
    		if(!userConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setEnableFilter(userConfigJson.optBoolean(StringDecoder.decode("")));
    		} else {
    			MyApplication.userDataConfig.setEnableFilter(false);
    		}
    		if(!userConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setDelay(userConfigJson.optInt(StringDecoder.decode("")));
    		} else {
    			MyApplication.userDataConfig.setDelay(0);
    		}
    		// Auto-reply is turned on whenever the nested object key is non-null, and its score,
    		// option ids and sequence are then copied only when present.
    		if(!userConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setAutoReply(true);
    			JSONObject autoReplyJson = userConfigJson.optJSONObject(StringDecoder.decode(""));
    			if(!autoReplyJson.isNull(StringDecoder.decode(""))) {
    				MyApplication.userDataConfig.setScore(autoReplyJson.optInt(StringDecoder.decode("")));
    			}
    			if(!autoReplyJson.isNull(StringDecoder.decode(""))) {
    				List<Integer> optionIds = new ArrayList<Integer>();
    				JSONArray jsonArray = autoReplyJson.optJSONArray(StringDecoder.decode(""));
    				// A value that is not an array gives an empty id list, and non-numeric
    				// elements become 0 through optInt.
    				if(jsonArray != null) {
    					for(int i=0; i<jsonArray.length(); i++) {
    						optionIds.add(jsonArray.optInt(i));
    					}
    				}
    				MyApplication.userDataConfig.setOptionIds(optionIds);
    			}
    			if(!autoReplyJson.isNull(StringDecoder.decode(""))) {
    				MyApplication.userDataConfig.setSequence(autoReplyJson.optInt(StringDecoder.decode("")));
    			}
    		} else {
    			MyApplication.userDataConfig.setAutoReply(false);
    		}
    	}
		// The text fields in this and the next two blocks are each replaced only when present,
		// keeping earlier values otherwise.
		if(!json.isNull(StringDecoder.decode(""))) {
    		JSONObject quickMessageJson = json.optJSONObject(StringDecoder.decode(""));
    		if(MyApplication.userDataConfig == null) {
    			MyApplication.userDataConfig = new UserDataConfig();
    		}
    		if(!quickMessageJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setPageIndex(quickMessageJson.optInt(StringDecoder.decode("")));
    		}
    		if(!quickMessageJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setPrimaryText(quickMessageJson.optString(StringDecoder.decode("")));
    		}
    		if(!quickMessageJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setSecondaryText(quickMessageJson.optString(StringDecoder.decode("")));
    		}
    	}
		if(!json.isNull(StringDecoder.decode(""))) {
    		JSONObject messageJson = json.optJSONObject(StringDecoder.decode(""));
    		if(MyApplication.userDataConfig == null) {
    			MyApplication.userDataConfig = new UserDataConfig();
    		}
    		if(!messageJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setTertiaryText(messageJson.optString(StringDecoder.decode("")));
    		}
    		if(!messageJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setQuaternaryText(messageJson.optString(StringDecoder.decode("")));
    		}
    		if(!messageJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setKeyword(messageJson.optString(StringDecoder.decode("")));
    		}
    	}
		if(!json.isNull(StringDecoder.decode(""))) {
    		JSONObject mingpianJson = json.optJSONObject(StringDecoder.decode(""));
    		
    		if(MyApplication.userDataConfig == null) {
    			MyApplication.userDataConfig = new UserDataConfig();
    		}
    		if(!mingpianJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setPrefix(mingpianJson.optString(StringDecoder.decode("")));
    		}
    		if(!mingpianJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setLabel(mingpianJson.optString(StringDecoder.decode("")));
    		}
    		if(!mingpianJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setHint(mingpianJson.optString(StringDecoder.decode("")));
    		}
    	}
		// Current-user fields are replaced only when present; absent ones keep their earlier
		// values.
		if(!json.isNull(StringDecoder.decode(""))) {
    		JSONObject userJson = json.optJSONObject(StringDecoder.decode(""));
    		if(!userJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.currentUser.setSex(userJson.optInt(StringDecoder.decode("")));
    		}
    		if(!userJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.currentUser.setVipLevel(userJson.optInt(StringDecoder.decode("")));
    		}
    		if(!userJson.isNull(StringDecoder.decode(""))) {
    			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + userJson.optString(StringDecoder.decode("")));
    			MyApplication.currentUser.setRealName(userJson.optString(StringDecoder.decode("")));
    		}
    		if(!userJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.currentUser.setCoins(userJson.optLong(StringDecoder.decode("")));
    		}
    	}
		// The holder is created before the offer block because its else branch writes to it even
		// when the offer key is missing.
		if(MyApplication.userDataConfig == null) {
			MyApplication.userDataConfig = new UserDataConfig();
		}
		// The offer's presence decides the enabled flag: present sets true and copies title, price
		// and count when given, absent sets false and leaves the old title, price and count in
		// place.
		if(!json.isNull(StringDecoder.decode(""))) {
    		MyApplication.userDataConfig.setEnabled(true);
    		JSONObject offerJson = json.optJSONObject(StringDecoder.decode(""));
    		if(!offerJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setTitle(offerJson.optString(StringDecoder.decode("")));
    		}
    		if(!offerJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setPrice(offerJson.optDouble(StringDecoder.decode("")));
    		}
    		if(!offerJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setCount(offerJson.optInt(StringDecoder.decode("")));
    		}
    	} else {
    		MyApplication.userDataConfig.setEnabled(false);
    	}
		// Retry times are replaced only when present, so a response without them keeps the
		// previous count.
		if(!json.isNull(StringDecoder.decode(""))) {
    		JSONObject statisticsConfigJson = json.optJSONObject(StringDecoder.decode(""));
    		
    		if(MyApplication.userDataConfig == null) {
    			MyApplication.userDataConfig = new UserDataConfig();
    		}
    		if(!statisticsConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setRetryTimes(statisticsConfigJson.optInt(StringDecoder.decode("")));
    		}
    	}
		// Raise the sort order by one while it is below 2
		if (isCheckSortOrder && MyApplication.userDataConfig != null && MyApplication.userDataConfig.getSortOrder() < 2) {
        	// Starting from 0 the order becomes 1, then 2 on the next checked call, and stays at 2
        	// after that; a call with isCheckSortOrder false does not change it.
        	MyApplication.userDataConfig.setSortOrder(MyApplication.userDataConfig.getSortOrder() + 1);
        }
		// Saving comes last so the stored copy holds every write made above in this call.
		MyApplication.saveUserData();
	}
	
	/**
	 * Elements are added in array order, and non-string elements are turned into text by
	 * optString, so 3 becomes "3"; an absent key gives an empty list.
	 */
	public static LinkedList<String> parseStringList(JSONObject json) {
		LinkedList<String> stringList = new LinkedList<String>();
		if(!json.isNull(StringDecoder.decode(""))) {
    		JSONArray jsonArray = json.optJSONArray(StringDecoder.decode(""));
    		for(int i=0; i<jsonArray.length(); i++) {
    			stringList.add(jsonArray.optString(i));
    		}
		}
		return stringList;
	}
	
	/**
	 * Each field is set only when present, so missing ones keep the defaults of a new Agora.
	 */
	public static Agora parseAgora(JSONObject json) {
		Agora agora = new Agora();
    	if(!json.isNull(StringDecoder.decode(""))) {
    		agora.setChannelName(json.optString(StringDecoder.decode("")));
    	}
    	if(!json.isNull(StringDecoder.decode(""))) {
    		agora.setChannelKey(json.optString(StringDecoder.decode("")));
    	}
    	if(!json.isNull(StringDecoder.decode(""))) {
    		agora.setAppId(json.optString(StringDecoder.decode("")));
    	}
		return agora;
	}
	
	/**
	 * Same as parseAgora, with an int id read first under its own guard.
	 */
	public static Agora parseAgoraWithId(JSONObject json) {
		Agora agora = new Agora();
    	if(!json.isNull(StringDecoder.decode(""))) {
    		agora.setId(json.optInt(StringDecoder.decode("")));
    	}
    	if(!json.isNull(StringDecoder.decode(""))) {
    		agora.setChannelName(json.optString(StringDecoder.decode("")));
    	}
    	if(!json.isNull(StringDecoder.decode(""))) {
    		agora.setChannelKey(json.optString(StringDecoder.decode("")));
    	}
    	if(!json.isNull(StringDecoder.decode(""))) {
    		agora.setAppId(json.optString(StringDecoder.decode("")));
    	}
		return agora;
	}
	
	/**
	 * Builds a User from a flat object, setting only the fields that are present; absent ones keep
	 * the defaults of a new User.
	 */
	public static User parseUser(JSONObject json) {
		User user = new User();
    	if(!json.isNull(StringDecoder.decode(""))) {
    		user.setAge(json.optInt(StringDecoder.decode("")));
    	}
    	if(!json.isNull(StringDecoder.decode(""))) {
    		user.setUserId(json.optLong(StringDecoder.decode("")));
    	}
    	if(!json.isNull(StringDecoder.decode(""))) {
    		user.setIntro(json.optString(StringDecoder.decode("")));
    	}
    	if(!json.isNull(StringDecoder.decode(""))) {
    		user.setLoginType(json.optInt(StringDecoder.decode("")));
    	}
    	if(!json.isNull(StringDecoder.decode(""))) {
    		user.setVipType(json.optInt(StringDecoder.decode("")));
    	}
    	if(!json.isNull(StringDecoder.decode(""))) {
    		user.setJob(json.optString(StringDecoder.decode("")));
    	}
    	if(!json.isNull(StringDecoder.decode(""))) {
    		user.setZodiac(json.optString(StringDecoder.decode("")));
    	}
		return user;
	}
	
	/**
	 * Returns null when the key is absent or JSON null, and otherwise a list, possibly empty, with
	 * one Present per element.
	 */
	public static List<Present> parsePresents(JSONObject json) {
		List<Present> presents = null;
		if(!json.isNull(StringDecoder.decode(""))) {
    		presents = new ArrayList<Present>();
    		JSONArray jsonArray = json.optJSONArray(StringDecoder.decode(""));
    		for(int i=0; i<jsonArray.length(); i++) {
    			JSONObject tempJson = jsonArray.optJSONObject(i);
    			Present present = new Present();
    			present.setId(tempJson.optInt(StringDecoder.decode("")));
    			present.setName(tempJson.optString(StringDecoder.decode("")));
    			present.setPrice(tempJson.optInt(StringDecoder.decode("")));
    			present.setImageUrl(tempJson.optString(StringDecoder.decode("")));
    			present.setType(tempJson.optInt(StringDecoder.decode("")));
    			presents.add(present);
    		}
    	}
		return presents;
	}
	
    /**
     * Builds the io.rong.imlib UserInfo from a nested user object. The three parts start as empty
     * strings, so a missing object or field gives an empty id, name or portrait.
     */
    public static UserInfo parseUserInfo(JSONObject json) {
    	String userId = "";
    	String name = "";
    	String portraitUri = "";
    	if(!json.isNull(StringDecoder.decode("")) ) {
    		JSONObject userJson = json.optJSONObject(StringDecoder.decode(""));
    		if(!userJson.isNull(StringDecoder.decode("")) ) {
    			userId = userJson.optString(StringDecoder.decode(""));
    		}
    		if(!userJson.isNull(StringDecoder.decode("")) ) {
    			name = userJson.optString(StringDecoder.decode(""));
    		}
    		if(!userJson.isNull(StringDecoder.decode("")) ) {
    			portraitUri = userJson.optString(StringDecoder.decode(""));
    		}
    	} 
    	// portraitUri is never null at this point, so Uri.parse always receives a string, and an
    	// absent portrait parses the empty string.
    	return new UserInfo(userId, name, Uri.parse(portraitUri));
    }
    

	// Builds a ProfileBean from the nested object, if present; missing data leaves the bean at its defaults.
	public static ProfileBean parse(JSONObject object) {
		// The bean is created before any check, so callers receive a ProfileBean even for a
		// response without the nested object.
		ProfileBean profile = new ProfileBean();

		// has() is true even for a JSON null value, for which optJSONObject returns null; the
		// second check covers that case and a non-object value.
		if (object.has(StringDecoder.decode(""))) {
			JSONObject userObject = object.optJSONObject(StringDecoder.decode(""));
			if (userObject != null) {
				// The two numbers default to 0 and the two strings to empty strings when missing
				// inside the nested object.
				profile.setPrimaryNumber( userObject.optInt(StringDecoder.decode("")) );
				profile.setSecondaryNumber( userObject.optInt(StringDecoder.decode("")) );
				profile.setPrimaryText( userObject.optString(StringDecoder.decode("")) );
				profile.setSecondaryText( userObject.optString(StringDecoder.decode("")) );
			}
		}
		return profile;
	}
}
