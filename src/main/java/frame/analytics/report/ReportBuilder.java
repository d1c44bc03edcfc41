/*
 * Upload task that sends the request's URL, headers, body and content type as a text POST through
 * HttpSender.
 */
package frame.analytics.report;

import frame.analytics.net.HttpSender;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;
import frame.upload.task.UploadTask;

/**
 * 统计上报任务: 以请求头和包体发送
 */
public class ReportBuilder extends UploadTask {

    @Override
    public ApiResponse request(RequestParams params, Boolean stop) {
        // The stop flag is handed to the sender, which gets it before the POST starts.
        HttpSender sender = new HttpSender(stop);
        return sender.postText(params.getUrl(), params.getHeaders(), params.getBody(), params.getContentType());
    }
}
