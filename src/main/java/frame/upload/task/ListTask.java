/*
 * Upload task that posts the request's extras as a multipart form and reports upload progress to
 * the request's listener.
 */
package frame.upload.task;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.http.HttpHelper;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;

/**
 * 以multipart表单上传extras(含文件), 报告上传进度
 */
public class ListTask extends UploadTask {

	@Override
	public ApiResponse request(RequestParams params, Boolean stop) {
		HttpHelper request = new HttpHelper(stop);
		// Same form post as FileTask except for the added decoded string argument and the progress
		// listener.
		return request.postFormWithProgress(params.getUrl(), params.getExtras(),
						StringDecoder.decode(""), params.listener);
	}

}
