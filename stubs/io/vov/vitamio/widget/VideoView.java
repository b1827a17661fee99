// Stand-in for the Vitamio player SDK's io.vov.vitamio.widget.VideoView, in the app maker's modified
// build that takes a PrepareCallback (setDebugBeforeVitamioOpenFile). It shows no picture: it hands the
// URL to the stand-in io.vov.vitamio.MediaPlayer, which fetches it and reports what it receives. As in
// Vitamio, the file is opened after the caller has set everything up (there: when the surface is
// created; here: on the next main-thread turn), and the PrepareCallback runs just before the opening.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.norvedor.callback.PrepareCallback;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {

	private Uri uri;
	private MediaPlayer mediaPlayer;
	private MediaController mediaController;
	private PrepareCallback prepareCallback;
	private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnInfoListener infoListener;
	private MediaPlayer.OnPreparedListener preparedListener;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		this.uri = uri;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				openVideo();
			}
		});
	}

	private void openVideo() {
		if (uri == null) {
			return;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (prepareCallback != null) {
			prepareCallback.onPrepare();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnInfoListener(infoListener);
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setDataSource(uri.toString());
		mediaPlayer.prepareAsync();
	}

	public void setMediaController(MediaController controller) {
		this.mediaController = controller;
	}

	public void setDebugBeforeVitamioOpenFile(PrepareCallback callback) {
		this.prepareCallback = callback;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		bufferingUpdateListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		infoListener = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	/** Stops the fetch (or the opening still to come); no listener is called after this. */
	public void stopPlayback() {
		uri = null;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
