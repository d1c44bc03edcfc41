/*
 * Carries one request's URL, headers, body and callbacks, and starts it by handing itself to an
 * UploadTask built from the class given to setTaskClass. Every execute and send overload funnels
 * into the five-argument execute. That method creates the task, initialises it with these params,
 * the callback, the id and the cancel flag, then runs it against a result sink and tag.
 */
package frame.upload.request;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.http.ResultSink;
import frame.http.Target;
import frame.http.TaskCallback;
import frame.listener.ProgressCallback;
import frame.upload.task.UploadTask;

import java.util.Map;

/**
 * 请求参数，使用前需调用setTaskClass设置任务类型
 */
public class RequestParams {
	private String url;//请求地址
	
	private String body;//请求包体
	
	private Map<String, String> headers;//请求头
	
	private String encoding = StringDecoder.decode("");

	private String contentType = StringDecoder.decode("");
	
	private Class taskClass;//对应UploadTask的子类，用于区别不同的请求方式

	public String name;

	private Map extras;

	public ProgressCallback listener;
	
	public RequestParams() {
	}
	
	public RequestParams(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setExtras(Map extras) {
		this.extras = extras;
	}


	public String getContentType() {
		return contentType;
	}


	public Map getExtras() {
		return extras;
	}

	/**
	 * 获取对应的task类
	 */
	public Class getTaskClass() {
		return taskClass;
	}

	/**
	 * 设置对应的task类，该类为UploadTask的子类
	 */
	public void setTaskClass(Class taskClass) {
		this.taskClass = taskClass;
	}
	
	public void execute(Target target, int id) {
		// Target serves as both the callback and the result sink, with a null tag and the cancel
		// flag false.
		execute(target, id, target, null,false);
	}
	
	public void execute(Target target, int id, String tag){
		execute(target, id, target, tag,false);
	}
	
	public void send(Target target, int id) {
		execute(target, id);
	}

	public void send(Target target, int id, String tag) {
		execute(target, id, tag);
	}

	public void execute(TaskCallback taskcallback, int id, ResultSink resultSink, String tag){
		execute(taskcallback, id, resultSink, tag,false);
	}
	
	public void execute(TaskCallback taskcallback, int id, ResultSink resultSink, String tag, boolean isCancel){
		// createTask returns null for a missing or unusable class, so the request is then silently
		// dropped rather than failing.
		UploadTask task = UploadTask.createTask(taskClass);
		if (task != null) {
			task.init(this, taskcallback, id, isCancel);
			task.execute(resultSink, tag);
		}
	}
}
