package frame.upload.request;

import cn.pelderix.meetoftuhao.StringDecoder;

import org.apache.commons.httpclient.a.a.d;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class UploadForm{
	private ArrayList<d> parts = new ArrayList<d>();
	
	public void addFile(String name,File file) throws FileNotFoundException {
		FilePart part = new FilePart(name,file, StringDecoder.decode(""));
		parts.add(part);
	}

	public List<d> getParts() {
		return parts;
	}
	
	public static d createPart(String name,File file,String contentType) throws FileNotFoundException {
		FilePart part = new FilePart(name,file,contentType);
		return part;
	}

}
