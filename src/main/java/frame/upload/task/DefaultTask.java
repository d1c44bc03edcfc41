/*
 * Upload task that performs a plain GET of the request URL with the request headers, logging first
 * and returning the HttpHelper response to UploadTask.run.
 */
package frame.upload.task;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.http.HttpHelper;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;
import frame.util.Logger;

public class DefaultTask extends UploadTask {

	@Override
	public ApiResponse request(RequestParams params, Boolean stop) {
		HttpHelper request = new HttpHelper(stop);
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		return request.get(params.getUrl(), params.getHeaders());
	}

}
