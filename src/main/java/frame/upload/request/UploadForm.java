/*
 * Collects multipart file parts for an upload form; createPart instead builds a standalone part
 * that no form holds.
 */
package frame.upload.request;

import cn.pelderix.meetoftuhao.StringDecoder;

import org.apache.commons.httpclient.methods.multipart.Part;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class UploadForm{
	private ArrayList<Part> parts = new ArrayList<Part>();
	
	public void addFile(String name,File file) throws FileNotFoundException {
		FilePart part = new FilePart(name,file, StringDecoder.decode(""));
		parts.add(part);
	}

	public List<Part> getParts() {
		// Returns the internal list itself, so changes made by callers alter the form.
		return parts;
	}
	
	public static Part createPart(String name,File file,String contentType) throws FileNotFoundException {
		return new FilePart(name,file,contentType);
	}

}
