/*
 * Opens the ServerCreate screen from a ServerSelect activity, which serves as both the intent's
 * context and the activity that starts it.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;

class AddServerClickListener implements android.view.View.OnClickListener {


    AddServerClickListener(ServerSelect caseSelectActivity){
        this.serverSelect=caseSelectActivity;
    }


    final ServerSelect serverSelect;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(serverSelect, ServerCreate.class);
        serverSelect.startActivity(intent);
    }
}
