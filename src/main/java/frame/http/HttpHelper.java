/*
 * Sends HTTP requests through Apache Commons HttpClient and wraps each reply in an ApiResponse,
 * which holds the body on status 200 and null on any other status or on an exception. GET requests
 * take their parameters from buildQueryString. Text and JSON bodies funnel into postBytes. Form
 * maps funnel into executeMultipart, or into executeMultipartWithProgress when a ProgressCallback
 * is given. Each call builds its own HttpClient but reads the instance's shared timeout, offline,
 * extraHeader and totalBytes fields, so several threads using one instance share that state.
 */
package frame.http;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.upload.request.ApiResponse;
import frame.upload.request.UploadForm;
import frame.listener.ProgressCallback;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.http.HttpHost;
import org.json.JSONObject;

public class HttpHelper {

	/**
	 * Both timeouts are in milliseconds, 20 * 1000 = 20 seconds, and are applied to each new
	 * client before it runs.
	 */
	private int connectTimeout = 20 * 1000;
	/**
	 * When true, get and postBytes configure the request but return an empty ApiResponse instead
	 * of executing it; the multipart paths do not read this flag.
	 */
	private Boolean offline = false;
	private int readTimeout = 20 * 1000;
	/**
	 * Added as an extra request header on multipart uploads when non-null, and logged each time it
	 * is sent.
	 */
	public String extraHeader;
	/**
	 * Content length of the current progress upload, set before the request runs so the listener
	 * can turn byte counts into percentages.
	 */
	long totalBytes = 0;

	public HttpHelper() {

	}

	/**
	 * Passing true makes get and postBytes return without touching the network.
	 */
	public HttpHelper(Boolean offline) {

		this.offline = offline;
	}

	/**
	 * 获取GET请求HTTP数据
	 */
	public ApiResponse get(String url, Map<String, String> values) {

		// buildQueryString returns "" for a null or empty map, so the URL is then used unchanged.
		String query = buildQueryString(values);

		if (query != null && query.length() > 0) {
			// If the URL already ends with either of the two suffixes, the query is appended as
			// is; otherwise a joining string is inserted before it.
			if (url.endsWith(StringDecoder.decode("")) || url.endsWith(StringDecoder.decode("")))
				url = url + query;
			else
				url = url + StringDecoder.decode("")+ query;
		}

		Logger.log("", StringDecoder.decode("") + url + StringDecoder.decode("") + query);

		try {
			org.apache.commons.httpclient.methods.GetMethod request = new org.apache.commons.httpclient.methods.GetMethod(url);
			HttpClient httpClient = new HttpClient();

			// A proxy is used only when the stored host preference is non-empty; the port comes
			// from a separate int preference.
			if (!TextUtils.isEmpty(PrefsUtils.getString(StringDecoder.decode("")))) {

				HttpHost proxy = new HttpHost(PrefsUtils.getString(
						StringDecoder.decode("")), PrefsUtils.getInt(StringDecoder.decode("")));
				httpClient.getParams().setParameter(StringDecoder.decode(""), proxy);
			}

			// setConnectionManagerTimeout bounds the wait for a connection from the manager, and
			// setSoTimeout bounds each socket read.
			httpClient.getParams().setConnectionManagerTimeout((long) connectTimeout);
			httpClient.getParams().setSoTimeout(readTimeout);

			// The offline check comes after the client is configured, so an offline call still
			// reads the proxy preferences but sends nothing.
			if (offline) {
				return new ApiResponse(null);
			}
			int status = httpClient.executeMethod(request);
			// Only exactly 200 counts as success; every other status falls through to the empty
			// response.
			if (status == 200) {
				String resp = request.getResponseBodyAsString();
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("") + resp);
				return new ApiResponse(resp);
			} else {

				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("") + status);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(StringDecoder.decode(""),
					StringDecoder.decode("") + e.getMessage());
		}

