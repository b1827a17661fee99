/*
 * Plays a video through a Vitamio VideoView inside the host's FrameLayout and feeds playback
 * events to a VideoParamRecorder. bindView inflates the layout and wires the view, registering
 * this object for completion, info, buffering and prepare events, plus a MediaPrepareCallback for
 * the pre-open step. Buffering updates pause and resume playback around an empty buffer.
 * Completion or stop closes the stats and hands the filled VideoInfo to the callback from
 * onAttachHandler, so both attach methods must be called before bindView.
 */
package com.norvedor.videoplayers;

import android.content.Context;
import android.net.TrafficStats;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralverix.externInterfaces.VideoInfoCallback;
import com.ralverix.externInterfaces.VideoInfoListener;
import com.ralverix.externInterfaces.ViewBinder;
import com.taldevio.Config;
import com.lorsavan.adapter.kqimeter.StatusData;
import com.norvedor.cadence.PlayStopper;
import com.norvedor.buffering.stats.PlaybackSnapshot;
import com.norvedor.buffering.stats.VideoInfoFiller;
import com.norvedor.buffering.stats.VideoParamRecorder;
import com.norvedor.traffic.TrafficCounter;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.filelog.Logger;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import mlab.android.speedvideo.operator.R;

public class VitamioVideoPlayer implements ViewBinder, PlayStopper, OnBufferingUpdateListener, OnCompletionListener, OnInfoListener, OnPreparedListener {

	static final String TAG = VitamioVideoPlayer.class.getName();

	private View rootView;
	private VideoView videoView;
	private View loadingView;

	/**
	 * Shared with MediaPrepareCallback, which stamps its start-create time; delivered to the end
	 * callback when playback stops.
	 */
	VideoInfo videoInfo = new VideoInfo();
	private ProfileVideoInfo uiCallback;
	private boolean ended = false;
	private Context context;
	VideoInfoListener progressListener;
	VideoParamRecorder statsCollector;
	private VideoInfoCallback playbackEndListener;
	StatusData testRecord = new StatusData();

	/**
	 * Fills VideoInfo from the UI callback, creates the recorder, then points the VideoView at the
	 * real URL and registers the listeners. It must run after inflateVideoLayout, because the
	 * surface and loading views are looked up inside the inflated layout.
	 */
	private void setupVideoView() {
		String url = uiCallback.getRealUrl();

		VideoInfoFiller infoFiller = new VideoInfoFiller(context);
		infoFiller.setVideoInfo(videoInfo);
		infoFiller.fillFromSource(uiCallback);

		videoInfo.setOriginalUrl(uiCallback.getOriginalUrl());
		videoInfo.setVideoEncoding("H.264");

		// A fresh recorder for each bind; it takes progressListener as it is at this moment, so
		// onAttachFragment has to come first.
		statsCollector = new VideoParamRecorder(context);
		statsCollector.setListener(progressListener);
		statsCollector.setVideoInfo(videoInfo);

		io.vov.vitamio.Vitamio.isInitialized(context);
		videoView = (VideoView) rootView.findViewById(R.id.surface_view);
		loadingView = rootView.findViewById(R.id.video_loading);

		if (Config.enableAutoSync) {

		}

		// Only plain http: URLs go through setVideoURI; https and local paths use setVideoPath.
		if (url.startsWith("http:")) {
			videoView.setVideoURI(Uri.parse(url));
		} else {
			videoView.setVideoPath(url);
		}

		videoView.setMediaController(new MediaController(context));
		videoView.requestFocus();
		videoView.setOnCompletionListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnBufferingUpdateListener(this);
		videoView.setOnPreparedListener(this);

		videoView.setDebugBeforeVitamioOpenFile(new MediaPrepareCallback(this));
	}

	/**
	 * Replaces whatever the root held with the videoview layout, filling it; a root that is not a
	 * FrameLayout throws ClassCastException.
	 */
	private void inflateVideoLayout() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View videoLayout = inflater.inflate(R.layout.videoview, null);

