// Stand-in for the Vitamio player SDK's io.vov.vitamio.MediaPlayer. It decodes nothing and shows no
// picture: it fetches the data source (HTTP, or a local file) to the end on a worker thread and reports
// on the main thread what it really receives: onPrepared when the first bytes arrive, then
// MEDIA_INFO_BUFFERING_START, onBufferingUpdate with the share read of the length that the server
// gives, MEDIA_INFO_BUFFERING_END once everything is read. Before onPrepared, as a player does before
// decoding, it reads the MP4 header that the data begins with (ftyp, then moov: mvhd's duration and a
// trak's tkhd width and height, up to the mdat box) for getVideoWidth/getVideoHeight/getDuration.
// With such a header it then plays at real time: onCompletion comes once the duration has been played
// (only time between start and pause counts); a fetch that fails or ends short leaves it buffering, stalled,
// until it is released. Without a readable header onCompletion follows the end of the fetch, and a
// failed fetch is logged and ends in onCompletion, as Vitamio's VideoView does for an error when no
// error listener is set.
package io.vov.vitamio;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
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

	/** The header is looked for in this many first bytes. */
	private static final int HEADER_LIMIT = 64 * 1024;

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
	private volatile boolean playing;
	private volatile int videoWidth;
	private volatile int videoHeight;
	private volatile long duration;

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

	/** Width from the header's tkhd (0 without a header). */
	public int getVideoWidth() {
		return videoWidth;
	}

	/** Height from the header's tkhd (0 without a header). */
	public int getVideoHeight() {
		return videoHeight;
	}

	/** Duration in ms from the header's mvhd (0 without a header). */
	public long getDuration() {
		return duration;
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
			in = new BufferedInputStream(conn.getInputStream(), HEADER_LIMIT);
			in.mark(HEADER_LIMIT);
			readHeader(new DataInputStream(in));
			in.reset();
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
			if (duration > 0 && length > 0 && read < length) {
				throw new IOException("fetch ended at " + read + " of " + length + " bytes: " + path);
			}
			bufferingUpdate(100);
			post(new Runnable() {
				@Override
				public void run() {
					info(MEDIA_INFO_BUFFERING_END);
					if (duration == 0) {
						complete();
					}
				}
			});
			if (duration > 0) {
				play();
			}
		} catch (IOException e) {
			Log.e(TAG, "fetch failed: " + path, e);
			if (duration > 0) {
				return; // stalled: it stays buffering
			}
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

	/**
	 * Reads the top-level boxes up to mdat, entering moov and trak: the first must be ftyp; mvhd gives
	 * the duration, tkhd the width and height (16.16 fixed point). Anything else leaves duration 0.
	 */
	private void readHeader(DataInputStream in) throws IOException {
		long pos = 0, timescale = 0, units = 0;
		int width = 0, height = 0;
		try {
			for (boolean first = true; pos + 8 <= HEADER_LIMIT; first = false) {
				long size = in.readInt() & 0xffffffffL;
				byte[] type = new byte[4];
				in.readFully(type);
				String name = new String(type, "US-ASCII");
				if (size < 8 || pos + size > HEADER_LIMIT && !name.equals("moov") && !name.equals("trak")
						|| first != name.equals("ftyp") || name.equals("mdat")) {
					break;
				}
				pos += 8;
				if (name.equals("moov") || name.equals("trak")) {
					continue;
				}
				if (name.equals("mvhd")) {
					boolean v1 = in.readInt() >>> 24 == 1;
					in.skipBytes(v1 ? 16 : 8);
					timescale = in.readInt() & 0xffffffffL;
					units = v1 ? in.readLong() : in.readInt() & 0xffffffffL;
					in.skipBytes((int) size - 8 - (v1 ? 32 : 20));
				} else if (name.equals("tkhd")) {
					in.skipBytes((int) size - 16);
					width = in.readInt() >> 16;
					height = in.readInt() >> 16;
				} else {
					in.skipBytes((int) size - 8);
				}
				pos += size - 8;
			}
		} catch (EOFException e) {
			return;
		}
		if (timescale > 0 && units > 0 && width > 0) {
			videoWidth = width;
			videoHeight = height;
			duration = units * 1000 / timescale;
		}
	}

	/** Plays at real time: onCompletion once the duration has been played while started, unless released first. */
	private void play() {
		long played = 0, last = System.currentTimeMillis();
		while (!released && played < duration) {
			try {
				Thread.sleep(Math.min(100, duration - played));
			} catch (InterruptedException e) {
				return;
			}
			long now = System.currentTimeMillis();
			if (playing) {
				played += now - last;
			}
			last = now;
		}
		post(new Runnable() {
			@Override
			public void run() {
				complete();
			}
		});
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
