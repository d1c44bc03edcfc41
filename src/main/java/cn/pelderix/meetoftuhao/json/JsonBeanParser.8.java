package cn.pelderix.meetoftuhao.json;

import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.util.Logger;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBeanParser {
	
	// Copies the server's user and config data into the application state, then saves it
	public static void applyUserInfo(JSONObject json, boolean isCheckSortOrder) {
		if(!json.isNull(StringDecoder.decode(""))) {
			JSONObject distances = json.optJSONObject(StringDecoder.decode(""));
			if (!Double.isNaN(distances.optDouble(StringDecoder.decode("")))) {
            	MyApplication.currentUser.setLatitude(distances.optDouble(StringDecoder.decode("")));
            }
            if (!Double.isNaN(distances.optDouble(StringDecoder.decode("")))) {
            	MyApplication.currentUser.setLongitude(distances.optDouble(StringDecoder.decode("")));
            }
		}
		if(!json.isNull(StringDecoder.decode(""))) {
    		if(MyApplication.userDataConfig == null) {
    			MyApplication.userDataConfig = new UserDataConfig();
    		}
    		MyApplication.userDataConfig.setExtraInfo(json.optString(StringDecoder.decode("")));
    		ActionLogger.umengTag = json.optString(StringDecoder.decode(""));
    	}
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
    		if(!userConfigJson.isNull(StringDecoder.decode(""))) {
    			MyApplication.userDataConfig.setAutoReply(true);
    			JSONObject autoReplyJson = userConfigJson.optJSONObject(StringDecoder.decode(""));
    			if(!autoReplyJson.isNull(StringDecoder.decode(""))) {
    				MyApplication.userDataConfig.setScore(autoReplyJson.optInt(StringDecoder.decode("")));
    			}
    			if(!autoReplyJson.isNull(StringDecoder.decode(""))) {
    				List<Integer> optionIds = new ArrayList<Integer>();
    				JSONArray jsonArray = autoReplyJson.optJSONArray(StringDecoder.decode(""));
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
        	MyApplication.userDataConfig.setSortOrder(MyApplication.userDataConfig.getSortOrder() + 1);
        }
		MyApplication.saveUserData();
	}
	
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
    	return new UserInfo(userId, name, Uri.parse(portraitUri));
    }
    
}
