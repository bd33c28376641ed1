/*
 * Uploads a dump file as a multipart POST to /dump/report, tagged with the device product and
 * model in lower case and the platform name.
 */
package com.dalmelia.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.message.BasicNameValuePair;

public class DumpReporter extends ServerClient {
	public DumpReporter(Context context) {
		setContext(context);
	}
	
	public void uploadDump(String path) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("product", android.os.Build.PRODUCT.toLowerCase()));
		params.add(new BasicNameValuePair("model", android.os.Build.MODEL.toLowerCase()));
		params.add(new BasicNameValuePair("platform", "Android"));
		
		HashMap<String, String> files = new HashMap<String, String>();
		// The file at path is attached under the part name "file".
		files.put("file", path);
		
		postMultipartWithBody("/dump/report", files, params, new MultipartEntity());
		// The reply is read but not used, so the caller gets no result.
		getData();
	}
}
