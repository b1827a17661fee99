package com.norvedor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoBitrateCalculatorTest {

    @Test
    public void findsTheLowestRateThatFetchesTheBufferWithinTheBudget() {
        VideoParams p = new VideoParams();
        p.setDownloadRate(500); // kbit/s, 4 s of it to buffer
        p.setBufferSize(4);
        p.setSiteType(0);
        p.setPlayerFlag(1);
        VideoBitrateCalculator calculator = new VideoBitrateCalculator();

        // At 1% loss and a 50 ms RTT, TCP alone needs more than 1 s for the 250 KB.
        assertEquals(-1, calculator.findMaxBitrate(p, 1000, 50, 50));

        int rate = calculator.findMaxBitrate(p, 3000, 50, 50);
        assertTrue(rate > 0);
        assertTrue(calculator.estimateDownloadTime(p, rate, 50, 50) <= 3000);
        assertTrue(calculator.estimateDownloadTime(p, rate - 1, 50, 50) > 3000);
    }
}
