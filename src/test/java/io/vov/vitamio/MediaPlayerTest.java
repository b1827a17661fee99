package io.vov.vitamio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The size and duration come from the MP4 header ahead of the media data, before onPrepared. */
    @Test
    public void preparedPlayerGivesTheHeadersSizeAndDuration() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(4096);
        b.putInt(16).put(ascii("ftypisom")).putInt(0);
        b.putInt(8 + 108 + 8 + 92).put(ascii("moov"));
        // mvhd version 0: timescale 600, duration 6000 units = 10 s
        b.putInt(108).put(ascii("mvhd")).putInt(0).putInt(0).putInt(0).putInt(600).putInt(6000).put(new byte[80]);
        b.putInt(8 + 92).put(ascii("trak"));
        // tkhd: width and height in 16.16 fixed point at its end
        b.putInt(92).put(ascii("tkhd")).put(new byte[76]).putInt(640 << 16).putInt(360 << 16);
        b.putInt(b.remaining()).put(ascii("mdat"));
        File video = dir.newFile("360P.mp4");
        Files.write(video.toPath(), b.array());

        final boolean[] prepared = new boolean[1];
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                prepared[0] = true;
            }
        });
        player.setDataSource(video.getPath());
        player.prepareAsync();
        for (int i = 0; i < 100 && !prepared[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        player.release();

        assertEquals(true, prepared[0]);
        assertEquals(640, player.getVideoWidth());
        assertEquals(360, player.getVideoHeight());
        assertEquals(10000, player.getDuration());
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
