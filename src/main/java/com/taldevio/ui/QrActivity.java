/*
 * Screen showing a fixed layout with a back button. onCreate registers the activity with
 * AppManager before setting the content view and wiring the button. onPause and onResume forward
 * to AnalyticsAgent, so the agent sees each time the screen leaves and returns to the foreground.
 */
package com.taldevio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

import com.analytics.agent.AnalyticsAgent;
import com.taldevio.AppManager;

import mlab.android.speedvideo.operator.R;

public class QrActivity extends Activity {
    ImageButton backButton = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.qractivity);
        backButton = (ImageButton)findViewById(R.id.image_back);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }
}
