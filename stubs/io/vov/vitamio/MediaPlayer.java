// Stand-in for the Vitamio player SDK's io.vov.vitamio.MediaPlayer. It decodes nothing and shows no
// picture: it fetches the data source (HTTP, or a local file) to the end on a worker thread and reports
// on the main thread what it really receives: onPrepared when the first bytes arrive, then
// MEDIA_INFO_BUFFERING_START, onBufferingUpdate with the share read of the length that the server
// gives, MEDIA_INFO_BUFFERING_END and onCompletion once everything is read. A failed fetch is logged and
// ends in onCompletion, as Vitamio's VideoView does for an error when no error listener is set.
package io.vov.vitamio;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class MediaPlayer {

	private static final String TAG = "MediaPlayer";

	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String path;
	private OnBufferingUpdateListener bufferingUpdateListener;
	private OnCompletionListener completionListener;
	private OnInfoListener infoListener;
	private OnPreparedListener preparedListener;
	private volatile boolean released;
	private volatile int bufferProgress;
	private volatile Map<String, List<String>> metadata;
	private boolean playing;

	public void setDataSource(String path) {
		this.path = path;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
		bufferingUpdateListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnInfoListener(OnInfoListener l) {
		infoListener = l;
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		preparedListener = l;
	}

	/** Starts the fetch; the results arrive through the listeners. */
	public void prepareAsync() {
		new Thread("MediaPlayer fetch") {
			@Override
			public void run() {
				fetch();
			}
		}.start();
	}

	public void start() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	/** Stops the fetch; no listener is called after this. */
	public void release() {
		released = true;
		playing = false;
	}

	/** Percent of the server's length read so far. */
	public int getBufferProgress() {
		return bufferProgress;
	}

	/** The response headers of the fetch (null before the connection answers). */
	public Map<String, List<String>> getMetadata() {
		return metadata;
	}

	private void fetch() {
		InputStream in = null;
		try {
			URL url = path.contains("://") ? new URL(com.norvedor.net.BackendAddress.rewrite(path)) : new File(path).toURI().toURL();
			URLConnection conn = url.openConnection();
			if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() >= 400) {
				throw new IOException("HTTP " + ((HttpURLConnection) conn).getResponseCode() + " for " + path);
			}
			metadata = conn.getHeaderFields();
			long length = conn.getContentLength();
			in = conn.getInputStream();
			byte[] buf = new byte[8192];
			long read = 0;
			int n;
			while (!released && (n = in.read(buf)) != -1) {
				if (read == 0 && n > 0) {
					post(new Runnable() {
						@Override
						public void run() {
							if (preparedListener != null) {
								preparedListener.onPrepared(MediaPlayer.this);
							}
							info(MEDIA_INFO_BUFFERING_START);
						}
					});
				}
				read += n;
				if (length > 0) {
					bufferingUpdate((int) (read * 100 / length));
				}
			}
			if (released) {
				return;
			}
			if (read == 0) {
				throw new IOException("no data from " + path);
			}
			bufferingUpdate(100);
			post(new Runnable() {
				@Override
				public void run() {
					info(MEDIA_INFO_BUFFERING_END);
					complete();
				}
			});
		} catch (IOException e) {
			Log.e(TAG, "fetch failed: " + path, e);
			post(new Runnable() {
				@Override
				public void run() {
					complete();
				}
			});
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// closing only
				}
			}
		}
	}

	private void bufferingUpdate(final int percent) {
		if (percent == bufferProgress) {
			return;
		}
		bufferProgress = percent;
		post(new Runnable() {
			@Override
			public void run() {
				if (bufferingUpdateListener != null) {
					bufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, percent);
				}
			}
		});
	}

	private void info(int what) {
		if (infoListener != null) {
			infoListener.onInfo(this, what, 0);
		}
	}

	private void complete() {
		playing = false;
		if (completionListener != null) {
			completionListener.onCompletion(this);
		}
	}

	/** Runs r on the main thread unless the player has been released by then. */
	private void post(final Runnable r) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!released) {
					r.run();
				}
			}
		});
	}
}
