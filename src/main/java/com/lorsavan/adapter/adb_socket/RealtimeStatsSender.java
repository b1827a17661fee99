/*
 * Sends one realtime statistics record, message ID 0x0001, over the handler's socket with no
 * delay. It carries VMOS, peak download speed as Throughput, height as Video_resolution, bitrate,
 * and the network operator name as Server_position, followed by the 0X9F9F delimiter. Without a
 * connected socket nothing is sent; write errors are printed and dropped.
 */
package com.lorsavan.adapter.adb_socket;

import com.norvedor.entity.VideoInfo;

class RealtimeStatsSender extends Thread {
    final VideoInfo videoInfo;
    final DataSocketHandler handler;

    RealtimeStatsSender(DataSocketHandler dh, VideoInfo videoInfo) {
        this.handler = dh;
        this.videoInfo = videoInfo;
    }

    @Override
    public void run() {
        try {
            if (this.handler.socket != null && this.handler.socket.isConnected()) {
                try {
                    this.handler.outputStream.write(("{\"ID\":\"0x0001\", \"Cat\":\"0x0000\", \"Version\":\"0x0000\", \"Rev\":\"0x0000\",\"VMOS_realtime\":\"" + this.videoInfo.getVMOS() + "\",\"Throughput\":\"" + this.videoInfo.getPeekDlSpeed() + "\",\"Video_resolution\":\"" + this.videoInfo.getHeight() + "\",\"Bit_rate\":\"" + this.videoInfo.getBitrate() + "\",\"Server_position\":\"" + this.videoInfo.getNetworkOperatorName() + "\"}").getBytes());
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
