package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Video;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBeanParser {
	/** 解析分页的商品列表 */
	public static PageList<Goods> parseGoodsPage(JSONObject json){
		PageList<Goods> ret = new PageList<Goods>();
		Vector<Goods> goodss = new Vector<Goods>();
		ret.a(goodss);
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
        	goods.h(obj.optInt(StringDecoder.decode("")));
        	goods.a(obj.optString(StringDecoder.decode("")));
        	goods.b(obj.optString(StringDecoder.decode("")));
        	if(obj.isNull(StringDecoder.decode(""))){
        		goods.a(Double.valueOf(StringDecoder.decode("")));
        	}else{
        		goods.a(obj.optDouble(StringDecoder.decode("")));
        	}
        	if(obj.isNull(StringDecoder.decode(""))){
        		goods.b(Double.valueOf(StringDecoder.decode("")));
        	}else{
        		goods.b(obj.optDouble(StringDecoder.decode("")));
        	}
        	goods.a(obj.optInt(StringDecoder.decode("")));
        	goods.b(obj.optInt(StringDecoder.decode("")));
        	goods.c(obj.optInt(StringDecoder.decode("")));
        	goods.d(obj.optInt(StringDecoder.decode("")));
        	goods.i(obj.optInt(StringDecoder.decode("")));
        	if(!obj.isNull(StringDecoder.decode(""))){
        		goods.a(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
        	}
        	goodss.add(goods);
        	
        }
        ret.a(json.optBoolean(StringDecoder.decode(""),false));
        if(ret.a()){
			int page=json.optInt(StringDecoder.decode(""));
			ret.c(page + 1);
		}
		return ret;
	}
	/** 解析个人主页 */
	public static PersonalHome parsePersonalHome(JSONObject json){
		PersonalHome home = new PersonalHome();
		JSONObject obj=json.optJSONObject(StringDecoder.decode(""));
		User user = new User();
		user.i(Long.valueOf(obj.optLong(StringDecoder.decode(""))));
		user.q(optStringOrNull(obj,StringDecoder.decode("")));
		if(!obj.isNull(StringDecoder.decode(""))){
			user.j(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		}
		user.r(optStringOrNull(obj,StringDecoder.decode("")));
		user.g(optStringOrNull(obj,StringDecoder.decode("")));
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
		user.n(obj.optString(StringDecoder.decode("")));
		user.o(obj.optString(StringDecoder.decode("")));
		user.k(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		user.d(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		user.h(obj.optString(StringDecoder.decode("")));
		
		if(obj.isNull(StringDecoder.decode(""))){
			user.e(Double.valueOf(StringDecoder.decode("")));
		}else{
			user.e(Double.valueOf(obj.optDouble(StringDecoder.decode(""))));
		}
		
		if(obj.isNull(StringDecoder.decode(""))){
			user.m(Integer.valueOf(1));
		}else{
			user.m(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
		}
		
		home.a(obj.optLong(StringDecoder.decode("")));
		home.b(obj.optLong(StringDecoder.decode("")));
		home.a(Integer.valueOf(obj.optInt(StringDecoder.decode(""))) );
		home.a(obj.optString(StringDecoder.decode("")));
		if(!obj.isNull(StringDecoder.decode(""))){
			home.a(obj.optDouble(StringDecoder.decode("")));
		}else{
			home.a(0.0);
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
               	good.c(o.optInt(StringDecoder.decode("")));
               	good.d(o.optInt(StringDecoder.decode("")));
               	good.f(o.optInt(StringDecoder.decode("")));
               	good.e(o.optInt(StringDecoder.decode("")));
               	if(o.isNull(StringDecoder.decode(""))){
               		good.c(Double.valueOf(StringDecoder.decode("")));
               	}else{
               		good.c(o.optDouble(StringDecoder.decode("")));
               	}
               	goodss.put(good.l(), good);
	        }
		}
		user.a(goodss);
		
		JSONObject port = json.optJSONObject(StringDecoder.decode(""));
		AppointmentMessage messages = new AppointmentMessage();
		messages.c(port.optString(StringDecoder.decode("")));
		messages.h(port.optString(StringDecoder.decode("")));
		messages.d(Integer.valueOf(port.optInt(StringDecoder.decode(""))));
		messages.e(port.optString(StringDecoder.decode("")));
		messages.b(port.optString(StringDecoder.decode("")));
		messages.b(port.optInt(StringDecoder.decode("")));
		if(!json.isNull(StringDecoder.decode(""))){
			JSONObject dynamicmap = json.optJSONObject(StringDecoder.decode(""));
			Dynamic dynamic = new Dynamic();
			if(!dynamicmap.isNull(StringDecoder.decode(""))){
				dynamic.e(dynamicmap.optString(StringDecoder.decode("")));
			}else{
				dynamic.e("");
			}
			dynamic.b(dynamicmap.optString(StringDecoder.decode("")));
			dynamic.h(dynamicmap.optString(StringDecoder.decode("")));
			dynamic.g(dynamicmap.optString(StringDecoder.decode("")));
			home.a(dynamic);
		}
		if(!json.isNull(StringDecoder.decode(""))){
			JSONObject constellation = json.optJSONObject(StringDecoder.decode(""));
			DateTheme invitateTheme = new DateTheme();
			invitateTheme.a(constellation.optLong(StringDecoder.decode("")));
			invitateTheme.b(constellation.optString(StringDecoder.decode("")));
			invitateTheme.c(constellation.optString(StringDecoder.decode("")));
			invitateTheme.a(constellation.optString(StringDecoder.decode("")));
			home.a(invitateTheme);
		}
		JSONObject statusJson = json.optJSONObject(StringDecoder.decode(""));
		JSONArray likeArray=statusJson.optJSONArray(StringDecoder.decode(""));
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
		home.f(Integer.valueOf(statusJson.optInt(StringDecoder.decode(""))));
		home.a(messages);
		// 负数按 0 处理
		if(port.optInt(StringDecoder.decode("")) < 0){
			home.e(Integer.valueOf(0));
		}else{
			home.e(Integer.valueOf(port.optInt(StringDecoder.decode(""))));
		}
		if(port.optInt(StringDecoder.decode("")) < 0){
			home.a(Integer.valueOf(0));
		}else{
			home.a(Integer.valueOf(port.optInt(StringDecoder.decode(""))));
		}
		home.d(Integer.valueOf(json.optInt(StringDecoder.decode(""))));
		home.c(Integer.valueOf(json.optInt(StringDecoder.decode(""))));
		home.b(Integer.valueOf(json.optInt(StringDecoder.decode(""))));
		
		return home;
	}
	/**照片*/
	public static List<Pic> parsePics(JSONObject json){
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
        	pic.b(obj.optLong(StringDecoder.decode("")));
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
            vd.b(obj.optString(StringDecoder.decode("")));
            vd.b(obj.optLong(StringDecoder.decode("")));
            vd.a(obj.optInt(StringDecoder.decode("")));
            ret.add(vd);
        }

        return ret;
    }
	/** 解析用户数据列表 用户信息 */
	public static PageList<User> parseUserPage3(JSONObject json){
		PageList<User> ret = new PageList<User>();
		Vector<User> users = new Vector<User>();
		ret.a(users);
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
        if(json.optBoolean(StringDecoder.decode(""),false)){
        	int page=json.optInt(StringDecoder.decode(""));
        	ret.c(page + 1);
       	 	ret.a(true);
		}
		return ret;
	}
	/** 解析用户数据列表 用户信息 */
	public static Vector<User> parseUsers2(JSONObject json){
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
		PageList<Goods> ret = new PageList<Goods>();
		Vector<Goods> goodss = new Vector<Goods>();
		ret.a(goodss);
		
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
				goods.c(re.optInt(StringDecoder.decode("" )));
				goods.d(re.optInt(StringDecoder.decode("" ) ));
				goods.g(re.optInt(StringDecoder.decode("")));
				goods.h(re.optInt(StringDecoder.decode("")));
				goods.i(re.optInt(StringDecoder.decode("")));
				goods.f(re.optInt(StringDecoder.decode("")));
				goods.e(re.optInt(StringDecoder.decode("")));
				
				if (re.isNull(StringDecoder.decode("")) ) {
					goods.c(Double.valueOf(StringDecoder.decode("")));
				} else {
					goods.c(re.optDouble(StringDecoder.decode("" )));
				}
				
				if (!re.isNull(StringDecoder.decode(""))) {
					JSONObject seller = re.optJSONObject(StringDecoder.decode("" ));
					User user = new User();
					user.i(Long.valueOf(seller.optLong(StringDecoder.decode("" ))));
					user.q(seller.optString(StringDecoder.decode("" )));
					goods.a(user);
				}
				
				goodss.add(goods);
			}
		}
		
		ret.c(json.optInt(StringDecoder.decode(""))+1);
		ret.a(json.optBoolean(StringDecoder.decode("")));
		
		return ret;
	}
}
