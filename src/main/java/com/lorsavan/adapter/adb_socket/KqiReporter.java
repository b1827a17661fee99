/*
 * Forwards one StatusData over the handler's socket as a JSON record followed by the 0X9F9F
 * delimiter. Unlike the other reporters it has no fixed message ID: the status code fills ID, and
 * the detail, extra and text fill Time, Resolution and Flag.
 */
package com.lorsavan.adapter.adb_socket;

import com.lorsavan.adapter.kqimeter.StatusData;

class KqiReporter extends Thread {
    final StatusData statusData;
    final DataSocketHandler handler;

    KqiReporter(DataSocketHandler dh, StatusData statusData) {
        this.handler = dh;
        this.statusData = statusData;
    }

    @Override
    public void run() {
        try {
            if (this.handler.socket != null && this.handler.socket.isConnected()) {
                try {
                    String s = "{\"ID\":\"" + this.statusData.getStatusCode() + "\",\"Time\":\"" + this.statusData.getStatusDetail() + "\",\"Resolution\":\"" + this.statusData.getStatusExtra() + "\",\"Flag\":\"" + this.statusData.getStatusText() + "\"}";
                    this.handler.outputStream.write(s.getBytes());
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
