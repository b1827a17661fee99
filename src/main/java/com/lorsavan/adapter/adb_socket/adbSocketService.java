package com.lorsavan.adapter.adb_socket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Socket server for the probe PC, reached through "adb forward": the control channel (ProbeSocketHandler)
 * on CONTROL_PORT and the data channel (DataSocketHandler) on DATA_PORT, which the handshake reply
 * advertises as "Data_channel_port". Started and stopped by ServiceBroadcastReceiver.
 */
public class adbSocketService extends Service {
    public static final int CONTROL_PORT = 10086;
    public static final int DATA_PORT = 10087;

    public static volatile boolean running = false;

    private ServerSocket controlServer;
    private ServerSocket dataServer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new ServiceStartThread(this).start();
    }

    @Override
    public void onDestroy() {
        running = false;
        closeQuietly(controlServer);
        closeQuietly(dataServer);
        super.onDestroy();
    }

    void startServer() {
        try {
            // adb forward connects on the device's loopback address
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            controlServer = new ServerSocket(CONTROL_PORT, 50, loopback);
            dataServer = new ServerSocket(DATA_PORT, 50, loopback);
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(controlServer);
            return;
        }
        final ServerSocket data = dataServer;
        new Thread() {
            @Override
            public void run() {
                try {
                    while (!data.isClosed()) {
                        Socket socket = data.accept();
                        new Thread(new DataSocketHandler(socket)).start();
                    }
                } catch (IOException e) {
                    // server closed
                }
            }
        }.start();
        try {
            while (!controlServer.isClosed()) {
                Socket socket = controlServer.accept();
                new Thread(new ProbeSocketHandler(getApplicationContext(), socket)).start();
            }
        } catch (IOException e) {
            // server closed
        }
    }

    private static void closeQuietly(ServerSocket server) {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
