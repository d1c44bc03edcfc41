package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.ProfileBean;
import org.json.JSONObject;

public class JsonBeanParser {

	// Builds a ProfileBean from the nested object, if present; missing data leaves the bean at its defaults.
	public static ProfileBean parse(JSONObject object) {
		ProfileBean profile = new ProfileBean();

		if (object.has(StringDecoder.decode(""))) {
			JSONObject userObject = object.optJSONObject(StringDecoder.decode(""));
			if (userObject != null) {
				profile.setPrimaryNumber( userObject.optInt(StringDecoder.decode("")) );
				profile.setSecondaryNumber( userObject.optInt(StringDecoder.decode("")) );
				profile.setPrimaryText( userObject.optString(StringDecoder.decode("")) );
				profile.setSecondaryText( userObject.optString(StringDecoder.decode("")) );
			}
		}
		return profile;
	}

}
