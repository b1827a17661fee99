/*
 * Sends form data as multipart POST bodies, optionally gzip-compressing each value, and returns
 * the response body as text. Each request carries an X-Speed-Date header from TimestampUtils and
 * an X-Speed-Signature that buildSignature computes over that date and the uncompressed values.
 * Gzip output is carried in Strings by mapping each byte to one ISO-8859-1 char, and it becomes
 * the same bytes again when the body is written. postSsl sends only the videoTestData entry and
 * always compresses it, while post sends every entry. Both return "" on any failure.
 */
package com.norvedor.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class GzipPostClient {
    private static final String TAG = GzipPostClient.class.getName();

    /**
     * Decodes the stream as UTF-8 one char at a time until read returns -1; the stream is not
     * closed here.
     */
    private static String readStream(InputStream inStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
        int byteRead;
        StringBuilder sb = new StringBuilder();
        while ((byteRead = reader.read()) >= 0) {
            sb.append((char) byteRead);
        }
        return sb.toString();
    }

    /**
     * Null or empty input gives "", and so does an encoding or I/O error.
     */
    public static String gzipCompress(String content) {
        String result = "";
        if (TextUtils.isEmpty(content)) {
            return result;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(bos);
            gos.write(content.getBytes("UTF-8"));
            gos.flush();
            gos.close();
            // ISO-8859-1 maps each byte 0x00–0xFF to the char with the same code, so the String
            // holds the gzip bytes unchanged. For example, header bytes 0x1F 0x8B become U+001F
            // and U+008B, and getBytes("ISO-8859-1") restores them.
            result = bos.toString("ISO-8859-1");
            bos.flush();
            bos.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    //Signature = digest(secret + "HMAC-SHA256" + "\n" + xSpeedDate + "\n" + digest(content))
    private static String buildSignature(String xSpeedDate, String content) {
        // xSpeedDate must be the same string sent in the X-Speed-Date header. content is the
        // uncompressed text; the request body is compressed separately.
        StringBuffer sb = new StringBuffer();
        sb.append("<SIGNATURE_SECRET>")
                .append("HMAC-SHA256").append("\n")
                .append(xSpeedDate).append("\n")
                .append(HashUtil.digest(content));
        String sign = HashUtil.digest(sb.toString());
        return sign;
    }


    /**
     * params must hold a non-null videoTestData entry. No other entry and not isGzipped is read,
     * and the value is always sent gzipped.
     */
    public static String postSsl(String postUrl, Map<String, String> params, boolean isGzipped) {
        String response = "";

        if (null != params) {
            String videoTestData = params.get("videoTestData");
            if (null != videoTestData) {
                HttpURLConnection connection = null;
                try {
                    SSLContext sc = SSLContext.getInstance("TLS");
                    // Null trust managers make the context use the platform's default ones.
                    // Setting the default socket factory affects every HttpsURLConnection opened
                    // afterwards in the process, not only this one.
                    sc.init(null, (TrustManager[]) null, new SecureRandom());
                    HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
                    URL url = new URL(BackendAddress.rewrite(postUrl));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    // Zero selects the default chunk size, so the body is streamed without its
                    // length being known in advance.
                    connection.setChunkedStreamingMode(0);
                    connection.setRequestMethod("POST");
                    // Both timeouts are 8 seconds, given in milliseconds.
                    connection.setConnectTimeout(8 * 1000);
                    connection.setReadTimeout(8 * 1000);
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Accept-Encoding","identity");
                    String xSpeedDate = TimestampUtils.formatUtcTimestamp();
                    connection.setRequestProperty("X-Speed-Date", xSpeedDate);
                    // Signed over the raw videoTestData, not over the compressed bytes written
                    // below.
                    String xSpeedSignature = buildSignature(xSpeedDate, videoTestData);
                    Log.d(TAG, "postSSL sig: " + xSpeedSignature);
                    connection.setRequestProperty("X-Speed-Signature", xSpeedSignature);
                    OutputStream outStream = connection.getOutputStream();
                    // writeMultipart closes the output stream itself.
                    writeMultipart(outStream, videoTestData);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inStream = new BufferedInputStream(connection.getInputStream());
                        response = readStream(inStream);
                    } else {
                        // Any status other than 200 leaves response as "".
                        Log.d(TAG, "responseCode:" + connection.getResponseCode());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                } finally {
                    if (null != connection) {
                        connection.disconnect();
                    }
                }
            } else {
                Log.e(TAG, "write Stream failed, HttpPostClientSSL, params are not valid");
            }
        } else {
            Log.e(TAG, "write Stream failed, HttpPostClientSSL, params are not valid");
        }

        return response;
    }


    /**
     * Sends every entry of params as one part of a multipart form (each value gzipped when
     * isGzipped), signed like postSsl over the values in map order; plain http or https by the URL.
     * Returns the body for HTTP 200 and "" in every other case, including null params.
     */
    public static String post(String postUrl, Map<String, String> params, boolean isGzipped) {
        String response = "";
        if (null == params) {
            Log.e(TAG, "write Stream failed, HttpPostClient, params are not valid");
            return response;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(BackendAddress.rewrite(postUrl));
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setChunkedStreamingMode(0);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(8 * 1000);
            connection.setReadTimeout(8 * 1000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
            if (isGzipped) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            connection.setRequestProperty("Accept-Encoding", "identity");
            StringBuilder values = new StringBuilder();
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty part and adds nothing to the signed text.
                String value = entry.getValue() == null ? "" : entry.getValue();
                // Values are joined in the map's iteration order, so a map with a different order
                // signs a different string.
                values.append(value);
                body.append("------WebKitFormBoundary7MA4YWxkTrZu0gW").append("\r\n");
                body.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n");
                // Without gzip, the UTF-8 bytes are repacked one per char so that the ISO-8859-1
                // write below emits the original bytes. For example, "é" becomes the chars U+00C3
                // U+00A9 and is written as 0xC3 0xA9.
                body.append(isGzipped ? gzipCompress(value) : new String(value.getBytes("UTF-8"), "ISO-8859-1"));
                body.append("\r\n");
            }
            // The closing boundary ends with "--".
            body.append("------WebKitFormBoundary7MA4YWxkTrZu0gW--\r\n");
            String xSpeedDate = TimestampUtils.formatUtcTimestamp();
            connection.setRequestProperty("X-Speed-Date", xSpeedDate);
            connection.setRequestProperty("X-Speed-Signature", buildSignature(xSpeedDate, values.toString()));
            OutputStream outStream = connection.getOutputStream();
            // Each char is written as the single byte it came from, which restores the gzip or
            // UTF-8 bytes.
            outStream.write(body.toString().getBytes("ISO-8859-1"));
            outStream.flush();
            outStream.close();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = new BufferedInputStream(connection.getInputStream());
                response = readStream(inStream);
            } else {
                Log.d(TAG, "responseCode:" + connection.getResponseCode());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Writes one form part named videoTestData holding the gzipped content, then closes the
     * stream. If the content or the stream is null, it only logs an error.
     */
    private static void writeMultipart(OutputStream outputStream, String content) throws IOException {
        if (null != content && null != outputStream) {
            StringBuffer sb = new StringBuffer();
            sb.append("------WebKitFormBoundary7MA4YWxkTrZu0gW").append("\n");
            sb.append("Content-Disposition: form-data; name=\"").append("videoTestData").append("\"\r\n\r\n");
            String contentStr = gzipCompress(content);
            // These two log calls report a digest of the compressed bytes and the round-tripped
            // text; they don't change what is sent.
            Log.d(TAG, "gzip: " + HashUtil.digest(contentStr.getBytes("ISO-8859-1")));

            Log.d(TAG, "decompress: " + gzipDecompress(contentStr));
            sb.append(contentStr);
            byte[] header = sb.toString().getBytes("ISO-8859-1");
            outputStream.write(header);
            outputStream.flush();
            outputStream.close();
        } else {
            Log.e(TAG, "write Stream failed, HttpPostClientSSL, params are not valid");
        }
    }

    /**
     * Null or empty input is returned as is; a decoding or I/O error gives "".
     */
    public static String gzipDecompress(String content) {
        String decompressed = content;
        if (!TextUtils.isEmpty(content)) {
            decompressed = "";
            try {
                // Decompressed bytes are decoded as ISO-8859-1, one char per byte, so UTF-8 text
                // comes back as its raw byte chars rather than as decoded characters.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(content.getBytes("ISO-8859-1"))), "ISO-8859-1"));
                String str = null;
                while ((str = bufferedReader.readLine()) != null) {
                    // readLine drops line terminators, so the lines are joined without separators;
                    // "a\nb" decompresses to "ab".
                    decompressed += str;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                decompressed = "";
            } catch (IOException e) {
                e.printStackTrace();
                decompressed = "";
            }
        }
        return decompressed;
    }

}
