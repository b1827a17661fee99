/*
 * Closes the ServerCreate activity by finishing it, without saving anything.
 */
package com.taldevio.new_ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final ServerCreate activity;

    CloseClickListener(ServerCreate createServerActivity){
        this.activity=createServerActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
