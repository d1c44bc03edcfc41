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

public class JsonBeanParser {

	public static User parseUser2(JSONObject root){

		if(root.isNull(StringDecoder.decode(""))) return null;
		JSONObject dataObject=root.optJSONObject(StringDecoder.decode(""));
		User user=new User();
		user.setUserId(dataObject.optLong(StringDecoder.decode("")));
		user.setNickname(optStringOrNull(dataObject, StringDecoder.decode("")));
		if(!dataObject.isNull(StringDecoder.decode("")))
			user.setGender(dataObject.optInt(StringDecoder.decode("")));
		Logger.log(StringDecoder.decode(""),StringDecoder.decode("")+optStringOrNull(dataObject, StringDecoder.decode("")));

		user.setAvatarUrl(optStringOrNull(dataObject, StringDecoder.decode("")));
		user.setSignature(optStringOrNull(dataObject, StringDecoder.decode("")));

		if(!dataObject.isNull(StringDecoder.decode(""))&&!Double.isNaN(dataObject.optDouble(StringDecoder.decode(""))))
			user.setLatitude(dataObject.optDouble(StringDecoder.decode("")));
		else
			user.setLatitude(Double.valueOf(StringDecoder.decode("")));
		if(!dataObject.isNull(StringDecoder.decode(""))&&!Double.isNaN(dataObject.optDouble(StringDecoder.decode(""))))
			user.setLongitude(dataObject.optDouble(StringDecoder.decode("")));
		else
			user.setLongitude(Double.valueOf(StringDecoder.decode("")));
		user.setProvince(dataObject.optString(StringDecoder.decode("")));
		user.setCity(dataObject.optString(StringDecoder.decode("")));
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
		user.setPhotoCount(Integer.valueOf(dataObject.optInt(StringDecoder.decode(""))));
		user.setFansCount(Integer.valueOf(dataObject.optInt(StringDecoder.decode(""))));
		user.setFollowCount(dataObject.optInt(StringDecoder.decode("")));
		if(!dataObject.isNull(StringDecoder.decode("")))
			user.setBalance(dataObject.optDouble(StringDecoder.decode("")));
		if(!dataObject.isNull(StringDecoder.decode("")))
			user.setCharmValue(dataObject.optDouble(StringDecoder.decode("")));

		user.setOccupation(dataObject.optString(StringDecoder.decode("")));
		user.setHobbies(dataObject.optString(StringDecoder.decode("")));
		user.setHometown(dataObject.optString(StringDecoder.decode("")));
		user.setMotto(dataObject.optString(StringDecoder.decode("")));
		user.setContact(dataObject.optString(StringDecoder.decode("")));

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
		ConcurrentHashMap<Integer, Goods> hashMap = new ConcurrentHashMap<Integer, Goods>();
		if(goodArr!=null&&goodArr.length()>0)
		for(int i=0;i<goodArr.length();i++){
			JSONObject good=goodArr.optJSONObject(i);
			Goods goods=new Goods();
			goods.setId(good.optLong(StringDecoder.decode("")));
			goods.setName(good.optString(StringDecoder.decode("")));
			goods.setDescription(good.optString(StringDecoder.decode("")));
			goods.setPrice(good.optInt(StringDecoder.decode("")));
			goods.setOriginalPrice(good.optInt(StringDecoder.decode("")));
			goods.setCoinAmount(good.optInt(StringDecoder.decode("")));
			goods.setDays(good.optInt(StringDecoder.decode("")));
			goods.setSort(good.optInt(StringDecoder.decode("")));
			goods.setType(good.optInt(StringDecoder.decode("")));
			if(good.isNull(StringDecoder.decode("")))
				goods.setDiscount(Double.valueOf(StringDecoder.decode("")));
			else
				goods.setDiscount(good.optDouble(StringDecoder.decode("")));
			hashMap.put(goods.getGoodsType(), goods);
		}
		user.setGoodsMap(hashMap);
		return user;
	}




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
				if(doo.isNull(StringDecoder.decode("")))
					bean.setDistance(Double.valueOf(StringDecoder.decode("")));
				else
					bean.setDistance(doo.optDouble(StringDecoder.decode("")));

