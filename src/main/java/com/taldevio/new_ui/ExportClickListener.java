/*
 * Starts DataSendActivity from the result fragment's hosting activity when the export image button
 * is tapped.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;

class ExportClickListener implements View.OnClickListener {
    final ResultFragment resultFragment;

    ExportClickListener(ResultFragment rf){
        this.resultFragment = rf;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(resultFragment.getActivity(), DataSendActivity.class);
        // getActivity() is called twice, and both calls need the fragment to still be attached.
        resultFragment.getActivity().startActivity(intent);
    }
}
