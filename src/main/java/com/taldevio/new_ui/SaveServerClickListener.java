/*
 * Saves the IP typed on ServerCreate as a new POServerselect row, then closes the screen. The row
 * is marked public or private by the activity's active flag, which ServerTypeListener sets. An
 * empty field shows a notice dialog instead and leaves the screen open.
 */
package com.taldevio.new_ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.taldevio.MainApplication;
import com.norvedor.entity.POServerselect;

import mlab.android.speedvideo.operator.R;

class SaveServerClickListener implements View.OnClickListener {

    final ServerCreate activity;

    SaveServerClickListener(ServerCreate createServerActivity){
        this.activity=createServerActivity;
    }

    @Override
    public void onClick(View view) {
        //写入表、关闭activity。

        if (activity.caseTitleInput.getText() != null && activity.caseTitleInput.getText().length() > 0) {

            POServerselect po = new POServerselect();
            // Any non-empty text, including spaces, is stored exactly as typed.
            po.setIp(activity.caseTitleInput.getText().toString());
            po.setsSelectpublic(activity.active);
            activity.dbHelper.create(po);
            if(activity.active){
                //如果是公共网络，显示开源ip
                Toast.makeText(MainApplication.getInstance(), activity.getString(R.string.open_source_address_public), Toast.LENGTH_LONG).show();
            }
            activity.finish();

        } else {
            //如果ip为空，提示输入。
            new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(R.string.notices)
                    .setMessage(R.string.notice_input_ip)
                    .setPositiveButton(R.string.sure,
                            new NoticeDialogListener(this))
                    .show();
        }
    }
}
