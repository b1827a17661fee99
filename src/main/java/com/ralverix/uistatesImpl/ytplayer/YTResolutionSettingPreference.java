/*
 * Preference entry that, when clicked, opens YTResolutionSettingActivity using the preference's
 * own context.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class YTResolutionSettingPreference extends Preference {

  private Context context;
  private static final String TAG = YTResolutionSettingPreference.class
      .getName();

  /**
   * The three constructors mirror Preference's, so the entry can be created in code or inflated
   * from XML with or without a style.
   */
  public YTResolutionSettingPreference(Context context) {
    super(context);
  }

  public YTResolutionSettingPreference(Context context,
      AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public YTResolutionSettingPreference(Context context,
      AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onClick() {
    Intent intent = new Intent(getContext(),
        YTResolutionSettingActivity.class);
    getContext().startActivity(intent);
  }

  @Override
  protected View onCreateView(ViewGroup parent) {
    // Keeps the context of the parent that the entry's view is created in.
    context = parent.getContext();

    return super.onCreateView(parent);
  }

  @Override
  public void setOnPreferenceChangeListener(
      OnPreferenceChangeListener listener) {
    super.setOnPreferenceChangeListener(listener);

  }
}
