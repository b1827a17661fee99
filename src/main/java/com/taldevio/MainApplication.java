/*
 * Application subclass that publishes itself as a static singleton and keeps a site parser script
 * current on external storage. On start, onCreate stores the instance and package name, logs the
 * process id and checks the saved user email state. updateScriptFile fetches an update JSON and
 * makes sure a script file exists, copying it from the bundled assets if needed. It then compares
 * the file's MD5 with the advertised hash and replaces the file with a download only when the
 * downloaded bytes match that hash. initSiteParser points the parser module at the same path, so
 * running the update first lets the parser load the newest script.
 */
package com.taldevio;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.dolit.siteparser.Module;
import com.taldevio.ui.utils.MailAddressManager;
import com.lorsavan.logging.FileLogger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.commons.io.IOUtils;

public class MainApplication extends Application {
    public static String packageName;
    /**
     * Set in onCreate, so it stays null until the framework has created the application.
     */
    public static MainApplication instance;
    private static final String logTag = MainApplication.class.getName();
    /**
     * A single parser instance per application, configured and returned by initSiteParser.
     */
    private  Module siteParser = new Module();

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Only reads the upload flag to log a retry notice, and stores a null email when none is saved
     * yet; the context is passed through to MailAddressManager.
     */
    private void syncUserEmail(Context context) {
        boolean synResult = MailAddressManager.getInstance().isEmailUploaded(context);
        if (!synResult) {
            FileLogger.getInstance().info(MainApplication.logTag, "上次同步用户邮箱信息失败，再次同步开始");
        }
        String account = MailAddressManager.getInstance().getEmail(context);
        if (account == null) {
            MailAddressManager.getInstance().saveEmail(context, null);
        }
        if ("".equals(account) || (account == null)) {
        }
    }
    /**
     * 请求点量更新API，返回响应内容
     */
    private String fetchRemoteConfig() {
        // Both the connect and socket timeouts are 8 seconds, so a stalled server makes execute or
        // readLine throw instead of blocking the caller.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 8 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 8 * 1000);
        //get请求点量api地址
        HttpGet httpGet = new HttpGet("http://update.flvurl.cn/siteparser/rule/custom/mbb/update.json");
        // Lines are appended without their line breaks, which is harmless for the single JSON
        // document this returns.
        StringBuilder resultBuffer = new StringBuilder();
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            Log.i(MainApplication.logTag, "点量更新api返回，statusLine： " + String.valueOf(httpResponse.getStatusLine()));
            String readLine;
            HttpEntity httpEntity = httpResponse.getEntity();
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
            //获取response数据
            while ((readLine = bufReader.readLine()) != null) {
                resultBuffer.append(readLine);
            }
            FileLogger.getInstance().info(MainApplication.logTag, "点量Update response content : " + resultBuffer);
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.getInstance().logThrowable(MainApplication.logTag, "点量Update 发生异常：", e);
        } finally {
            // Shutting down the connection manager releases the client on success and on failure
            // alike.
            httpClient.getConnectionManager().shutdown();
        }
        // Any failure is logged and yields whatever was read so far, often an empty string, never
        // null.
        return resultBuffer.toString();
    }

    public Module initSiteParser() {
        siteParser.setLogLevel(3);
        int result = 0;
        // Must match the path that updateScriptFile writes, or the parser loads a stale or missing
        // script.
        String assertPath = Environment.getExternalStorageDirectory() + "/revealer/taldevio/script.spp";
        // A return value other than 0 is only logged; the module is still returned, so callers get
        // it even when init failed.
        result = siteParser.init(assertPath, "YOUR_SITEPARSER_LICENSE_KEY", getInstance());
        if (result != 0) {
            Log.i(MainApplication.logTag, "初始化失败，返回值：" + result);
        }
        return siteParser;
    }

    /**
     * 根据获取的url和md5值来和本地文件对比是否需要更新
     * 不需要更新直接使用本地文件
     * 需要更新 直接覆盖本地文件
     */
    public void updateScriptFile() {
        String scriptPath = Environment.getExternalStorageDirectory() + "/revealer/taldevio/script.spp";
        // This is a blocking network call of up to 8 seconds, so this method should not run on the
        // main thread.
        String remoteConfigJson = fetchRemoteConfig();
        try {
            //通过copy的方式加载Assets目录下文件流
            InputStream inputStream = null;
            // Without a usable response the else branch only restores the bundled script when no
            // local copy exists.
            if(remoteConfigJson != null && remoteConfigJson.contains("script.spp")) {
                Gson decoder = new Gson();
                JsonObject jsonNode = decoder.fromJson(remoteConfigJson, JsonObject.class);
                // All of url, hash and time must be present, and time must be non-empty, before
                // any comparison or download happens.
                if(jsonNode != null && jsonNode.get("url") != null && jsonNode.get("hash") != null && jsonNode.get("time") != null && (!jsonNode.get("time").getAsString().equals(""))){
                    String url = jsonNode.get("url").getAsString();
                    String md5Value = jsonNode.get("hash").getAsString();
                    try {
                        File localFile = new File(scriptPath);
                        // On first run the asset is copied out first so there is always a local
                        // file to hash.
                        if (!localFile.exists()) {
                            inputStream = this.getResources().getAssets().open("script.spp");
                            FileOutputStream fos = new FileOutputStream(new File(scriptPath));
                            byte[] buffer = new byte[1024];
                            int count = 0;
                            while ((count = inputStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, count);
                            }
                            inputStream.close();
                            fos.close();
                            inputStream = null;
                        }
                        FileInputStream fis = new FileInputStream(localFile);
                        MessageDigest md5 = MessageDigest.getInstance("MD5");
                        byte[] durlBuffer = new byte[1024];
                        int rl =-1;
                        while( (rl = fis.read(durlBuffer,0,1024)) != -1){
                            md5.update(durlBuffer, 0, rl);
                        }
                        fis.close();
                        BigInteger biginteger= new BigInteger(1,md5.digest());
                        // %032x pads with leading zeros: a digest whose first byte is 0x0a becomes
                        // "0a…" rather than "a…", which keeps the string comparable with a
                        // 32-character remote hash.
                        String localScriptMd5HashValue = String.format("%032x", biginteger);
                        String remoteScriptMd5HashValue = md5Value;
                        // The remote hash is lowercased because the local hex string is lowercase;
                        // a download is tried only when the hashes differ and the url contains
                        // "http".
                        if((remoteScriptMd5HashValue != null &&(!localScriptMd5HashValue.equals(remoteScriptMd5HashValue.toLowerCase()))
                                && (url != null &&url.contains("http"))) ){
                            URL scriptUrl = new URL(url);
                            HttpURLConnection conn = (HttpURLConnection)scriptUrl.openConnection();
                            //设置超时间为5秒
                            conn.setConnectTimeout(5*1000);
                            conn.setReadTimeout(5*1000);
                            // The download is installed only when its MD5 is the one that the update names.
                            InputStream download = conn.getInputStream();
                            // The whole file is buffered in memory so it can be hashed before
                            // anything overwrites the local copy.
                            byte[] script = IOUtils.toByteArray(download);
                            download.close();
                            // digest() reset md5 earlier, so digest(script) hashes only the
                            // downloaded bytes; on a mismatch inputStream stays null and the local
                            // file is left untouched.
                            if (String.format("%032x", new BigInteger(1, md5.digest(script))).equals(remoteScriptMd5HashValue.toLowerCase())) {
                                inputStream = new ByteArrayInputStream(script);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                // Same asset fallback as above, used when the remote response did not mention the
                // script.
                File localFile = new File(scriptPath);
                if (!localFile.exists()) {
                    inputStream = this.getResources().getAssets().open("script.spp");
                }
            }
            //将流的内容写到文件目录下
            if(inputStream != null){
                // Reached only when there is new content, either the bundled asset or a verified
                // download, and it overwrites the file at scriptPath.
                FileOutputStream fos = new FileOutputStream(new File(scriptPath));
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                inputStream.close();
                fos.close();
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so getInstance works for code called later in onCreate.
        instance = this;
        packageName = this.getPackageName();
        FileLogger.getInstance().info(MainApplication.logTag, "自动化测试客户端Application唤起 pid:" + android.os.Process.myPid());
        this.syncUserEmail(this);
    }
}