				bean.setAddress(doo.optString(StringDecoder.decode("")));
				bean.setDateTime(doo.optString(StringDecoder.decode("")));

				bean.setPublishTime(doo.optLong(StringDecoder.decode("")));
				bean.setId(doo.optLong(StringDecoder.decode("")));
				bean.setContent(doo.optString(StringDecoder.decode("")));

				bean.setThemeName(doo.optString(StringDecoder.decode("")));
				bean.setPayType(doo.optInt(StringDecoder.decode("")));
				bean.setSignUpCount(doo.optInt(StringDecoder.decode("")));
				bean.setCostType(doo.optInt(StringDecoder.decode("")));
				bean.setGenderLimit(doo.optInt(StringDecoder.decode("")));
				bean.setViewCount(doo.optInt(StringDecoder.decode("")));
				bean.setCity(doo.optString(StringDecoder.decode("")));
				bean.setCommentCount(doo.optInt(StringDecoder.decode("")));
				bean.setMatchState(doo.optInt(StringDecoder.decode("")));
				bean.setCost(doo.optDouble(StringDecoder.decode("")));
				if(!doo.isNull(StringDecoder.decode("")))
					bean.setPicUrl(doo.optString(StringDecoder.decode("")));
				bean.setEntryCount(doo.optInt(StringDecoder.decode("")));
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
			homeData.setAppointments(dolist);
			if(root.optBoolean(StringDecoder.decode(""), false)){
				homeData.setNextPage(root.optInt(StringDecoder.decode(""))+1);
				homeData.setHasMore(true);
			}
		}
		return homeData;
	}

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
				if(!doo.isNull(StringDecoder.decode("")))
					bean.setPicUrl(doo.optString(StringDecoder.decode("")));
				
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
		List<DateThemePush> list = new ArrayList<DateThemePush>();
		if(!root.isNull(StringDecoder.decode(""))){
			JSONArray jsonArray = root.optJSONArray(StringDecoder.decode(""));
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







	public static PageList<AppointmentOrder> parseEntryPage(JSONObject root) { 
		PageList<AppointmentOrder> homeData=new PageList<AppointmentOrder>();
		Vector<AppointmentOrder> dolist=new Vector<AppointmentOrder>();
		if(!root.isNull(StringDecoder.decode(""))){
			JSONArray doArr=root.optJSONArray(StringDecoder.decode(""));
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
				bean.setState(doo.optInt(StringDecoder.decode("")));
				bean.setReadFlag(doo.optInt(StringDecoder.decode("")));
				dolist.add(bean);
			}
			
			if(root.optBoolean(StringDecoder.decode(""), false)){
				homeData.setNextCursor(root.optLong(StringDecoder.decode(""))+"");
				homeData.setHasMore(true);
			}
			homeData.setList(dolist);
		
		}
		return homeData;
	}
	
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
				bean.setContent(doo.optString(StringDecoder.decode("")));
				bean.setTime(doo.optString(StringDecoder.decode("")));
				bean.setType(doo.optInt(StringDecoder.decode("")));
				bean.setPayStatus(doo.optInt(StringDecoder.decode("")));
				dolist.add(bean);
			}
			homeData.setList(dolist);
			if(root.optBoolean(StringDecoder.decode(""), false)){
				homeData.setNextCursor(root.optLong(StringDecoder.decode(""))+"");
				homeData.setHasMore(true);
			}
		}
		return homeData;
	}


	public static PageList<User> parseUserPage(JSONObject root) { 
		PageList<User> homeData=new PageList<User>();
		Vector<User> dolist=new Vector<User>();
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
				
				if(doo.isNull(StringDecoder.decode("")))
					bean.setDistance(Double.valueOf(StringDecoder.decode("")));
				else
					bean.setDistance(doo.optDouble(StringDecoder.decode("")));
					dolist.add(bean);
				}
			homeData.setNextCursor(root.optLong(StringDecoder.decode(""))+"");
			homeData.setHasMore(root.optBoolean(StringDecoder.decode("")));
			
			Logger.log(StringDecoder.decode(""), ""+root.optBoolean(StringDecoder.decode("")));
		}
		return homeData;
	}



}
