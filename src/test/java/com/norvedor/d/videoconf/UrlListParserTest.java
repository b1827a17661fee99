package com.norvedor.d.videoconf;

import static org.junit.Assert.*;

import com.norvedor.ui.profile.ProfileVideoInfo;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlListParserTest {
    @Test
    public void caseLineGivesUrlSizeInBytesAndDurationInMs() {
        ArrayList<ProfileVideoInfo> list = UrlListParser.parseLines(
                new ArrayList<String>(Arrays.asList("http://v.example/a.mp4 1.5MB 30s", "http://v.example/b x")));
        assertEquals(2, list.size());
        assertEquals("http://v.example/a.mp4", list.get(0).getOriginalUrl());
        assertEquals("1572864", list.get(0).getSize());
        assertEquals(30000, list.get(0).getDuration());
        assertNull("a size that does not parse stays unset", list.get(1).getSize());
    }
}
