/*
 * Builds one final video test result from a VideoInfo and writes it, on its own thread, as a
 * single JSON object followed by the literal text 0X9F9F to the owning DataSocketHandler's output
 * stream. Scores, timing and rates come from a VideoMetrics built over the same VideoInfo. When
 * the website name contains a given substring and proxy simulate mode is on, the metrics mode and
 * the buffer figures switch to their OTT variants. The start time held by VideoTestManager is
 * subtracted in the two user rate fields and then reset to zero.
 */
package com.lorsavan.adapter.adb_socket;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;
import com.norvedor.playback.metrics.VideoMetrics;

class VideoResultSender extends Thread {
    /**
     * Supplies the socket, the output stream and describeVideo for the message.
     */
    final DataSocketHandler owner;
    final VideoInfo info;

    VideoResultSender(DataSocketHandler owner, VideoInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        //提交数据
        try {
            // Skipped without writing when the owner has no socket or it has never connected.
            if(owner.socket != null &&owner.socket.isConnected()) {
                VideoMetrics metrics =null;

                // The same condition is checked three times: mode 3 with OTT buffer figures,
                // otherwise mode 1 with user-defined ones.
                if(info.getWebsiteName()!=null && info.getWebsiteName().contains("migu")&&TestSettingPrefsActivity.isVideoProxySimulateMode())
                {
                    metrics =  new VideoMetrics(info,  3);
                }
                else
                {
                    metrics =  new VideoMetrics(info,  1);
                }

                int initialBufferSize=info.getFirstBufRxBytesFromCreateUserDefined();
                if(info.getWebsiteName()!=null && info.getWebsiteName().contains("migu")&&TestSettingPrefsActivity.isVideoProxySimulateMode())
                {
                    initialBufferSize=info.getFirstBufRxBytesFromCreateOTT();
                }

                int CreatetoPlaytime=info.getCreate_to_play_timeUserDefined();
                if(info.getWebsiteName()!=null && info.getWebsiteName().contains("migu")&&TestSettingPrefsActivity.isVideoProxySimulateMode())
                {
                    CreatetoPlaytime=info.getCreate_to_play_timeOTT();
                }

                // Bytes times 8 over create-to-play time, or 0 when that time is 0, e.g. 500000
                // bytes over 2000 gives 2000; computed in int, so valid only while the bytes times
                // 8 fit in an int.
                int Initbufrate=CreatetoPlaytime!=0?initialBufferSize*8/CreatetoPlaytime:0;

                String AnalysisDetail ="";
                // Only test types containing ADAPTIVE fill the Resolution field; other types send
                // an empty string.
                if(info.getTestType().toUpperCase().contains("ADAPTIVE")) {
                    AnalysisDetail = metrics.getAnalysisDetail();
                    if(AnalysisDetail==null)
                    {
                        AnalysisDetail ="";
                    }
                }



                try{
                    // If either rate divisor is zero, the division throws before anything is
                    // written; the catch below logs it and the start time is not reset.
                    String strMessage="{\"ID\":\"0x0002\", \"Cat\":\"0x0000\", \"Version\":\"0x0000\", \"Result\":\"0\", \"VMOS\":\""+metrics.getStartupScore()+"\",\"Video_source_score\":\""+metrics.getPlaybackScore()+"\",\"Video_first_buff_score\":\""+metrics.getRebufferScore()+"\",\"Video_cushion_score\":\""+metrics.getQualityScore()+"\",\"Test_time\":\""+metrics.getStartTimeText()+"\",\"Network_type\":\""+metrics.getNetworkName()+"\",\"Video_url\":\""+info.getOriginalUrl()+"\",\"First_reachablehop_ip\":\""+info.getFirstReachableHopIp()+"\",\"Video_server_iP\":\""+info.getNumBytesVideoServerIPs()+"\",\"First_buffer_delay\":\""+metrics.getStartupTime()+"\",\"Cushion_delay_proportion\":\""+metrics.getRebufferRatio()+"\",\"Bit_rate\":\""+metrics.getBitRate()+"\",\"High\":\""+info.getHeight()+"\",\"Resolution\":\""+AnalysisDetail+"\",\"Video_scene\":\""+owner.describeVideo(info)+"\",\"Test_scene_info\":\"NULL\",\"First_buffer_result\":\""+info.isPlayed()+"\",\"First_buffer_max_rate\":\""+info.getInitBufPeekThrUserDefined()+"\",\"First_bufer_user_rate_down\":\""+metrics.getAverageBitrate()+"\",\"Playing_Phase_user_rate_down\":\""+info.getDlSpeedForPlayUserPercept()+"\",\"Video_max_rate\":\""+info.getPeekDlSpeed()+"\",\"Video_user_max_rate\":\""+info.getDLSpeedForTotalProcessFromCreateUserPercept()+"\",\"Max_buffer_delay\":\""+info.getMax_single_buffer_time()+"\",\"Buffer_count\":\""+info.getCountBufferTimes()+"\",\"Buffer_delay_all\":\""+info.getTotalBufferTime()+"\",\"Total_play_time\":\""+metrics.getPlayTime()+"\",\"First_node_rtt\":\""+info.getFirstReachableHopAvgRttAfterVideo()+"\",\"First_node_rtt_before_video\":\""+info.getFirstReachableHopAvgRtt()+"\",\"Video_e2e_rtt\":\""+metrics.getPingRtt()+"\",\"Server_position\":\""+info.getVideoServerISPName()+"\",\"Initial_buffer_rate\":\""+Initbufrate+"\",\"Initial_buffer_delay\":\""+CreatetoPlaytime+"\",\"Total_download_Bytes\":\""+info.getTotal_dl_bytes()+"\",\"Total_play_Bytes\":\""+info.getPlay_dl_bytes()+"\",\"Playing_Phase_user_dl_rate\":\""+(int)(info.getPlay_dl_bytes()*8L/((info.getStopPlayTime()-info.getStartPlayTime())-VideoTestManager.getInstance().getStartTime()))+"\",\"Whole_Phase_user_dl_rate\":\""+(int)(info.getTotal_dl_bytes()*8L/((info.getStopPlayTime()-info.getStartCreateTime())-VideoTestManager.getInstance().getStartTime()))+"\",\"Video_size\":\""+metrics.getSizeDurationText()+"\",\"Video_length\":\""+metrics.getSizeDurationText()+"\"}";

                    // Reset only after the message text is built, because both rate fields above
                    // read this start time.
                    VideoTestManager.getInstance().setStartTime(0L);
                    // Throws if the owner's run has not yet assigned outputStream; the catch logs
                    // it and the result is lost.
                    owner.outputStream.write(strMessage.getBytes());
                    owner.outputStream.write("0X9F9F".getBytes());
                    owner.outputStream.flush();
                }catch(Exception e)
                {
                    e.printStackTrace();
                }


            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
