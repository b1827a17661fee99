/*
 * Records timestamped player events in one list for a playback session and, on destroy, hands them
 * to the session's VideoInfo. setVideoInfo must be called before logPlayerDestroy. That method
 * serializes the whole list to JSON and, for the "youtube" site, runs YouTubeSegmentAnalyzer over
 * the same list. The list is never cleared, so a create after a destroy appends to the earlier
 * session's events.
 */
package com.norvedor.events;

import com.google.gson.Gson;
import com.norvedor.entity.VideoInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerEventLogger {
    private VideoInfo videoInfo;
    /**
     * A CopyOnWriteArrayList lets events be added while the analyzer iterates, since each iterator
     * sees a snapshot taken when it started.
     */
    private CopyOnWriteArrayList<EventEntry> events = new CopyOnWriteArrayList<>();
    /**
     * Set by destroy and cleared by create. Only segment logging checks it, so segments reported
     * after a destroy are dropped.
     */
    private boolean ended = false;

    public void logPlayerCreate() {
        ended = false;
        EventEntry entry = new EventEntry();
        entry.type = "ePlayerCreate";
        entry.time = System.currentTimeMillis() + "";
        events.add(entry);
    }

    public void logPlayerDestroy() {
        ended = true;
        EventEntry entry = new EventEntry();
        entry.type = "ePlayerDestroy";
        entry.time = System.currentTimeMillis() + "";
        events.add(entry);

        videoInfo.setHDVerifyDetail(new Gson().toJson(events));

        if (videoInfo.getWebsiteName() != null && videoInfo.getWebsiteName().equals("youtube")) {
            new YouTubeSegmentAnalyzer(events).analyze(videoInfo);
        }
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void logYouTubeSegment(FormatInfo formatInfo, long time) {
        if(!ended){
            EventEntry entry = new EventEntry();
            entry.type = "eYouTubeSegment";
            entry.data = new Gson().toJson(formatInfo);
            // A caller-supplied time above zero is kept; zero or a negative value falls back to
            // the current clock.
            if (time > 0)
                entry.time = time + "";
            else
                entry.time = System.currentTimeMillis() + "";
            events.add(entry);
        }
    }

    public void logMpdFinishLoading(String data, long time) {
        EventEntry entry = new EventEntry();
        entry.type = "eMPDFinishLoading";
        if (time > 0)
            entry.time = time + "";
        else
            entry.time = System.currentTimeMillis() + "";
        events.add(entry);
    }

    public void logFirstBufferEnd() {
        EventEntry entry = new EventEntry();
        entry.type = "eFirstBufferEnd";
        entry.time = System.currentTimeMillis() + "";
        events.add(entry);
    }

    public void logRebufferStart() {
        EventEntry entry = new EventEntry();
        entry.type = "eRebufferStart";
        entry.time = System.currentTimeMillis() + "";
        events.add(entry);
    }

    public void logRebufferEnd() {
        EventEntry entry = new EventEntry();
        entry.type = "eRebufferEnd";
        entry.time = System.currentTimeMillis() + "";
        events.add(entry);
    }
}
