/*
 * Sends the test-start record, message ID 0x0003, over the handler's socket. Time is local time
 * formatted as yyyyMMdd_HHmmss. Executed_count is the manager's completed-test count plus one, so
 * 0 completed tests gives 1. Start_flag is always 0. Without a connected socket nothing is sent.
 */
package com.lorsavan.adapter.adb_socket;

import com.ralverix.externInterfaces.netprobe.VideoTestManager;

import java.text.SimpleDateFormat;
import java.util.Date;

class StartReporter extends Thread {
    final DataSocketHandler handler;

    StartReporter(DataSocketHandler dh) {
        this.handler = dh;
    }

    @Override
    public void run() {
        try {
            if (this.handler.socket != null && this.handler.socket.isConnected()) {
                try {
                    String s = "{\"ID\":\"0x0003\", \"Cat\":\"0x0000\", \"Version\":\"0x0000\", \"Rev\":\"0x0000\",\"Time\":\"" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "\",\"Executed_count\":\"" + (VideoTestManager.getInstance().getCompletedTests() + 1) + "\",\"Start_flag\":\"0\"}";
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
