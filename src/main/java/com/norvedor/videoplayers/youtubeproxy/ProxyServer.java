package com.norvedor.videoplayers.youtubeproxy;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

/**
 * Local HTTP proxy for the YouTube player, listening on 127.0.0.1:PORT. Each request line
 * "GET http://host/path HTTP/1.1" is fetched and its body passed back with the response code.
 * start() blocks while the proxy runs, so it is called on its own thread.
 */
public class ProxyServer {

    private static final String TAG = ProxyServer.class.getName();
    public static final int PORT = 9090;

    private static ProxyServer running;

    private ServerSocket serverSocket;

    public static void start() {
        ProxyServer server;
        synchronized (ProxyServer.class) {
            if (running != null) {
                return;
            }
            server = new ProxyServer();
            try {
                server.serverSocket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
            } catch (IOException e) {
                Log.i(TAG, "proxy start failed", e);
                return;
            }
            running = server;
        }
        server.serve();
    }

    public void stop() {
        synchronized (ProxyServer.class) {
            if (running == this) {
                running = null;
            }
        }
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket client = serverSocket.accept();
                new Thread("ProxyServer - client") {
                    @Override
                    public void run() {
                        handle(client);
                    }
                }.start();
            } catch (IOException e) {
                Log.i(TAG, "proxy stopped");
            }
        }
    }

    private void handle(Socket client) {
        HttpURLConnection connection = null;
        try {
            InputStream in = client.getInputStream();
            String requestLine = readLine(in);
            // Skips the headers up to the empty line.
            while (readLine(in).length() > 0) {
            }
            String[] parts = requestLine.split(" ");
            OutputStream out = client.getOutputStream();
            if (parts.length < 2) {
                out.write("HTTP/1.1 400 Bad Request\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
                return;
            }
            connection = (HttpURLConnection) new URL(parts[1]).openConnection();
            int code = connection.getResponseCode();
            InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String type = connection.getContentType();
            out.write(("HTTP/1.1 " + code + " " + connection.getResponseMessage() + "\r\n"
                    + (type != null ? "Content-Type: " + type + "\r\n" : "")
                    + "Connection: close\r\n\r\n").getBytes("ISO-8859-1"));
            if (body != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = body.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                body.close();
            }
            out.flush();
        } catch (IOException e) {
            Log.i(TAG, "proxy request failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                client.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
