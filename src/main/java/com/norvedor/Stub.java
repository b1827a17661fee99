/*
 * Screen that shows the path, websiteName, videoSize and videoFormat string extras of the intent
 * that launched it. It then starts a FinishDelayThread, which closes the screen three seconds
 * later.
 */
package com.norvedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import mlab.android.speedvideo.operator.R;

public class Stub extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub);
        Intent result = this.getIntent();
        String path = result.getStringExtra("path");
        String websiteName = result.getStringExtra("websiteName");
        String videoSize = result.getStringExtra("videoSize");
        String videoFormat = result.getStringExtra("videoFormat");
        TextView textView = (TextView) findViewById(R.id.stubTextView);
        // An extra that is absent appears as the text "null".
        textView.setText(" path " + path +
                "\n websiteName " + websiteName +
                "\n videoSize " + videoSize +
                "\n videoFormat" + videoFormat);
        // The thread keeps a reference to this activity until it calls finish().
        new FinishDelayThread(this).start();
    }

}
