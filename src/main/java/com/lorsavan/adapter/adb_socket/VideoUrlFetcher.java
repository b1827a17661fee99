/*
 * Fetches a video's stream info, parses it into per-stream metadata and checks cached CSV files of
 * that metadata. fetchAsync starts a CsvWriterTask thread, which calls fetchPage with
 * infoUrlPrefix plus the video ID, passes the format fields to parseStreams and compares the itags
 * with requiredItags and allItags. isCached and CsvWriterTask both run isCsvValid on the same two
 * paths, one under a 264 folder and one under vp9, to decide whether a fetch is needed.
 */
package com.lorsavan.adapter.adb_socket;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class VideoUrlFetcher {
    /**
     * Prefix to which CsvWriterTask appends the bare video ID.
     */
    String infoUrlPrefix;
    /**
     * Itags a stream list must contain for its CSVs to be kept or counted as valid. Order does not
     * matter, since only containsAll is used. Arrays.asList gives a fixed-size list, so add or
     * remove throws.
     */
    public List<String> requiredItags;
    /**
     * requiredItags plus 264 and 271; having all of them picks the 2k dialog over the 1080 one.
     */
    public List<String> allItags;

    public VideoUrlFetcher() {
        this.infoUrlPrefix = "http://www.youtube.com/get_video_info?video_id=";
        this.requiredItags = Arrays.asList(new String[]{"160", "133", "134", "135", "136", "137", "278", "242", "243", "244", "247", "248"});
        this.allItags = Arrays.asList(new String[]{"160", "133", "134", "135", "136", "137", "278", "242", "243", "244", "247", "248", "264", "271"});
    }

    /**
     * Performs a GET with 8-second connect and read timeouts and returns the body with line breaks
     * removed, since readLine strips them. Any failure is printed and whatever was read so far is
     * returned, which is an empty string if nothing was. The connection manager is shut down in
     * every case.
     */
    final String fetchPage(String url) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParameters = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
        HttpConnectionParams.setSoTimeout(httpParameters, 8000);
        HttpGet httpGet = new HttpGet(url);
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpClient.execute(httpGet).getEntity().getContent()));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return builder.toString();
    }

    /**
     * Turns one comma-separated, URL-encoded format list into stream maps with keys videoUrl,
     * clen, duration, itag and bitrate. Each entry's url parameter is decoded a second time, and
     * its own query parameters supply itag, clen and dur. Entries lacking clen or a non-zero dur
     * are dropped. Any exception stops parsing and returns the streams collected so far.
     */
    final List<HashMap<String, String>> parseStreams(String streamData) {
        List<HashMap<String, String>> streams = new ArrayList<>();
        try {
            // The whole field is decoded before splitting, so commas encoded as %2C also separate
            // entries. URLDecoder.decode without a charset uses the platform default encoding.
            String[] streamInfos = URLDecoder.decode(streamData).split(",");
            for (int i = 0; i < streamInfos.length; i++) {
                String streamInfo = streamInfos[i];
                // An entry without '&' holds at most one parameter and is skipped.
                if (streamInfo != null && streamInfo.contains("&")) {
                    String[] subParts = streamInfo.split("&");
                    String urlStr = null;
                    for (int j = 0; j < subParts.length; j++) {
                        // Only the text between the first and second '=' becomes the value; the
                        // url value is decoded once more just below.
                        if (subParts[j] != null && subParts[j].contains("=") && subParts[j].split("=").length >= 2) {
                            String keyValue0 = subParts[j].split("=")[0];
                            String keyValue1 = subParts[j].split("=")[1];
                            if (keyValue0.equals("url")) {
                                urlStr = URLDecoder.decode(keyValue1);
                            }
                        }
                    }
                    String itag = null;
                    String clenStr = null;
                    String durStr = null;
                    String[] urlParts = null;
                    if (urlStr != null && urlStr.contains("&")) {
                        urlParts = urlStr.split("&");
                    }
                    if (urlParts != null && urlParts.length > 0) {
                        for (int j = 0; j < urlParts.length; j++) {
                            // A part such as "a=" passes this check, but split drops the trailing
                            // empty string, so index 1 throws and parsing of the whole list stops.
                            if (urlParts[j] != null && urlParts[j].contains("=") && urlParts[j].length() > 1) {
                                String str = urlParts[j].split("=")[0];
                                String val = urlParts[j].split("=")[1];
                                if (str.equals("itag")) {
                                    itag = val;
                                }
                                if (str.equals("clen")) {
                                    clenStr = val;
                                }
                                if (str.equals("dur")) {
                                    durStr = val;
                                }
                            }
                        }
                        // A non-numeric dur or clen throws here and likewise stops parsing.
                        if (durStr != null && clenStr != null && Float.parseFloat(durStr) != 0.0f) {
                            // Kilobits per second as a float string: clen 1024000 over dur 10
                            // gives 1024000 * 8 / 10 / 1024 = "800.0".
                            String bitrate = "" + Long.parseLong(clenStr) * 8L / Float.parseFloat(durStr) / 1024.0f;
                            HashMap<String, String> stream = new HashMap<>();
                            stream.put("videoUrl", urlStr);
                            stream.put("clen", clenStr);
                            stream.put("duration", durStr);
                            // itag is null when the url has no itag parameter; the stream is still
                            // added.
                            stream.put("itag", itag);
                            stream.put("bitrate", bitrate);
                            streams.add(stream);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return streams;
    }

    /**
     * Returns true only when the file exists and the first column of the lines after the header
     * contains every required itag. Double quotes are removed and whitespace trimmed, so quoted
     * and unquoted values compare equal.
     */
    final boolean isCsvValid(String filePath) {
        boolean result = false;
        File file = new File(filePath);
        if (file.exists()) {
            FileReader fileReader = null;
            BufferedReader reader = null;
            try {
                fileReader = new FileReader(file);
                reader = new BufferedReader(fileReader);
                // Skips the header line; a file with no data lines yields no tags and so false.
                reader.readLine();
                List<String> tags = new ArrayList<>();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    if (line.contains("\"")) {
                        line = line.replaceAll("\"", "");
                    }
                    // A blank line adds an empty tag, which does not change the containsAll
                    // result.
                    tags.add(line.split(",")[0].trim());
                }
                if (tags.size() > 0 && tags.containsAll(this.requiredItags)) {
                    result = true;
                }
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // On a read error the result stays false and whichever readers were opened are
                // closed.
                e.printStackTrace();
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                try {
                    fileReader.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                try {
                    reader.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                throw th;
            }
        }
        return result;
    }

    /**
     * Starts a new thread running CsvWriterTask and returns at once. The argument becomes the
     * task's url, so it must contain the '=' before the ID, and mode becomes its level.
     */
    public void fetchAsync(String videoId, Context context, int mode) {
        new Thread(new CsvWriterTask(this, videoId, context, mode)).start();
    }

    /**
     * Runs the same test CsvWriterTask runs before fetching: the text after the first '=' is the
     * ID, and both the 264 and vp9 CSVs must pass isCsvValid. Input without '=' throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean isCached(String videoId) {
        videoId = videoId.split("=")[1];
        String file264Path = Environment.getExternalStorageDirectory() + "/revealer/VideoUrl/stimulate_mode_urls/" + "264" + "/" + videoId + ".csv";
        String fileVp9Path = Environment.getExternalStorageDirectory() + "/revealer/VideoUrl/stimulate_mode_urls/" + "vp9" + "/" + videoId + ".csv";
        if (isCsvValid(file264Path) && isCsvValid(fileVp9Path)) {
            return true;
        }
        return false;
    }
}
