/*
 * Upload task that posts a form to the request URL with the request headers and a fixed charset
 * through HttpHelper.
 */
package frame.upload.task;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.http.HttpHelper;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;
import frame.util.Logger;

public class ParamTask extends UploadTask {
	
	@Override
	public ApiResponse request(RequestParams params, Boolean stop) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		HttpHelper request = new HttpHelper(stop);
		// A non-null name on the params becomes the helper's extra header.
		if(params.name!=null){
			request.extraHeader = params.name;
		}
		return request.postFormWithCharset(params.getUrl(), 
						params.getHeaders(), StringDecoder.decode(""));
	}

}
