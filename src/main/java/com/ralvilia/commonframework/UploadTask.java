/*
 * Runnable that posts one stored entity to its target URL and deletes the local row when the reply
 * signals success. It uses the shared HttpClient from HttpClientHolder, so the connect and read
 * timeouts are 5 seconds each. The entity's info is sent as the form field "param". On an HTTP or
 * IO failure the row stays in the database for a later flush.
 */
package com.ralvilia.commonframework;

import android.content.Context;
import android.util.Log;

import com.ralvilia.commonframework.pojo.Entity;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

class UploadTask implements Runnable {

    private final Entity entity;
    private final Context context;

    UploadTask(Entity entity, Context context) {
        this.entity = entity;
        this.context = context;
    }

    @Override
    public void run() {
        HttpClient client = HttpClientHolder.getInstance().getClient();
        // The stored URL goes through BackendAddress.rewrite before it is used.
        PostMethod method = new PostMethod(com.norvedor.net.BackendAddress.rewrite(entity.getTargetURL()));
        method.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
        method.addParameter("param", entity.getInfo());
        if (entity.isIfKeepAlive()) {
            // 设置后台访问，保持服务器连接
        } else {
            // When keep-alive is off, the server is asked to close the connection after this
            // request.
            method.setRequestHeader("Connection", "close");
        }
        // Stays empty if the request fails, so the contains check below is false and the row is
        // kept.
        String response = "";
        try {
            client.executeMethod(method);
            byte[] responseBody = method.getResponseBody();
            // Decoded with the platform default charset; the request itself was sent as UTF-8.
            response = new String(responseBody).trim();
        } catch (HttpException e) {
            Log.d(LogUploader.tag, "连接异常", e);
        } catch (IOException e) {
            Log.d(LogUploader.tag, "IO异常", e);
        }
        // A substring check: a body such as {"ok":true} counts as success and deletes the row.
        if (response.contains("true")) {
            LogUploader.deleteEntity(context, entity); // 删除本地数据
        }
    }
}
