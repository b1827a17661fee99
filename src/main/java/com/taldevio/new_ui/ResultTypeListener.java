/*
 * Switches the result list when the radio group's selection changes. The first radio shows the
 * primary list and the other radio shows the secondary one. The primary list is videoResults when
 * VideoTestManager's result code is 0 and speedResults otherwise, which matches the labels
 * PostResultsRunnable sets.
 */
package com.taldevio.new_ui;

import android.widget.RadioGroup;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;

class ResultTypeListener implements RadioGroup.OnCheckedChangeListener {
    final ResultFragment resultFragment;

    ResultTypeListener(ResultFragment rf){
        this.resultFragment=rf;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getCheckedRadioButtonId() == resultFragment.videoRadio.getId()) {
            if (VideoTestManager.getInstance().getResultCode() == 0) {
                resultFragment.showVideoColumns();
            } else {
                resultFragment.showSpeedColumns();
            }
        } else {
            if (VideoTestManager.getInstance().getResultCode() == 0) {
                resultFragment.showSpeedColumns();
            } else {
                resultFragment.showVideoColumns();
            }
        }//RadioGroup监听,确认切换类型后，刷新列表。

    }
}
