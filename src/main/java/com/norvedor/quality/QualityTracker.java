/*
 * Records a video session's adaptive-quality history as two lists, then turns them into CSV text
 * on a VideoInfo. Player callbacks feed onPlayerStateChange and onQualityChange, which append
 * StateChange rows. Segment data reaches the segments list either from request URLs through
 * onSegmentUrl or from a per-video CSV file through loadSegmentsCsv. flushReports writes both
 * lists into the VideoInfo given by setVideoInfo and sets the reported flag, after which the three
 * callbacks drop input. When Config.enableProbeX is on and the network type is "PROBE", each
 * recorded state or quality row is also pushed to VideoTestManager through one reused StatusData.
 */
package com.norvedor.quality;

import android.util.Log;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.ralverix.uistatesImpl.ytplayer.YouTubeResolutionHelper;
import com.taldevio.Config;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.adapter.kqimeter.StatusData;
import com.norvedor.d.videoconf.VideoUrlLoader;
import com.norvedor.entity.VideoInfo;
import com.norvedor.events.FormatInfo;
import com.norvedor.ui.dashtest.ItagLists;
import com.norvedor.ui.dashtest.UrlUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Collect the adaptive quality statistics from UI
 */
public class QualityTracker {
    private static final String TAG = QualityTracker.class.getName();
    /**
     * Target of flushReports and of height updates; both are skipped while it is null, so it must
     * be set before flushReports for the CSV text to land anywhere.
     */
    private VideoInfo videoInfo;

    /**
     * Set on the first player state 1 and never cleared; until then neither state nor quality rows
     * are recorded.
     */
    private boolean playbackStarted = false;
    /**
     * True only while the last accepted player state was 1; onQualityChange ignores changes while
     * it is false.
     */
    private boolean playing = false;
    /**
     * Set by flushReports; once true, the player and segment callbacks return without recording.
     */
    private boolean reported = false;
    private int currentHeight = 0;
    /**
     * One instance is refilled and handed to VideoTestManager on every probe dispatch, so the
     * previous values are overwritten each time.
     */
    private StatusData probeRecord=new StatusData();
    private List<StateChange> stateChanges = new ArrayList<>();
    private List<FormatInfo> segments = new ArrayList<>();

    public QualityTracker() {
    }

    /**
     * Maps a quality label to a pixel height by substring, and the first match wins: "hd1080"
     * gives 1080, "large" gives 480 and "highres" gives 2160. Null, empty or unknown labels give
     * 0, which callers treat as "ignore".
     */
    private int heightFromLabel(String label) {
        int result = 0;
        if (label != null && !label.equals("")) {
            if (label.contains("1080")) {
                result = 1080;
            } else if (label.contains("1440")) {
                result = 1440;
            } else if (label.contains("720")) {
                result = 720;
            } else if (label.contains("large")) {
                result = 480;
            } else if (label.contains("medium")) {
                result = 360;
            } else if (label.contains("small")) {
                result = 240;
            } else if (label.contains("tiny")) {
                result = 144;
            } else if (label.contains("highres")) {
                result = 2160;
            }
        }

        return result;
    }

    /**
     * Marks the tracker as reported even when videoInfo is null; in that case the built CSV text
     * is discarded and later events are still blocked. Each table is a header line followed by one
     * line per row, in insertion order.
     */
    public void flushReports() {
        reported = true;

        StringBuilder builder = new StringBuilder();
        builder.append(StateChange.csvHeader());
        if (stateChanges != null) {
            for (int i=0; i<stateChanges.size(); i++) {
                builder.append(stateChanges.get(i).toCsv());
            }
        }
        if (videoInfo != null) {
            videoInfo.setAdaptiveStateChangeInfoList(builder.toString());
        }

        builder = new StringBuilder();
        builder.append(FormatInfo.getCsvHeader());
        if (segments != null) {
            for (int i=0; i<segments.size(); i++) {
                builder.append(segments.get(i).toCsvLine());
            }
        }
        if (videoInfo != null) {
            videoInfo.setSegmentInfoList(builder.toString());
        }
    }

    public void setVideoInfo(VideoInfo info) {
        videoInfo = info;
    }

