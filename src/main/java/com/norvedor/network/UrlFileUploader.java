/*
 * Sends one file, given by path, as a multipart form part named uploadfile. The request goes to a
 * URL rewritten through BackendAddress.rewrite, using a new HTTP/1.1 client created for this call.
 * The response body is only written to the log, and the client's connection manager is shut down
 * at the end.
 */
package com.norvedor.network;

import android.util.Log;

import java.io.File;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class UrlFileUploader {
	private static final String TAG = UrlFileUploader.class.getName();

	public UrlFileUploader()
	{
	}

	/**
	 * SneakyThrows lets IO and protocol errors from execute propagate unchecked without a throws
	 * clause.
	 */
	@SneakyThrows
	public void uploadFile(String requestUrl,
			String uploadFile) {
        // Initiate the HttpClient
        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        // Construct a new request with a POST
        HttpPost httpPost = new HttpPost(com.norvedor.net.BackendAddress.rewrite(requestUrl));

        File file = new File(uploadFile);
        MultipartEntity entity = new MultipartEntity();
        // No content type is given, so FileBody uses its default.
        FileBody fileBody = new FileBody(file);
        entity.addPart("uploadfile", fileBody);
        httpPost.setEntity(entity);
 
        HttpEntity  responseEntity = null;
        HttpResponse response = null;
        response = httpClient.execute(httpPost);
        responseEntity = response.getEntity();
        if(responseEntity != null){
        	// Reading the body to log it drains the stream before the content is consumed below.
        	Log.i(TAG, EntityUtils.toString(responseEntity));
        }
        // De-allocate the resources
        if(responseEntity != null){
            responseEntity.consumeContent();
        }
        // Each call builds and shuts down its own client, so no connection is reused across calls.
        httpClient.getConnectionManager().shutdown();
	}
}
