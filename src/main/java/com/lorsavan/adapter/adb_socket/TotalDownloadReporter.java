/*
 * Sends one total-download record, message ID 0x0006, over the handler's socket after a one-second
 * wait. Unlike FirstBufferReporter it reads the OLD-prefixed VideoInfo figures as longs and sends
 * them unchanged: the create-to-play time as First_bufferring_time and the first-buffer received
 * bytes as Total_download_bytes. The 0X9F9F delimiter follows, and errors are printed and the
 * record dropped.
 */
package com.lorsavan.adapter.adb_socket;

import com.norvedor.entity.VideoInfo;

class TotalDownloadReporter extends Thread {
    final VideoInfo videoInfo;
    final DataSocketHandler handler;

    TotalDownloadReporter(DataSocketHandler dh, VideoInfo videoInfo) {
        this.handler = dh;
        this.videoInfo = videoInfo;
    }

    @Override
    public void run() {
        try {
            if (this.handler.socket != null && this.handler.socket.isConnected()) {
                try {
                    Thread.sleep(1000);
                    long bytesDownloaded = this.videoInfo.getOLDFirstBufRxBytesFromCreate();
                    long startupTime = this.videoInfo.getOLDcreate_to_play_time();
                    this.handler.outputStream.write(("{\"ID\":\"0x0006\", \"Cat\":\"0x0000\", \"Version\":\"0x0000\", \"Rev\":\"0x0000\",\"Time\":\"" + System.currentTimeMillis() + "\",\"First_bufferring_time\":\"" + startupTime + "\",\"Total_download_bytes\":\"" + bytesDownloaded + "\"}").getBytes());
                    this.handler.outputStream.write("0X9F9F".getBytes());
                    this.handler.outputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