    /**
     * Appends segments read from a local CSV file. The path is a directory chosen from the test
     * settings, then "vp9" or "264" by device VP9 support, then "/", vid and ".csv". Unlike
     * onSegmentUrl it does not check the reported flag, and it never clears the list, so calling
     * it twice duplicates rows.
     */
    public void loadSegmentsCsv(String vid) {
        if (vid != null && !vid.equals("")) {
            boolean isVp9 = YouTubeResolutionHelper.supportsVp9();
            String host = null;
            // Probe/IBS mode uses the fallback directories; otherwise the override setting takes
            // precedence over the local video server setting.
            if (TestSettingPrefsActivity.isIbsOrProbe()) {
                if(TestSettingPrefsActivity.isOverrideEnabled())
                {
                    host = VideoUrlLoader.fallbackLiveStimulateDir;
                } else {
                    host = VideoUrlLoader.fallbackStimulateDir;
                }
            } else {
                if(TestSettingPrefsActivity.isOverrideEnabled())
                {
                    host = VideoUrlLoader.liveStimulateUrlDir;
                } else if (TestSettingPrefsActivity.isLocalVideoServer()) {
                    host = VideoUrlLoader.stimulateUrlDir;
                } else {
                    host = VideoUrlLoader.stimulateModeDir;
                }
            }

            String vcodecDir = isVp9 ? "vp9" : "264";
            String csvUrl = host + vcodecDir + "/" + vid + ".csv";
            File file = new File(csvUrl);
            FileReader fr = null;
            BufferedReader reader = null;
            try {
                 fr = new FileReader(file);
                 reader = new BufferedReader(fr);
                String line = "";
                // The first line is discarded without being checked; on an empty file the loop
                // below ends at once.
                reader.readLine(); // first line is header

                while ((line = reader.readLine()) != null) {
                    // Quotes are stripped so quoted numbers parse; the columns are itag, content
                    // length, duration and bitrate.
                    if (line.contains("\"")) {
                        line = line.replaceAll("\"", "");
                    }
                    String[] arr = line.split(",");
                    String itag = arr[0].trim();
                    FormatInfo fi = new FormatInfo("");
                    // A short row or a non-numeric value throws out of the loop, so the rest of
                    // the file is skipped while the rows already added stay.
                    fi.setItag(Integer.parseInt(itag));
                    fi.setContentLength(Integer.parseInt(arr[1].trim()));
                    fi.setDuration(Double.parseDouble(arr[2].trim()));
                    fi.setBitrate(Double.parseDouble(arr[3].trim()));
                    String encoding = ItagLists.itagEncodingMap.get(itag);
                    fi.setEncoding(encoding);

                    // Only rows whose itag encoding contains the device codec string are kept;
                    // itags missing from the encoding map are dropped.
                    if (encoding != null && encoding.toLowerCase().contains(isVp9 ? "vp9" : "264")) {
                        // The lists are checked in ascending order, so an itag present in several
                        // lists ends with the highest height; one in no list keeps whatever
                        // resolution FormatInfo starts with.
                        if (ItagLists.itag144List.contains(itag)) {
                            fi.setResolution(144);
                        }
                        if (ItagLists.itag240List.contains(itag)) {
                            fi.setResolution(240);
                        }
                        if (ItagLists.itag360List.contains(itag)) {
                            fi.setResolution(360);
                        }
                        if (ItagLists.itag480List.contains(itag)) {
                            fi.setResolution(480);
                        }
                        if (ItagLists.itag720List.contains(itag)) {
                            fi.setResolution(720);
                        }
                        if (ItagLists.itag1080List.contains(itag)) {
                            fi.setResolution(1080);
                        }
                        if (ItagLists.itag1440List.contains(itag)) {
                            fi.setResolution(1440);
                        }
                        if (ItagLists.itag2160List.contains(itag)) {
                            fi.setResolution(2160);
                        }
                        getSegments().add(fi);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                 if(fr !=null){
                     try {
                         fr.close();
                     } catch (IOException e) {
                         e.printStackTrace();
                     }
                 }
                 if(reader!=null){
                     try {
                         reader.close();
                     } catch (IOException e) {
                         e.printStackTrace();
                     }
                 }
            }
        } else {
            Log.i(TAG, "onYouTubeSegmentInfo input videoId is null");
        }
    }

    /**
     * Records a quality change only while playback has started, the player is playing and the
     * report is not yet flushed; an empty or unknown label adds nothing. The row is stored with
     * state 1, the same value a playing state row uses, and the new height is copied to videoInfo.
     */
    public void onQualityChange(String label, long time) {
        //当前状态为质量变化
        Log.i(TAG, "onPlayBackQualityChange to: " + label + ", at time:" + time);
        // Non-positive times are replaced by the current wall-clock time; the other callbacks use
        // the same rule.
        if (time <= 0) time = System.currentTimeMillis();

        if (!reported && playbackStarted && playing && label != null) {
            int resolution = 0;
            try {
                if (!label.equals("")) {
                    resolution = heightFromLabel(label);
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (resolution != 0) {
                currentHeight = resolution;
                StateChange stateChange = new StateChange();
                stateChange.setState(1);
                stateChange.setResolution(currentHeight);
                stateChange.setTimestamp(time);
                getStateChanges().add(stateChange);
                if(Config.enableProbeX
                &&VideoTestManager.getInstance().getNetworkType().equals("PROBE"))
                {
                    probeRecord.setStatusCode(4);
                    probeRecord.setStatusDetail(""+stateChange.getTimestamp());
                    probeRecord.setStatusExtra(""+stateChange.getResolution());
                    probeRecord.setStatusText("7");
                    VideoTestManager.getInstance().setKqiMeter(probeRecord);
                    VideoTestManager.getInstance().dispatchAction(4);
                }
                if (videoInfo != null) videoInfo.setHeight(currentHeight);
            }
        }
    }

    /**
     * Accepts only numeric states 1 and 3 with a recognised quality label. A state of "abc" throws
     * before the label is read, so resolution stays 0 and the method returns at the first check. A
     * state 3 before any state 1 still updates playing and currentHeight but adds no row.
     */
    public void onPlayerStateChange(String state, String quality, long time) {
        //当前状态为各个阶段的变化
        Log.i(TAG,"onPlayerStateChange: " + state + ", quality:" + quality+",time:"+time);
        if (time <= 0) time = System.currentTimeMillis();

        if (!reported && state != null && quality != null) {
            int playerState = 0;
            int resolution = 0;
            try {
                playerState = Integer.parseInt(state);
                resolution = heightFromLabel(quality);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (resolution == 0) {
                return;
            }

            if (playerState != 1 && playerState != 3) {
                // ignore
                return;
            }

            if (!playbackStarted && playerState == 1) {
                // only record after playing
                playbackStarted = true;
            }

            // A state 3 sets playing to false, which makes onQualityChange drop changes until the
            // next state 1.
            playing = playerState == 1;
            currentHeight = resolution;

            StateChange stateChange = new StateChange();
            stateChange.setState(playerState);
            stateChange.setResolution(currentHeight);
            stateChange.setTimestamp(time);
            if (playbackStarted) {
                getStateChanges().add(stateChange);
                if(Config.enableProbeX
                &&VideoTestManager.getInstance().getNetworkType().equals("PROBE"))
                {
                    probeRecord.setStatusCode(4);
                    probeRecord.setStatusDetail(""+stateChange.getTimestamp());
                    probeRecord.setStatusExtra(""+stateChange.getResolution());
                    probeRecord.setStatusText("7");
                    VideoTestManager.getInstance().setKqiMeter(probeRecord);
                    VideoTestManager.getInstance().dispatchAction(4);
                }
            }
        }
    }

    public List<StateChange> getStateChanges() {
        return stateChanges;
    }

    /**
     * Adds one segment for each request URL that carries itag, clen and dur query parameters,
     * regardless of codec. Bitrate is clen*8/dur/1024: clen 1048576 with dur 4.0 gives 2048.
     */
    public void onSegmentUrl(String url, long time) {
        if (time <= 0) time = System.currentTimeMillis();

        if (!reported) {
            if (url == null || !url.contains("itag") ||
                    !url.contains("clen") || !url.contains("dur")) {
                // ignore invalid url
                Log.i(TAG, "url segment 格式不规范：" + url);
                return;
            }

            String itag = "";
            int itagValue = 0;
            int clen = 0;
            double durationSec = 0;
            try {
                itag = UrlUtils.getQueryParam(url, "itag");
                String clenStr = UrlUtils.getQueryParam(url, "clen");
                String durStr = UrlUtils.getQueryParam(url, "dur");
                itagValue = Integer.parseInt(itag);
                clen = Integer.parseInt(clenStr);
                durationSec = Double.parseDouble(durStr);
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure, including a clen beyond int range, forces the duration to 0,
                // so the check below rejects the URL even if some values parsed.
                durationSec = 0;
            }

            if (itagValue == 0 || clen == 0 || durationSec <= 0) {
                Log.i(TAG, "url segment 格式不规范：" + url);
                return;
            }

            FormatInfo fi = new FormatInfo(url);
            fi.setItag(itagValue);
            fi.setContentLength(clen);
            fi.setDuration(durationSec);
            fi.setBitrate(clen * 8.0 / durationSec / 1024.0);
            String encoding = ItagLists.itagEncodingMap.get(itag);
            fi.setEncoding(encoding);
            if (ItagLists.itag144List.contains(itag))
                fi.setResolution(144);
            if (ItagLists.itag240List.contains(itag))
                fi.setResolution(240);
            if (ItagLists.itag360List.contains(itag))
                fi.setResolution(360);
            if (ItagLists.itag480List.contains(itag))
                fi.setResolution(480);
            if (ItagLists.itag720List.contains(itag))
                fi.setResolution(720);
            if (ItagLists.itag1080List.contains(itag))
                fi.setResolution(1080);
            if (ItagLists.itag1440List.contains(itag))
                fi.setResolution(1440);
            if (ItagLists.itag2160List.contains(itag))
                fi.setResolution(2160);
            getSegments().add(fi);
        }
    }

    /**
     * Returns the live list rather than a copy; anything added through it shows up in
     * flushReports.
     */
    public List<FormatInfo> getSegments() {
        return segments;
    }
}
