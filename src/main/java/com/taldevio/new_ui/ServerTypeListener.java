/*
 * Records whether the server being created is public or private. When the check changes, it checks
 * the chosen id in the group. For the group with id radioGroup1 only, it sets the activity's
 * active flag to true for the public button and false for the private one; other ids leave the
 * flag unchanged.
 */
package com.taldevio.new_ui;

import android.widget.RadioButton;

import mlab.android.speedvideo.operator.R;

class ServerTypeListener implements OnCheckedIdChangeListener {
    final ServerCreate activity;
    final RadioButton publicButton;
    final RadioButton privateButton;



    ServerTypeListener(ServerCreate createServerActivity, RadioButton active, RadioButton inactive){
        this.activity = createServerActivity;
        this.publicButton=active;
        this.privateButton=inactive;
    }

    @Override
    public void onCheckedIdChanged(CustomNestRadioGroup group, int checkedId) {
        group.check(checkedId);
        if(group.getId()==R.id.radioGroup1){
            if(checkedId ==publicButton.getId()){
                //判断是不是点的"公共网络"
                activity.active=true;
                
            }else if(checkedId ==privateButton.getId()){
                //点击的是个人服务器
                activity.active=false;
                
            }
        }
    }
}
