/*
 * Settings screen that shows a player view, a bundled help page and a back button. onCreate sets
 * up the layout, passes itself to playerView.a as the listener, and loads a Chinese or English
 * asset page depending on the locale. The player overload of a keeps the player, attaches a
 * ResolutionPlaybackListener and passes the player a fixed video id string. The error overload
 * does nothing.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubePlayerView;

import java.util.Locale;

import mlab.android.speedvideo.operator.R;

public class YTResolutionSettingActivity extends com.google.android.youtube.player.b_2
    implements com.google.android.youtube.player.i {

  private YouTubePlayerView playerView;
  private Context context;
  private WebView settingsWebView;
  com.google.android.youtube.player.f youTubePlayer;
  private LinearLayout backButton;

  private boolean loaded = false;


  private boolean isChineseLocale() {
     String tag = getLocaleTag();
     // getLocaleTag only ever yields zh-CN or en, so only a configuration locale equal to
     // Locale.SIMPLIFIED_CHINESE selects the Chinese page; zh_TW, for example, gets en.
     return tag != null && (tag.trim().equals("zh-CN") || tag.trim().equals("zh-TW"));
  }
  
  private String getLocaleTag() {
     Locale currentLocale = this.getResources().getConfiguration().locale;
     if (Locale.SIMPLIFIED_CHINESE.equals(currentLocale)) {
         return "zh-CN";

     } else {
         return "en";

     }
 }
  
  

  @Override
  public void a(com.google.android.youtube.player.l arg0,
      com.google.android.youtube.player.d_2 arg1) {

  }

  @Override
  public void a(com.google.android.youtube.player.l arg0,
      com.google.android.youtube.player.f player, boolean arg2) {
    youTubePlayer = player;
    youTubePlayer
        .a(new ResolutionPlaybackListener(this));
    youTubePlayer.a("s0MDY9fl-IA");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    context = this;
    super.onCreate(savedInstanceState);

    setContentView(R.layout.a_ytres_setting_activity);
    this.backButton = (LinearLayout) this.findViewById(R.id.image_back);
    playerView = (YouTubePlayerView) this.findViewById(R.id.youtube_view);
    playerView.a("YOUR_YOUTUBE_API_KEY",
        this);

    settingsWebView = (WebView) this
        .findViewById(R.id.youTubeSettingWebView);
    settingsWebView.getSettings().setJavaScriptEnabled(false);

    if (isChineseLocale()) {
      settingsWebView.loadUrl("file:///android_asset/youtubeResChange.htm");
    } else {
      settingsWebView.loadUrl("file:///android_asset/youtubeResChange_en.htm");

    }

    backButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // finish closes this screen and returns to whatever started it, such as
        // YTResolutionSettingPreference.
        finish();
      }
    });

  }



}
