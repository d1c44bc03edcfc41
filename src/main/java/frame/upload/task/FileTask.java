/*
 * Upload task that posts the request's extras as a multipart form to its URL.
 */
package frame.upload.task;

import frame.http.HttpHelper;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;

/**
 * 以multipart表单上传extras(含文件)
 */
public class FileTask extends UploadTask {

	@Override
	public ApiResponse request(RequestParams params, Boolean stop) {
		// The stop flag is handed to HttpHelper, which gets it before the request is sent.
		HttpHelper request = new HttpHelper(stop);
		return request.postFormDefault(params.getUrl(), params.getExtras());
	}

}
