/*
 * Binds video test results to list rows, each backed by a view holder kept in the row's tag. The
 * first video's test flag decides how the whole list is shown. Flag 1 shows the raw records with
 * RTT and peak speeds; any other flag shows copies converted through VideoDataForShow, with
 * resolution, bit rate and vMOS. Rows alternate between two background colours.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import mlab.android.speedvideo.operator.R;

public class VideoResultAdapter extends BaseAdapter {
    private static final String TAG = VideoResultAdapter.class.getName();


    /**
     * Holds the holder of the row bound last; getView reassigns it on every call.
     */
    private VideoResultViewHolder viewHolder;
    private List<POVideo> videos;
    /**
     * Converted copies, in the same order as videos. The list is filled only when the first
     * video's flag is not 1 and stays empty otherwise.
     */
    private List<POVideo> transferredVideos;
    private LayoutInflater inflater = null;
    private int layoutId;
    private int[] backgroundColors = {Color.parseColor("#FFFFFF"),
            Color.parseColor("#F8F8F8")};

    public VideoResultAdapter(Context context, List<POVideo> v, int layoutId, Handler handler) {
        videos = v;
        transferredVideos = new ArrayList<POVideo>();

        if(videos != null && videos.size() > 0 ){
            // Only the first element's flag is checked, so the whole list is treated as one kind.
            if(videos.get(0).getTestFlag() != 1){
                for(int i = 0; i < videos.size(); i++){
                    transferredVideos.add((POVideo) new VideoDataForShow(videos.get(i)).transfer());
                }
            }
        }

        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;

    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new VideoResultViewHolder();
            convertView = inflater.inflate(layoutId, null);

            viewHolder.testTimeView = (TextView) convertView.findViewById(R.id.testTime);
            viewHolder.networkTypeView = (TextView) convertView.findViewById(R.id.networkType);
            viewHolder.resolutionView = (TextView) convertView.findViewById(R.id.resolution);
            viewHolder.bitRateView = (TextView) convertView.findViewById(R.id.bitRate);
            viewHolder.vmosView = (TextView) convertView.findViewById(R.id.vMOS);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (VideoResultViewHolder) convertView.getTag();
        }

        POVideo video;
        // This choice must match the constructor's, because transferredVideos is filled only when
        // this flag is not 1.
        if(videos.get(0).getTestFlag() == 1){
            video = videos.get(position);
        } else {
            video = transferredVideos.get(position);
        }

        viewHolder.testTimeView.setText(TimeFormatter.format(video.getStartcreatetime_millions()));
        viewHolder.networkTypeView.setText(video.getNetworkType());
        if(video.getTestFlag() == 1) {
            viewHolder.resolutionView.setText(video.getUploadE2ERTT() + "");
            viewHolder.bitRateView.setText(video.getDownloadDLPeakSpeed()  + "");
            viewHolder.vmosView.setText(video.getUploadULPeakSpeed()  + "");
        } else {
            // Takes the width when the height exceeds a positive width, else the height. Example
            // (width x height): 1080x1920 gives 1080P, 1920x1080 gives 1080P, and 0x720 gives
            // 720P.
            int resolution = (video.getHeight() > video.getWidth() && video.getWidth() > 0) ? video.getWidth() : video.getHeight();
            viewHolder.resolutionView.setText(resolution + "P");
            viewHolder.bitRateView.setText(video.getBiteRate() + "");
            viewHolder.vmosView.setText(video.getVMOS() + "");
        }

        // Even positions get white and odd positions get #F8F8F8; for example, position 5 gives 5
        // % 2 = 1.
        final int i = (position) % backgroundColors.length;
        convertView.setBackgroundColor(backgroundColors[i]);

        return convertView;
    }
}
