package frame.upload.request;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

import org.apache.commons.httpclient.a.a.a;

import java.io.File;
import java.io.FileNotFoundException;

public class FilePart extends a{
	String contentType = StringDecoder.decode("");

	public FilePart(String name, File file,String contentType) throws FileNotFoundException {
		super(name, file);
		if(TextUtils.isEmpty(contentType)){
			contentType = StringDecoder.decode("");
		}
		this.contentType = contentType;
		d(contentType);
	}
	
	@Override
	public String a() {
		return contentType;
	}

}
