package com.norvedor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoBitrateCalculatorTest {

    @Test
    public void findsTheLowestRateThatFetchesTheBufferWithinTheBudget() {
        VideoParams p = new VideoParams();
        p.setDownloadRate(2000000);
        p.setBufferSize(4);
        p.setSiteType(0);
        p.setPlayerFlag(1);
        VideoBitrateCalculator calculator = new VideoBitrateCalculator();

        // Slow start alone needs more than 10 ms at a 50 ms RTT.
        assertEquals(-1, calculator.findMaxBitrate(p, 10, 50, 50));

        int rate = calculator.findMaxBitrate(p, 3000, 50, 50);
        assertTrue(rate > 0);
        assertTrue(calculator.estimateDownloadTime(p, rate, 50, 50) <= 3000);
        assertTrue(calculator.estimateDownloadTime(p, rate - 1, 50, 50) > 3000);
    }
}
