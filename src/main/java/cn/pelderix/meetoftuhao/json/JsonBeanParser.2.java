package cn.pelderix.meetoftuhao.json;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Category;
import cn.pelderix.meetoftuhao.bean.IdNamePair;

import frame.base.bean.PageList;
import frame.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBeanParser {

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
			if (json.optBoolean(StringDecoder.decode(""), false)) {
				page.setNextCursor(json.optString(StringDecoder.decode("")));
				page.setHasMore(true);
			}
		}
		return page;
	}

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

	public static ArrayList<ReplyMessage> parseReplyMessages(JSONObject json) {
		ArrayList<ReplyMessage> messages = new ArrayList<ReplyMessage>();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray mArray = json
					.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < mArray.length(); i++) {
				ReplyMessage replyMessage = new ReplyMessage();
				JSONObject mObject = mArray.optJSONObject(i);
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

					if (TextUtils.equals(gObject.optString(StringDecoder.decode("")),StringDecoder.decode(""))) {
						goods.setShowType(1);
					} else if (TextUtils.equals(gObject.optString(StringDecoder.decode("")),
							StringDecoder.decode(""))) {
						goods.setShowType(2);
					}

					goods.setPrice(gObject.optDouble(StringDecoder.decode("")));
					replyMessage.setGoods(goods);
				}
				replyMessage.setContent(mObject.optString(StringDecoder.decode("")));
				replyMessage.setCreateTime(mObject.optString(StringDecoder.decode("")));
				replyMessage.setType(mObject.optInt(StringDecoder.decode("")));
				replyMessage.setTitle(mObject.optString(StringDecoder.decode("")));
				replyMessage.setStatus(mObject.optInt(StringDecoder.decode("")));
				replyMessage.setImageUrl(mObject.optString(StringDecoder.decode("")));
				replyMessage.setCount(mObject.optInt(StringDecoder.decode("")));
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
	public static UpdateInfo parseUpdateInfo(JSONObject json) {
		UpdateInfo info = new UpdateInfo();
		info.setVersion(json.optString(StringDecoder.decode("")));
		info.setDownloadUrl(json.optString(StringDecoder.decode("")));
		info.setDescription(json.optString(StringDecoder.decode("")));
		info.setForceUpdate(json.optBoolean(StringDecoder.decode("")));
		if (!json.isNull(StringDecoder.decode(""))) {
			PrefsUtils.putString(StringDecoder.decode(""),
					json.optString(StringDecoder.decode("")));
		}
		return info;
	}

	public static AppointmentMessage parseAppointmentDetail(JSONObject json) {
		AppointmentMessage message = new AppointmentMessage();
		User fm = new User();

		if(!json.isNull(StringDecoder.decode(""))){
			message.setHasMore(json.optBoolean(StringDecoder.decode("")));
			JSONObject infors = json.optJSONObject(StringDecoder.decode(""));
			message.setSex(infors.optInt(StringDecoder.decode("")));
			message.setTheme(infors.optString(StringDecoder.decode("")));
			message.setCountdown(infors.optInt(StringDecoder.decode("")));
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
			if (!infors.isNull(StringDecoder.decode(""))) {
				message.setInviteeCount(infors.optInt(StringDecoder.decode("")));
			}
			if (!infors.isNull(StringDecoder.decode(""))) {
				message.setState(infors.optInt(StringDecoder.decode("")));
			}
			else {
				message.setState(0);
			}
			message.setReplyCount(infors.optInt(StringDecoder.decode("")));
			message.setAddress(infors.optString(StringDecoder.decode("")));
			message.setIntervalSeconds(infors.optInt(StringDecoder.decode("")));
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
			if (!infors.isNull(StringDecoder.decode(""))) {
				message.setCommentCount(infors.optInt(StringDecoder.decode("")));
			}
			message.setPrice(infors.optDouble(StringDecoder.decode("")));

			if (!infors.isNull(StringDecoder.decode(""))) {
				message.setGoodsName(infors.optString(StringDecoder.decode("")));
				message.setGoodsPrice((double) infors.optLong(StringDecoder.decode("")));
				message.setGoodsId(infors.optLong(StringDecoder.decode("")));
			}


			message.setPraiseCount(infors.optInt(StringDecoder.decode("")));
			if (!infors.isNull(StringDecoder.decode(""))) {
				message.setInviteState(infors.optInt(StringDecoder.decode("")));
			}
			if (!infors.isNull(StringDecoder.decode(""))) {
				message.setPayState(infors.optInt(StringDecoder.decode("")));
			}

			message.setCity(infors.optString(StringDecoder.decode("")));
			message.setTitle(infors.optString(StringDecoder.decode("")));
			message.setRemark(infors.optString(StringDecoder.decode("")));
			JSONObject uObject = infors.optJSONObject(StringDecoder.decode(""));

			fm.setUserId(uObject.optLong(StringDecoder.decode("")));
			fm.setNickname(uObject.optString(StringDecoder.decode("")));
			fm.setAge(uObject.optInt(StringDecoder.decode("")));
			if (!uObject.isNull(StringDecoder.decode(""))) {
				fm.setLevel(uObject.optInt(StringDecoder.decode("")));
			} else {
				fm.setLevel(1);
			}
			fm.setAuthState(uObject.optInt(StringDecoder.decode("")));
			fm.setAvatar(uObject.optString(StringDecoder.decode("")));

			fm.setDistance(infors.optDouble(StringDecoder.decode("")));
			fm.setScore(uObject.optInt(StringDecoder.decode("")));
			fm.setSex(uObject.optInt(StringDecoder.decode("")));
			fm.setVipState(uObject.optInt(StringDecoder.decode("")));
			fm.setProvince(uObject.optString(StringDecoder.decode("")));
			fm.setCity(uObject.optString(StringDecoder.decode("")));
			if (!uObject.isNull(StringDecoder.decode(""))) {
				fm.setAuthState(uObject.optInt(StringDecoder.decode("")));
			}
			fm.setOnlineState(uObject.optInt(StringDecoder.decode("")));
			message.setUser(fm);

			ReplyData replyData = new ReplyData();
			List<User> users = new ArrayList<User>();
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
					if (!object.isNull(StringDecoder.decode(""))) {
						user.setRemark(object
								.optString(StringDecoder.decode("")));
					}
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
					comments.setPraised(cObject.optInt(StringDecoder.decode("")));
					u.setUserId(cObject.optLong(StringDecoder.decode("")));
					u.setAvatar(cObject.optString(StringDecoder.decode("")));
					u.setNickname(cObject.optString(StringDecoder.decode("")));
					comments.setUser(u);
					cList.add(comments);
				}
			}
			message.setComments(cList);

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
	
	public static AppointmentMessage parseAppointmentComments(JSONObject json) {
		AppointmentMessage am = new AppointmentMessage();
		List<Comments> cList = new ArrayList<Comments>();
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
	
	
}
