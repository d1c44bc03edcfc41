/*
 * Wraps the commons-httpclient multipart file part so a caller-chosen content type is kept in its
 * own field and returned by getContentType, with an empty or null type replaced by a default.
 */
package frame.upload.request;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.File;
import java.io.FileNotFoundException;

public class FilePart extends org.apache.commons.httpclient.methods.multipart.FilePart{
	String contentType = StringDecoder.decode("");

	public FilePart(String name, File file,String contentType) throws FileNotFoundException {
		super(name, file);
		if(TextUtils.isEmpty(contentType)){
			contentType = StringDecoder.decode("");
		}
		this.contentType = contentType;
		setContentType(contentType);
	}
	
	@Override
	public String getContentType() {
		return contentType;
	}

}
