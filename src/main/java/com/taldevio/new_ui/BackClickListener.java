/*
 * Passes a button press to the ServerSelect activity's back handling, as if the system back key
 * had been pressed.
 */
package com.taldevio.new_ui;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {

    final ServerSelect serverSelect;

    BackClickListener(ServerSelect caseSelectActivity){
       this.serverSelect=caseSelectActivity;
    }


    @Override
    public void onClick(View view) {
        serverSelect.onBackPressed();
    }
}
