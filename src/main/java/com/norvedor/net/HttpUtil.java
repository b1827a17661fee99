/*
 * Fetches sync data and plain pages over HTTP(S) with HttpURLConnection and 4-second connect and
 * read timeouts. downloadSyncFiles saves the sync response as a zip under the download directory,
 * and fetchSyncContent returns it as text. Both add a timestamp signature from buildSignedUrl to
 * the shared syncUrl, which a caller's http-prefixed argument replaces for all later calls. Every
 * URL passes through BackendAddress.rewrite before it is opened. Failures come back as false or ""
 * and are not thrown.
 */
package com.norvedor.net;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.io.FileUtils;

public class HttpUtil {

    /**
     * Evaluated once, when the class loads.
     */
    private static final String downloadDir = Environment.getExternalStorageDirectory() + "/revealer/download";
    /**
     * Static and mutable: any argument starting with "http" passed to either sync method replaces
     * it, and it stays until the next replacement.
     */
    private static String syncUrl = "https://www.sync-service.example/remoteqoe/global_center_new/WebApiFileSync/syncWithFile";

    /**
     * Returns true only when the whole response was copied to the zip. Any exception gives false,
     * including the IOException that getInputStream throws for error statuses.
     */
    public static boolean downloadSyncFiles(String param) {
        if (param != null && param.startsWith("http")) {
            syncUrl = param;
        }
        String url = buildSignedUrl(syncUrl);
        boolean result = false;
        try {
            File zip = new File(downloadDir + "/syncFiles.zip");
            if (zip.exists()) {
                FileUtils.forceDelete(zip);
            }
            // openOutputStream creates missing parent directories. The file is opened before the
            // connection, so it exists even when the download then fails.
            FileOutputStream os = FileUtils.openOutputStream(new File(downloadDir + "/syncFiles.zip"));
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null,
                    (TrustManager[]) null,
                    new SecureRandom());
            // As in GzipPostClient, this replaces the process-wide default HTTPS socket factory
            // with one that uses the default trust managers.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
            URL mURL = new URL(BackendAddress.rewrite(url));
            HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(4000);
            InputStream is = conn.getInputStream();
            int len = 0;
            byte[] buffer = new byte[1024 * 100];
            // read returns -1 at the end of the stream, which ends the loop; the buffer is 100 KB.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            os.flush();
            os.close();
            is.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = false;
        } catch (KeyManagementException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static String fetchSyncContent(String param) {
        if (param != null && param.startsWith("http")) {
            syncUrl = param;
        }
        String content = "";
        String url = buildSignedUrl(syncUrl);
        try {
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null,
                    (TrustManager[]) null,
                    new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
            URL mURL = new URL(BackendAddress.rewrite(url));
            HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(4000);
            InputStream is = conn.getInputStream();
            String line;
            // Uses the platform default charset, while get reads UTF-8.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            // Line breaks are dropped, so a multi-line body comes back as one line.
            while ((line = reader.readLine()) != null) {
                content += line;
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            content = "";
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            content = "";
        } catch (KeyManagementException e) {
            e.printStackTrace();
            content = "";
        }
        return content;
    }

    /**
     * Plain GET; returns the body with its line breaks dropped, or "" on any failure.
     */
    public static String get(String url) {
        String content = "";
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(BackendAddress.rewrite(url)).openConnection();
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(4000);
            InputStream is = conn.getInputStream();
            String line;
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while ((line = reader.readLine()) != null) {
                content += line;
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            content = "";
        }
        return content;
    }

    /**
     * Returns null for a null param. For example, timestamp 12345 gives param +
     * "?signature=<digest>&timestamp=12345&type=android", where the digest covers the millisecond
     * timestamp followed by the secret.
     */
    private static String buildSignedUrl(String param) {
        // The timestamp is read once, so the signed value and the timestamp parameter match.
        long timestamp = System.currentTimeMillis();
        String signature = HashUtil.digest(timestamp + "<SIGNATURE_SECRET>");
        String url = null;
        if (param != null) {
            url = param + "?signature=" + signature + "&timestamp=" + timestamp + "&type=android";

        }
        return url;
    }

}
