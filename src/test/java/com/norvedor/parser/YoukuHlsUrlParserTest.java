package com.norvedor.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class YoukuHlsUrlParserTest {

    // A saved site-parser answer: one mp4 and two m3u8 streams.
    private static final String RESPONSE = "{\"data\":{\"streams\":["
            + "{\"quality\":\"SuperHD\",\"type\":\"mp4\",\"segs\":[{\"url\":\"http://k.youku.com/a.mp4\",\"size\":\"900\",\"duration\":\"10.0\"}]},"
            + "{\"quality\":\"HD\",\"type\":\"m3u8\",\"segs\":[{\"url\":\"http://k.youku.com/hd.m3u8\",\"size\":\"500\",\"duration\":\"20.5\"}]},"
            + "{\"quality\":\"SuperHD\",\"type\":\"m3u8\",\"segs\":[{\"url\":\"http://k.youku.com/superhd.m3u8\",\"size\":\"1000\",\"duration\":\"20.5\"}]}]}}";

    @Test
    public void picksTheM3u8StreamOfTheQualityAndChecksItsPlaylist() throws IOException {
        YoukuHlsUrlParser parser = new YoukuHlsUrlParser();
        YoukuHlsStream stream = parser.findM3u8Stream(RESPONSE, parser.mapLabel("hd2"));
        assertEquals("http://k.youku.com/superhd.m3u8", stream.url);
        assertEquals("1000", stream.size);
        assertEquals(20.5f, stream.duration, 0.0f);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = (exchange.getRequestURI().getPath().equals("/ok.m3u8")
                        ? "#EXTM3U\n#EXTINF:10.0,\nseg0.ts\n" : "#EXTM3U\n").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertTrue(parser.checkUrlValid(base + "/ok.m3u8"));
            assertTrue(parser.m3u8Content.contains("seg0.ts"));
            assertFalse(parser.checkUrlValid(base + "/empty.m3u8"));
        } finally {
            server.stop(0);
        }
    }
}
