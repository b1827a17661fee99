package com.norvedor.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DouyuUrlParserTest {

    /** The live playlist's usual "#EXTINF:<seconds>," lines add up to the stream's duration. */
    @Test
    public void extinfDurationsAddUp() {
        DouyuUrlParser parser = new DouyuUrlParser();
        parser.parseSegments("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg0.ts\n#EXTINF:4.5,\nseg1.ts\n");
        assertEquals(14.5f, parser.totalDuration, 0.0f);
    }
}
