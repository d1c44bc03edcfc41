package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON数据解析
 */
public class JsonBeanParser {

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
			user.setDistance(jsonobject.optDouble(StringDecoder.decode("")));
			users.add(user);
		}
		return users;
	}

}
