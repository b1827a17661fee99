/*
 * Runs the client side of a file sync against a backend: requestSync posts the current
 * sync-directory description from FileSync and decodes the reply into a SyncResponse, isValid
 * passes a URL to a download helper, and unzipSyncFiles replaces the sync directory with the
 * contents of a downloaded archive. Each step reports failure by a null or false result rather
 * than an exception, and the order of calls between them is left to the caller.
 */
package com.lorsavan.sync;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvedor.d.videoconf.ZipUtil;
import com.norvedor.net.HttpUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

public class SyncManager {

    private static final String TAG = SyncManager.class.getName();

    private static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/revealer/" + "download";

    private static final String REVEALER_DIR = Environment.getExternalStorageDirectory() + "/revealer/";


    /**
     * 和服务器同步
     *
     * @return 响应的SyncResponse实例，失败时为null
     */

    public SyncResponse requestSync(Context ctx) {
        List<NameValuePair> postData = new ArrayList<NameValuePair>();
        // 构造发送的多对键值对参数
        postData.add(new BasicNameValuePair("data", FileSync.composeFileInfoJson(ctx)));

        StringBuilder resultStr = new StringBuilder();
        // 开启http客户端连接请求
        HttpClient httpClient = new DefaultHttpClient();
        // 设置连接超时，单位:毫秒
        httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 4000);
        // 设置读取数据超时，单位:毫秒
        httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 4000);

        SyncResponse response = null;
        try {
            // The endpoint text passes through BackendAddress.rewrite before use, and the JSON
            // travels in a single form field named data, encoded as UTF-8.
            HttpPost post = new HttpPost(com.norvedor.net.BackendAddress.rewrite("http://sync.example:9090/remoteqoe/global_center_new/WebApiFileSync/sync"));
            post.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));// 以表单形式传数据
            HttpResponse httpResponse = httpClient.execute(post);
            HttpEntity responseEntity = httpResponse.getEntity();
            BufferedReader br = new BufferedReader(new InputStreamReader(responseEntity.getContent()));
            String line;// 循环取出数据
            // Lines are joined with no separator before decoding.
            while ((line = br.readLine()) != null) {
                resultStr.append(line);
            }
            Log.i(TAG, "SyncFilesDirSyncManager 获取到服务器响应为：" + resultStr);

            Gson decoder = new Gson();
            JsonObject rootNode = decoder.fromJson(String.valueOf(resultStr), JsonObject.class);
            response = new SyncResponse();
            // A reply missing shouldSync, zipFilePath or zipFileAPI throws here, and the catch
            // turns that into a null result.
            response.setShouldSync(rootNode.get("shouldSync").getAsInt());
            response.setZipFilePath(rootNode.get("zipFilePath").getAsString());
            response.setZipFileApi(rootNode.get("zipFileAPI").getAsString());
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            // 出错时不返回部分解析的结果
            response = null;
        } finally {
            // Shutting down the connection manager releases the connection on success and failure
            // alike.
            httpClient.getConnectionManager().shutdown();
        }
        return response;
    }

    public boolean unzipSyncFiles() {
        boolean unzipSuccess = false;
        // A fixed archive name in the download folder is unpacked into the revealer root, the
        // parent of SYNC_DIR.
        String zipFileFullPath = DOWNLOAD_DIR + File.separator + "syncFiles.zip";
        try {
            // The old sync tree is removed first; if that deletion throws, unzipping is skipped
            // and false is returned.
            FileUtils.deleteDirectory(new File(FileSync.SYNC_DIR));

            ZipUtil.unzip(new File(zipFileFullPath), new File(REVEALER_DIR));
            unzipSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unzipSuccess;
    }

    public boolean isValid(String url) {
        // Returns whatever HttpUtil.downloadSyncFiles reports for the URL.
        return HttpUtil.downloadSyncFiles(url);
    }

}
