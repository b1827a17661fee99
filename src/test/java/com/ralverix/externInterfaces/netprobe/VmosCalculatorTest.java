package com.ralverix.externInterfaces.netprobe;

import static org.junit.Assert.*;

import com.norvedor.entity.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VmosCalculatorTest {
    /** A live sample of a sized playback is scored with the calculator's play time, startup time and ping. */
    @Test
    public void liveSampleGetsVmos() {
        VideoInfo info = new VideoInfo();
        info.setWebsiteName("local");
        info.setCreate_to_play_time(800);
        info.setWidth(1280);
        info.setHeight(720);
        VmosCalculator calculator = new VmosCalculator(null);
        calculator.playAccumMs = 30000;
        calculator.pingDelay = 20;
        double vmos = calculator.buildSample(info).getMaxSpeed();
        assertTrue(String.valueOf(vmos), vmos >= 1 && vmos <= 5);
    }
}