		LinearLayout.LayoutParams videoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		((FrameLayout) rootView).removeAllViews();
		((FrameLayout) rootView).addView(videoLayout, videoLayoutParams);
	}

	/**
	 * Shared end path for stop() and completion: it closes stats, marks the player ended, releases
	 * the view and then delivers videoInfo. Nulling the view turns later pause, start and
	 * isPlaying checks into no-ops.
	 */
	private void stopPlayback() {
		Log.i(TAG, "VitamioVideoPlayer - endVideoPlay");
		statsCollector.onDestroy();
		ended = true;
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}

		playbackEndListener.onVideoInfoReady(videoInfo);
	}

	private void pausePlayer() {
		if (videoView != null)
			videoView.pause();
	}

	private void startPlayer() {
		if (videoView != null)
			videoView.start();
	}

	private boolean isPlayerPlaying() {
		return videoView != null && videoView.isPlaying();
	}

	@Override
	public void stop() {
		stopPlayback();
	}

	@Override
	public void bindView(View rootView, ProfileVideoInfo uiCallback) {
		this.rootView = rootView;
		this.uiCallback = uiCallback;
		this.context = rootView.getContext();
		inflateVideoLayout();
		setupVideoView();
	}

	@Override
	public void onAttachFragment(VideoInfoListener videoInfoListener) {
		this.progressListener = videoInfoListener;
	}

	@Override
	public void onAttachHandler(VideoInfoCallback eventHandler) {
		this.playbackEndListener = eventHandler;
	}

	@Override
	public boolean isStopped() {
		return ended;
	}

	/**
	 * Every update goes to the recorder first, and the pause/resume rule applies only after
	 * initial buffering. At 0% it pauses and shows the loading view. It resumes only if it paused
	 * this way and the percent is 63 to 93: for example, 0 then 70 resumes here, while 0 then 95
	 * leaves restarting to MEDIA_INFO_BUFFERING_END in onInfo.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer player, int i) {
		statsCollector.onBufferingUpdate(new PlaybackSnapshot(player, true), i);
		if (!statsCollector.isInitialBuffering()) {
			if (i <= 0) {
				Logger.getInstance().log(TAG, "Playing State: buffer is 0%, stop playing and start buffer");

				if (isPlayerPlaying()) {
					pausePlayer();
				}
				bufferingPaused = true;
				loadingView.setVisibility(View.VISIBLE);
			}
			if (i >= 63 && i < 94 && bufferingPaused) {
				Logger.getInstance().log(TAG, "Playing State: buffer is larger than 62.5%, start playing i = " + i);
				if (!isPlayerPlaying()) {
					startPlayer();
				}

				bufferingPaused = false;
				loadingView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Set only by a 0% pause above and cleared only by the resume above; onInfo's restart leaves
	 * it unchanged.
	 */
	private boolean bufferingPaused = false;

	/**
	 * Reports completion before stopPlayback, so the recorder sees onComplete ahead of onDestroy.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		statsCollector.onComplete();
		stopPlayback();
	}

	/**
	 * Logs the event with the received-byte count for the site's UID, forwards it to the recorder,
	 * and on buffering end restarts playback and hides the loading view. It returns true for every
	 * event, marking all of them as handled.
	 */
	@Override
	public boolean onInfo(MediaPlayer player, int what, int extra) {
		Logger.getInstance().log(TAG, "MEDIA_INFO: " + what + " " + extra + ", currentTraffic: "
				+ TrafficStats.getUidRxBytes(TrafficCounter.getUidForWebsite(videoInfo.getWebsiteName())));

		statsCollector.onInfo(what, extra);

		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Logger.getInstance().log(TAG, "MEDIA_INFO_BUFFERING_START, buffersize: " + player.getBufferProgress() + "%");
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Logger.getInstance().log(TAG, "MEDIA_INFO_BUFFERING_END, buffersize: " + player.getBufferProgress() + "% " + player.getMetadata()
					+ ", currentTraffic: " + TrafficStats.getUidRxBytes(TrafficCounter.getUidForWebsite(videoInfo.getWebsiteName())));
			if (!isPlayerPlaying()) {
				startPlayer();
			}

			loadingView.setVisibility(View.GONE);
			break;
		}

		return true;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		statsCollector.onPrepared(new PlaybackSnapshot(player));
	}

}
