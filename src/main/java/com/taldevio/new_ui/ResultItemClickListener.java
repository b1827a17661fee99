/*
 * Opens the detail screen for a tapped result row. The row's POVideo comes from the fragment's
 * current adapter, but the record is re-read from the database by _id, so a row deleted since the
 * list was built shows a toast instead.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norvedor.entity.POVideo;
import com.core.util.ToastUtil;
import com.norvedor.playback.metrics.LocationUtils;

import mlab.android.speedvideo.operator.R;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final ResultFragment fragment;

    ResultItemClickListener(ResultFragment resultFragment) {
        this.fragment = resultFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long row) {
        POVideo pv = (POVideo) fragment.adapter.getItem(pos);
        // 防止在删除后成为僵尸条目
        POVideo video = fragment.dbHelper.querySingleForEq(POVideo.class,
                "_id", pv.get_id());
        if (video != null) {
            // TestFlag 1 opens SpeedResultDetail. Any other flag opens ResultDetailvMOS only if
            // LocationUtils.isVideoPresent accepts the record; otherwise the tap does nothing. The
            // record is passed through a static field set before startActivity, not through the
            // intent.
            if (video.getTestFlag() == 1) {
                Intent intent = new Intent(fragment.context,
                        SpeedResultDetail.class);
                SpeedResultDetail.latestVideo = video;
                fragment.context.startActivity(intent);
            } else if (video.getTestFlag() != 1 && LocationUtils.isVideoPresent(video)) {
                Intent intent = new Intent(fragment.context,
                        ResultDetailvMOS.class);
                ResultDetailvMOS.defaultVideo = video;
                fragment.context.startActivity(intent);
            }
        } else {
            ToastUtil.showToast(fragment.context, fragment.getString(R.string.item_notexist));
        }
    }
}
