/*
 * Posts one file as a multipart form part named uploadfile and returns the response body as a
 * string. The URL first passes through BackendAddress.rewrite and is then rebuilt from scheme,
 * host, port and path only, so any query string or fragment is dropped before sending.
 */
package com.norvedor.network;

import android.util.Log;

import java.io.File;
import java.net.URI;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.EntityUtils;

import com.taldevio.utils.ServerSelector;

public class HttpFileUploader {

	private static final String TAG = HttpFileUploader.class.getName();

	/**
	 * SneakyThrows lets a URISyntaxException from parsing the URL escape without a throws clause.
	 * Errors while executing the request are caught instead and produce a null result.
	 */
	@SneakyThrows
	public String uploadFile(File uploadFile, String reqURL,
			HttpClient httpClient) {
		String jsonResponse = null;
		HttpPost post = null;
		URI uri = null;
		uri = new URI(com.norvedor.net.BackendAddress.rewrite(reqURL));
		uri = URIUtils.createURI(uri.getScheme(), uri.getHost(),uri.getPort(),uri.getPath(),null,null);
		Log.i(TAG, "HttpClient httpPostWithFile uri = " + uri.toURL());
		MultipartEntity entity = new MultipartEntity();
		post = new HttpPost(uri);
		post.setHeader("user-agent", ServerSelector.userAgent);
		FileBody bin = new FileBody(uploadFile, "application/octet-stream");
		entity.addPart(new FormBodyPart("uploadfile", bin));
		post.setEntity(entity);
		try {
			HttpResponse response = httpClient.execute(post);
			jsonResponse = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// abort runs in finally after the body has been read, so the request is ended on both
			// success and failure.
			post.abort();
		}
		Log.i(TAG, "HttpClient httpPostWithFile Complete");
		// Null when execution or reading the body failed.
		return jsonResponse;
	}
}
