/*
 * Callbacks that replace CHttpURLConnection's default request-body writing (given the connection
 * as an Object) and its copy of a download into the target file.
 */
package com.evtemex.tools.net.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public interface ICHttpClientListener {
	public int shouldOverrideDownloadFile(InputStream inputStream,
			OutputStream outputStream) throws IOException;

	public void shouldOverridePostData(Object object,
			HashMap<String, String> postdata,
			HashMap<String, File> uploadFiles) throws Exception;
}
