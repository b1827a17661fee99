/*
 * Drives one YouTube playback test inside a host activity and reports its measurements. bindView
 * creates a stats recorder, places the player fragment in the bound view and starts it with a
 * PlayerInitListener. That listener calls startVideoPlayback, which wires state and playback
 * listeners around the shared VideoInfo and loads the video. stop, or an initialization error,
 * leads to endVideoPlay, which marks the test finished, hands VideoInfo to the callback and
 * schedules releasePlayer one second later. setActivity, onAttachFragment and onAttachHandler must
 * run before bindView, because the fragment transaction, the recorder's listener and the final
 * callback depend on them.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralverix.externInterfaces.VideoInfoCallback;
import com.ralverix.externInterfaces.VideoInfoListener;
import com.ralverix.externInterfaces.ViewBinder;
import com.ralverix.externInterfaces.chiba.VideoQoeMonitor;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.cadence.PlayStopper;
import com.norvedor.buffering.stats.VideoParamRecorder;
import com.norvedor.entity.VideoInfo;
import com.norvedor.ui.dashtest.UrlUtils;
import com.norvedor.ui.profile.ProfileVideoInfo;

import mlab.android.speedvideo.operator.R;

public class YouTubePlayerController implements ViewBinder, PlayStopper {

  static final String TAG = YouTubePlayerController.class.getName();

  private ProfileVideoInfo videoSource;
  private VideoParamRecorder statsRecorder;
  private com.google.android.youtube.player.m playerFragment;
  Context context;
  private Activity activity;
  private View rootView;
  /**
   * The single record shared with the recorder, both player listeners and LatencyTracker, and the
   * one the callback finally receives.
   */
  private VideoInfo videoInfo = new VideoInfo();
  /**
   * Set to true in endVideoPlay; isStopped reports it, and FullscreenListener reads it to suppress
   * its hint.
   */
  boolean finished = false;

  private VideoInfoListener listener;

  private VideoInfoCallback callback;
  /**
   * Created along with the controller, so it binds to the looper of the constructing thread, and
   * stop's message is handled on that thread.
   */
  private Handler handler = new ActivityMessageHandler(this);

  com.google.android.youtube.player.f youTubePlayer;

  private LatencyTracker latencyTracker;


  /**
   * Rounds to the nearest pixel by adding 0.5 before truncating; at density 1.5, 5 dp gives 7.5 +
   * 0.5 = 8.
   */
  public static int dpToPx(Context ctx, float dp) {
    final float scale = ctx.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  void startVideoPlayback(final com.google.android.youtube.player.f singleYTPlayer) {
    statsRecorder.setVideoInfo(videoInfo);

    videoInfo.setOriginalUrl(videoSource.getOriginalUrl());
    videoInfo.setIsStimulationMode(1);
    videoInfo.setUse8RTTInYouTubeOTTMode(TestSettingPrefsActivity
        .getYtRttMode());
    videoInfo.setIsUseOTTBufferInYouTubeOTTMode(TestSettingPrefsActivity
        .isYtUseOttBuffer() ? 1 : 0);
    videoInfo.setUEResolution(UrlUtils.getScreenMinSize(context));
    this.latencyTracker = new LatencyTracker(videoInfo);

    PlayerStateListener stateListener = new PlayerStateListener(
        context, singleYTPlayer, videoInfo, listener, callback,
        statsRecorder, latencyTracker, this);

    singleYTPlayer.a(stateListener);


    PlaybackListener playbackListener = new PlaybackListener(
        context, singleYTPlayer, videoInfo, listener, callback,
        statsRecorder, latencyTracker);
    singleYTPlayer.a(playbackListener);
    singleYTPlayer.a(8);

    singleYTPlayer.a(true);

    // on full screen listener
    singleYTPlayer.a(new FullscreenListener(this));

    // The skipped length is the 31-character http prefix plus one, 32 in all. That equals the
    // https form of the prefix, so for an https watch URL videoUrl holds only the text after v=.
    String videoUrl = videoSource
        .getOriginalUrl()
        .substring("http://www.youtube.com/watch?v=".length() + 1);

    statsRecorder.segmentRecorder.loadSegmentsCsv(videoUrl);

    singleYTPlayer.a(videoUrl);



    Log.i(TAG, "initVideoPlayer loadVideo start: videoID: " + videoUrl);
    fillVideoInfo();
  }

  void setFullscreen(boolean isFullscreen) {

    final int HEIGHT_HEADER = 190;

    try {

      if (isFullscreen) {
        activity.findViewById(R.id.main_table_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.main_menu_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.main_title_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.vmosBarChart).setVisibility(View.GONE);
        activity.findViewById(R.id.a_back).setVisibility(View.GONE);
        activity.findViewById(R.id.a_try).setVisibility(View.GONE);
        activity.findViewById(R.id.main_video_play_parent).setVisibility(View.GONE);
        activity.findViewById(R.id.viewBottomBackground).setVisibility(View.GONE);


        RelativeLayout.LayoutParams mFrameLayoutLP = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        FrameLayout mContainerLayout = (FrameLayout) this.activity
            .findViewById(R.id.videoContrainerLayout);

        mContainerLayout.setLayoutParams(mFrameLayoutLP);

      } else {
        // Leaving fullscreen makes six of the views visible again; a_back and a_try are not shown
        // here.
        activity.findViewById(R.id.main_table_layout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.main_menu_layout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.main_title_layout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.vmosBarChart).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.main_video_play_parent).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.viewBottomBackground).setVisibility(View.VISIBLE);


        // The container returns to 190 dp tall with 5 dp side margins, placed below resultLayout;
        // at density 2.0 that is 380 px high with 10 px margins.
        RelativeLayout.LayoutParams mFrameLayoutLP = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(this.context,
            HEIGHT_HEADER));

        mFrameLayoutLP.setMargins(dpToPx(this.context, 5), 0,
            dpToPx(this.context, 5), 0);
        mFrameLayoutLP.addRule(RelativeLayout.BELOW,
            R.id.resultLayout);

        FrameLayout mContainerLayout = (FrameLayout) this.activity
            .findViewById(R.id.videoContrainerLayout);

        mContainerLayout.setLayoutParams(mFrameLayoutLP);
      }
      
    } catch (Exception e) {
      // Any failure, such as a missing view, is only printed and skips the remaining steps, so
      // views already changed stay changed.
      e.printStackTrace();

    }

  }

  private void addPlayerFragment() {
   try {
    FrameLayout mContainerLayout;

    LayoutInflater mInflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    View mYoutubeRootView = mInflater.inflate(
        R.layout.video_youtube_player_view, null);

   
    FragmentManager f = activity.getFragmentManager();
    FragmentTransaction ft = f.beginTransaction();
    playerFragment = new com.google.android.youtube.player.m();

    ft.add(R.id.youtube_fragment,
        playerFragment, "youtube_fragment");
    // commit only schedules the transaction, which runs after this method has put the inflated
    // layout into rootView.
    ft.commit();

    LinearLayout.LayoutParams mLayoutLP = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
    );

    mContainerLayout = (FrameLayout) this.rootView;
    mContainerLayout.removeAllViews();

    mContainerLayout.addView(mYoutubeRootView, mLayoutLP);

  } catch (Exception e) {
    // A failure here is only printed; if it happens before the fragment is created, playerFragment
    // stays null and the call in bindView fails.
    e.printStackTrace();

  }

  }

  final void endVideoPlay() {
    Log.i(TAG, "YTAPPVideoPlayer - endVideoPlay");
    if (youTubePlayer != null) {

      try {

        youTubePlayer.a(false);

        youTubePlayer.b();
      } catch (Exception e) {
        e.printStackTrace();

      }
    }

    // The release is delayed by one second and runs on the handler's thread; finished is set right
    // after posting, before the recorder is closed and the callback fires.
    handler.postDelayed(new ReleaseTask(this), 1000);
    finished = true;

    statsRecorder.onDestroy();


    // callback must have been set through onAttachHandler, because it is not checked for null
    // here.
    callback.onVideoInfoReady(videoInfo);
  }

  final void releasePlayer() {
    // Both the fragment and the player must exist, so after an initialization that produced no
    // player nothing is released here.
    if (playerFragment != null && youTubePlayer != null) {
      try {
        youTubePlayer.a();
      } catch (Exception e) {
        e.printStackTrace();
      }
      FragmentManager manager = this.activity.getFragmentManager();
      manager.beginTransaction().remove(playerFragment).commit();
      Log.i(TAG, "YouTube Player Release Success, Thread id-"
          + Thread.currentThread().getId());
    }
  }

  private void fillVideoInfo() {
    videoInfo.setWebsiteName("youtube");
    videoInfo.setQuality("default");
    // getSize must hold a decimal integer string, or parseLong throws out of startVideoPlayback.
    long size = Long.parseLong(videoSource.getSize());
    double bitrate = 0;
    // The duration check avoids dividing by zero; a size of 1,000,000 with a duration of 100 gives
    // 8,000,000 / 100 = 80,000.
    if (videoSource.getDuration() > 0) {
      bitrate = size * 8 / videoSource.getDuration();
    }

    videoInfo.setVideoSize(0);
    videoInfo.setDuration(videoSource.getDuration());
    videoInfo.setBitrate(bitrate);

    videoInfo.setTestType("APP DASH(Adaptive)");

    // Encoding and container follow supportsVp9: VP9 in webm when a matching codec exists,
    // otherwise H.264 in mp4.
    if (YouTubeResolutionHelper.supportsVp9()) {
      videoInfo.setVideoEncoding("VP9");
      videoInfo.setVideoFormat("webm");
    } else {

      videoInfo.setVideoEncoding("H.264");
      videoInfo.setVideoFormat("mp4");
    }
  }

  @Override
  public void stop() {

    Log.i(TAG, "测试中断");
    // Posts message 1 rather than calling endVideoPlay directly, so ending runs on the handler's
    // thread whatever thread calls stop.
    handler.sendEmptyMessage(1);

  }

  public void setActivity(Activity activity) {
    this.activity = activity;

  }

  @Override
  public void bindView(View rootView, ProfileVideoInfo videoInfo) {
    this.rootView = rootView;
    this.videoSource = videoInfo;
    this.context = rootView.getContext();

    statsRecorder = new VideoParamRecorder(this.context);
    statsRecorder.setListener(listener);
    statsRecorder.setVideoInfo(this.videoInfo);

    
    if (TestSettingPrefsActivity.isPresentationMode()) {
      VideoQoeMonitor.getInstance().init(context);

    }

    addPlayerFragment();
    // addPlayerFragment catches its own errors, so playerFragment is null here if the fragment
    // could not be created.
    playerFragment.a("YOUR_YOUTUBE_API_KEY",
        new PlayerInitListener(this));
  }

  @Override
  public void onAttachFragment(VideoInfoListener frag) {
    this.listener = frag;
  }

  @Override
  public void onAttachHandler(VideoInfoCallback handler) {
    this.callback = handler;

  }

  @Override
  public boolean isStopped() {
    return this.finished;
  }
}
