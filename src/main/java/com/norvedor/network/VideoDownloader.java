/*
 * Downloads one video URL, rewritten through BackendAddress.rewrite, with the shared user agent,
 * and writes it to dirPath + "1080_" + index + ".flv". dirPath is joined directly, so it must end
 * with a separator. Errors are printed and swallowed, so the caller gets no result or signal.
 */
package com.norvedor.network;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import com.taldevio.utils.ServerSelector;

public class VideoDownloader {
	private static final String TAG = VideoDownloader.class.getName();
	private String url = null;
	private String dirPath = null;
	private int index = -1;

	public VideoDownloader(String url, String dirPath, int index) {
		this.url = url;
		this.dirPath = dirPath;
		this.index = index;
	}

	private void copyStream(InputStream is, OutputStream os)
			throws IOException {
		// Uses a 1 MiB buffer and copies until read returns -1, then closes both streams.
		byte[] buffer = new byte[1024 * 1024];
		int count = 0;
		while ((count = is.read(buffer)) != -1){
			os.write(buffer, 0, count);
		}  
		is.close();  
		os.close(); 
	}  
	public void downloadVideo(HttpClient httpClient){
		HttpGet get = null; 
		try {
			get = new HttpGet(com.norvedor.net.BackendAddress.rewrite(url));
			get.setHeader("user-agent", ServerSelector.userAgent);

			HttpResponse response = httpClient.execute(get);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			long length = entity.getContentLength();
			// A length of 0, or a negative value for an unknown length, is treated as a missing
			// file and nothing is written.
			if(length <= 0){
				Log.i(TAG, "下载文件不存在！");
			}else{
				// Example: dirPath /sd/videos/ and index 3 give /sd/videos/1080_3.flv. An existing
				// file with that name is overwritten.
				OutputStream os = new FileOutputStream(new File(dirPath+"1080_"+index+".flv"));
				copyStream(is, os);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
