/*
 * Builds two CSV files of stream metadata for one video on a background thread, and reports the
 * outcome through dialogs posted to the main thread. It first checks whether both CSVs for the
 * video ID already hold every required itag, and does nothing if they do. Otherwise it fetches the
 * info page through the VideoUrlFetcher, pulls out the adaptive_fmts and
 * url_encoded_fmt_stream_map fields, parses them into stream maps and turns each map into a row. A
 * complete required itag set is written to both files; an incomplete one gets both files deleted.
 */
package com.lorsavan.adapter.adb_socket;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CsvWriterTask implements Runnable {
    /**
     * Checked only for null here: a null context suppresses every dialog, and the dialog runnables
     * read it to build their AlertDialogs.
     */
    final Context context;
    /**
     * A level above 1 adds the one_valid dialog after the missing-itags dialog.
     */
    final int level;
    final VideoUrlFetcher fetcher;
    final String url;

    CsvWriterTask(VideoUrlFetcher fetcher, String url, Context context, int level) {
        this.fetcher = fetcher;
        this.url = url;
        this.context = context;
        this.level = level;
    }

    @Override
    public void run() {
        CSVWriter writer = null;
        // The ID is the text between the first and second '='; for "watch?v=abc" this gives "abc".
        // Input without '=' throws ArrayIndexOutOfBoundsException and the run ends there.
        String videoId = this.url.split("=")[1];
        String file264Path = Environment.getExternalStorageDirectory() + "/revealer/VideoUrl/stimulate_mode_urls/" + "264" + "/" + videoId + ".csv";
        String fileVp9Path = Environment.getExternalStorageDirectory() + "/revealer/VideoUrl/stimulate_mode_urls/" + "vp9" + "/" + videoId + ".csv";
        // Both files must pass isCsvValid; a single valid file still leads to a refetch and
        // rewrite.
        boolean csvCached = this.fetcher.isCsvValid(file264Path) && this.fetcher.isCsvValid(fileVp9Path);
        if (!csvCached) {
            String test = this.fetcher.fetchPage(this.fetcher.infoUrlPrefix + videoId);
            int i;
            // The fields are split on '&'. The last field containing each key wins, and substring
            // keeps the key itself, so adaptiveFmts starts with "adaptive_fmts=". An empty
            // response from a failed fetch yields no fields, so adaptiveFmts stays null.
            String[] tempArray = test.split("&");
            String adaptiveFmts = null;
            String urlEncodedFmtStreamMap = null;
            for (i = 0; i < tempArray.length; i++) {
                if (tempArray[i].indexOf("adaptive_fmts=") != -1) {
                    adaptiveFmts = tempArray[i].substring(tempArray[i].indexOf("adaptive_fmts="));
                }
                if (tempArray[i].indexOf("url_encoded_fmt_stream_map=") != -1) {
                    urlEncodedFmtStreamMap = tempArray[i].substring(tempArray[i].indexOf("url_encoded_fmt_stream_map="));
                }
            }
            if (adaptiveFmts == null || adaptiveFmts.equals("")) {
                if (this.context != null) {
                    new Handler(Looper.getMainLooper()).post(new FailDialogRunnable(this));
                }
            } else {
                // Streams from both fields are concatenated. parseStreams catches any exception
                // and returns what it collected, so a null or malformed second field adds no rows.
                List<HashMap<String, String>> streams = new ArrayList<>();
                this.fetcher.parseStreams(adaptiveFmts);
                streams.addAll(this.fetcher.parseStreams(adaptiveFmts));
                streams.addAll(this.fetcher.parseStreams(urlEncodedFmtStreamMap));
                List<String[]> allList = new ArrayList<>();
                CSVWriter writer2 = null;
                // A FileWriter fails when its 264 or vp9 folder does not exist; that writer then
                // stays null and its file is skipped below. Row building still runs.
                try {
                    writer = new CSVWriter(new FileWriter(new File(file264Path)), ',');
                    writer2 = new CSVWriter(new FileWriter(new File(fileVp9Path)), ',');
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<String> dataItem = new ArrayList<>();
                dataItem.add("itag");
                dataItem.add("clen");
                dataItem.add("dur");
                dataItem.add("bitrate");
                allList.add(dataItem.toArray(new String[dataItem.size()]));
                List<String> itags = new ArrayList();
                // Each stream becomes one row in header order. The map key is "duration" while the
                // column is named dur.
                for (i = 0; i < streams.size(); i++) {
                    HashMap<String, String> stream = streams.get(i);
                    itags.add(stream.get("itag"));
                    List<String> dataItem2 = new ArrayList();
                    dataItem2.add((String) stream.get("itag"));
                    dataItem2.add((String) stream.get("clen"));
                    dataItem2.add((String) stream.get("duration"));
                    dataItem2.add((String) stream.get("bitrate"));
                    allList.add(dataItem2.toArray(new String[dataItem2.size()]));
                }
                // All required itags present: a second check against allItags, which adds 264 and
                // 271, picks the 1080 dialog when either is missing and the 2k dialog when both
                // are present. Both CSVs get the same rows.
                if (itags.containsAll(this.fetcher.requiredItags)) {
                    if (!itags.containsAll(this.fetcher.allItags)) {
                        if (this.context != null) {
                            new Handler(Looper.getMainLooper()).post(new Test1080DialogRunnable(this));
                        }
                    } else if (this.context != null) {
                        new Handler(Looper.getMainLooper()).post(new Test2kDialogRunnable(this));
                    }
                    if (writer != null) {
                        writer.writeAll(allList);
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (writer2 != null) {
                        writer2.writeAll(allList);
                        try {
                            writer2.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Both FileWriters above have already created or truncated the files, so they
                    // are deleted here rather than left empty or stale.
                    if (this.context != null) {
                        new Handler(Looper.getMainLooper()).post(new MissingItagsDialogRunnable(this));
                    }
                    if (this.context != null && this.level > 1) {
                        new Handler(Looper.getMainLooper()).post(new OneValidDialogRunnable(this));
                    }
                    File csv1 = new File(file264Path);
                    if (csv1.exists()) {
                        csv1.delete();
                    }
                    File csv2 = new File(fileVp9Path);
                    if (csv2.exists()) {
                        csv2.delete();
                    }
                }
            }
        }
    }
}
