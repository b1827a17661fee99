/*
 * A PlayStopper that also binds profile video info to a holder view and accepts a
 * VideoInfoListener and a VideoInfoCallback through its attach methods.
 */
package com.ralverix.externInterfaces;

import android.view.View;

import com.norvedor.cadence.PlayStopper;
import com.norvedor.ui.profile.ProfileVideoInfo;

public interface ViewBinder extends PlayStopper {
    void bindView(View holderView, ProfileVideoInfo profileVideoInfo);
    void onAttachFragment(VideoInfoListener videoInfoListener);
    void onAttachHandler(VideoInfoCallback videoInfoCallback);
}
