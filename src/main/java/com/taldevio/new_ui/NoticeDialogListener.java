/*
 * Handles the button of the empty-IP notice shown by SaveServerClickListener. Its body is empty,
 * so pressing it only dismisses the dialog and leaves ServerCreate open.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;

 class NoticeDialogListener implements DialogInterface.OnClickListener {

     final SaveServerClickListener saveListener;


     NoticeDialogListener(SaveServerClickListener saveServerClickListener){
         this.saveListener = saveServerClickListener;
     }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