		// Reached after a non-200 status or any exception, so callers see a null body rather than
		// a thrown error.
		return new ApiResponse(null);
	}

	/**
	 * 拼接URL编码的请求参数
	 */
	public static String buildQueryString(Map<String, String> params) {

		// Each non-null key and value is URL-encoded and joined by one string, and a second string
		// is appended after every pair.
		StringBuilder _sbf = new StringBuilder();
		if (params != null && params.size() > 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// An entry with a null key or a null value is skipped entirely.
				if (entry.getKey() != null && entry.getValue() != null) {
					_sbf.append(URLEncoder.encode(entry.getKey().toString())
							+ StringDecoder.decode("") + URLEncoder.encode(entry.getValue()
										.toString()));
					_sbf.append(StringDecoder.decode(""));
				}
			}
			// Drops the final character of the text appended after the last pair; if every entry
			// was skipped the builder is empty and "" is returned, avoiding substring(0, -1).
			return _sbf.length() == 0 ? "" : _sbf.substring(0, _sbf.length() - 1);
		} else {
			return "";
		}
	}

	/**
	 * json形式的post请求
	 */
	public ApiResponse postJson(String url, JSONObject json) {

		// JSONObject.toString produces the JSON text that becomes the request body.
		return postText(url, json.toString());
	}

	/**
	 * 文本形式的post请求
	 */
	public ApiResponse postText(String url, String text) {

		return postTextWithCharset(url, text, StringDecoder.decode(""));
	}

	/**
	 * 文本形式的post请求, charset参数未被使用
	 */
	public ApiResponse postTextWithCharset(String url, String text,
                                           String charset) {

		try {
			Logger.log("", StringDecoder.decode("") + url + StringDecoder.decode("") + text);
			// The text is turned into bytes before sending; an unsupported encoding name is caught
			// below and yields an empty response.
			return postBytes(url, text.getBytes(StringDecoder.decode("")),
					StringDecoder.decode(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new ApiResponse(null);
	}

	/**
	 * 以字节数组为请求体的post请求，使用Apache HttpClient 库
	 */
	public ApiResponse postBytes(String url, byte[] data, String mediaType) {

		try {
			org.apache.commons.httpclient.methods.PostMethod request = new org.apache.commons.httpclient.methods.PostMethod(url);
			// ByteArrayRequestEntity sends the bytes unchanged, with mediaType as the content
			// type.
			request.setRequestEntity(new org.apache.commons.httpclient.methods.ByteArrayRequestEntity(data,
					mediaType));

			HttpClient httpClient = new HttpClient();

			if (!TextUtils.isEmpty(PrefsUtils.getString(StringDecoder.decode("")))) {

				HttpHost proxy = new HttpHost(PrefsUtils.getString(
						StringDecoder.decode("")), PrefsUtils.getInt(StringDecoder.decode("")));
				httpClient.getParams().setParameter(StringDecoder.decode(""), proxy);
			}
			httpClient.getParams().setConnectionManagerTimeout((long) connectTimeout);
			httpClient.getParams().setSoTimeout(readTimeout);

			if (offline) {
				return new ApiResponse(null);
			}

			int status = httpClient.executeMethod(request);

			// Same success rule as get: any status other than 200 is logged and ends in an empty
			// response.
			if (status == 200) {
				String resp = request.getResponseBodyAsString();
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("") + resp);
				return new ApiResponse(resp);
			} else {
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode(""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ApiResponse(null);
	}

	/**
	 * Plain forms go through the same multipart path as uploads, so even a map of only strings is
	 * sent as multipart.
	 */
	public ApiResponse postForm(String url, Map<String, String> form) {

		return postFormDefault(url, form);
	}

	/**
	 * 支持文件上传
	 */
	public ApiResponse postFormWithCharset(String url,
			Map<String, String> params, String encoding) {

		return postFormMultipart(url, params, encoding);
	}

	public ApiResponse postFormDefault(String url, Map form) {

		return postFormMultipart(url, form, StringDecoder.decode(""));
	}

	public ApiResponse postFormMultipart(String url, Map form, String encoding) {

		return executeMultipart(StringDecoder.decode(""), url, form,
				encoding);
	}

	/**
	 * Turns the form map into multipart parts, sends them and returns the body on 200; the method
	 * string chosen by the caller decides between PUT and the PostRequest subclass.
	 */
	private ApiResponse executeMultipart(String method, String url, Map form,
			String encoding) {

		long begin = System.currentTimeMillis();

		try {

			/**
			 * 创建请求
			 */
			org.apache.commons.httpclient.methods.EntityEnclosingMethod request;
			// Only an exact match on the method string yields a PutMethod; anything else,
			// including null, becomes a PostRequest.
			if (StringDecoder.decode("").equals(method))
				request = new org.apache.commons.httpclient.methods.PutMethod(url);
			else
				request = new PostRequest(url);

			/**
			 * 构建请求参数
			 */
			List parts = new ArrayList();
			for (Object key : form.keySet()) {
				if (key != null) {
					String keyString = (String) key;
					Object obj = form.get(key);
					if (obj != null) {
						// getClass() is compared exactly, so subclasses of File or UploadForm are
						// not matched and fall to the toString branch.
						if (obj.getClass() == UploadForm.class) {
							UploadForm uploadForm = (UploadForm) obj;
							// An UploadForm contributes all of its own parts, whose names come
							// from the UploadForm, not from this map key.
							parts.addAll(uploadForm.getParts());
						} else if (obj.getClass() == File.class) {
							File file = (File) obj;
							parts.add(UploadForm.createPart(keyString, file,
									encoding));
						} else if (obj.getClass() == File[].class) {
							// Each non-null file in the array becomes its own part under the same
							// key, so one field name can carry several files; an empty array adds
							// nothing.
							File[] files = (File[]) obj;
							if (files != null && files.length > 0) {
								for (int i = 0; i < files.length; i++) {
									File file = files[i];
									if (file != null)
										parts.add(UploadForm.createPart(
												keyString, file, encoding));
								}
							}
						} else {
							// Any other value is sent as a text field built from its toString.
							parts.add(new FormPart(keyString, obj.toString()));
						}
					}
				}
			}

			/**
			 * multipart请求方式
			 */
			org.apache.commons.httpclient.methods.multipart.Part[] p = new org.apache.commons.httpclient.methods.multipart.Part[parts.size()];
			// Copies the untyped list into the Part array the entity needs; with zero parts the
			// array is simply empty.
			if (parts.size() > 0) {
				for (int i = 0; i < parts.size(); i++)
					p[i] = (org.apache.commons.httpclient.methods.multipart.Part) parts.get(i);
			}
			if (extraHeader != null) {

				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("") + extraHeader);
				request.addRequestHeader(StringDecoder.decode(""), "" + extraHeader);
			}

			// The entity takes request.getParams(), so it is built after the request; it supplies
			// the multipart boundary and content type.
			org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity entity = new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(p,
					request.getParams());

			request.setRequestEntity(entity);

			HttpClient httpTool = new HttpClient();
			httpTool.getParams().setConnectionManagerTimeout((long) connectTimeout);
			httpTool.getParams().setSoTimeout(readTimeout);

			int status = httpTool.executeMethod(request);

			if (status == 200) {
				String res = request.getResponseBodyAsString();
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("") + res);
				long end = System.currentTimeMillis();
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("") + url + StringDecoder.decode("") + end);
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("") + (end - begin) + StringDecoder.decode(""));
				// A 200 reply whose body is null or only whitespace is reported the same way as a
				// failure, with a null body.
				return (null != res && res.trim().length() > 0) ? new ApiResponse(
						res) : new ApiResponse(null);
			} else {
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("") + status);
			}
		} catch (Exception e) {
			Logger.log(StringDecoder.decode(""), "" + e);
			e.printStackTrace();
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		return new ApiResponse(null);
	}

	public ApiResponse postFormWithProgress(String url,
			Map params, String encoding, ProgressCallback pc) {

		return executeMultipartWithProgress(StringDecoder.decode(""), url,
				params, encoding, pc);
	}

	private ApiResponse executeMultipartWithProgress(String method, String url,
			Map form, String encoding, final ProgressCallback pc) {

		long begin = System.currentTimeMillis();
		// -100 means no status yet; it stays that way if an exception is thrown before
		// executeMethod returns.
		statusCode = -100;

		try {

			org.apache.commons.httpclient.methods.EntityEnclosingMethod request;
			if (StringDecoder.decode("").equals(method))
				request = new org.apache.commons.httpclient.methods.PutMethod(url);
			else
				request = new PostRequest(url);

			List parts = new ArrayList();
			for (Object key : form.keySet()) {
				if (key != null) {
					String keyString = (String) key;
					Object obj = form.get(key);
					if (obj != null) {
						if (obj.getClass() == UploadForm.class) {
							UploadForm uploadForm = (UploadForm) obj;
							parts.addAll(uploadForm.getParts());
						} else if (obj.getClass() == File.class) {
							File file = (File) obj;
							parts.add(UploadForm.createPart(keyString, file,
									encoding));
						} else if (obj.getClass() == File[].class) {
							File[] files = (File[]) obj;
							if (files != null) {
								if (files.length > 0) {
									for (int i = 0; i < files.length; i++) {
										File file = files[i];
										if (file != null)
											parts.add(UploadForm.createPart(
													keyString, file, encoding));
									}
								}
							}
						} else {
							parts.add(new FormPart(keyString, obj.toString()));
						}
					}
				}
			}

			org.apache.commons.httpclient.methods.multipart.Part[] p = new org.apache.commons.httpclient.methods.multipart.Part[parts.size()];
			if (parts.size() > 0) {
				for (int i = 0; i < parts.size(); i++)
					p[i] = (org.apache.commons.httpclient.methods.multipart.Part) parts.get(i);
			}

			if (extraHeader != null) {

				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("") + extraHeader);

				request.addRequestHeader(StringDecoder.decode(""), "" + extraHeader);
			}

			// Parts are built as in executeMultipart; the difference is that this entity reports
			// bytes written to the listener below.
			ProgressMultipartEntity mpe = new ProgressMultipartEntity(p,
					request.getParams(), new ProgressMultipartEntity.ProgressListener() {
						@Override
						public void onProgress(long num) {

							// Converts bytes written into a whole percentage: num 512 of
							// totalBytes 2048 gives 25, and the int cast truncates, so 2047 of
							// 2048 gives 99.
							float r = (int) ((float) num / (float) totalBytes * 100);
							pc.onProgress((int) r);

						}
					});
			// Must be set before executeMethod, because the listener reads it while the body is
			// being written.
			totalBytes = mpe.getContentLength();
			request.setRequestEntity(mpe);

			HttpClient httpTool = new HttpClient();
			httpTool.getParams().setConnectionManagerTimeout((long) connectTimeout);
			httpTool.getParams().setSoTimeout(readTimeout);

			// Kept in the field so the status of the last progress upload can still be read after
			// the call returns.
			statusCode = httpTool.executeMethod(request);

			if (statusCode == 200) {
				String res = request.getResponseBodyAsString();
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("") + res);
				long end = System.currentTimeMillis();
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("") + url + StringDecoder.decode("") + end);
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("") + (end - begin) + StringDecoder.decode(""));
				return (null != res && res.trim().length() > 0) ? new ApiResponse(
						res) : new ApiResponse(null);
			} else {
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("") + statusCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(StringDecoder.decode(""),
					StringDecoder.decode(""));
		}
		return new ApiResponse(null);
	}

	/**
	 * Written only by executeMultipartWithProgress.
	 */
	int statusCode;

	/**
	 * Text part whose charset is set to a fixed string on construction; used for every non-file
	 * value in a form.
	 */
	class FormPart extends org.apache.commons.httpclient.methods.multipart.StringPart {

		public FormPart(String name, String value) {

			super(name, value);
			setCharSet(StringDecoder.decode(""));
		}
	}

	/**
	 * PostMethod whose getName override makes the method name in the request line come from the
	 * fixed string below instead of PostMethod's own.
	 */
	class PostRequest extends org.apache.commons.httpclient.methods.PostMethod {

		public PostRequest(String url) {

			super(url);
		}

		@Override
		public String getName() {

			return StringDecoder.decode("");
		}

	}
}
