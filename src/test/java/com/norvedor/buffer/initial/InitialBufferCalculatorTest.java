package com.norvedor.buffer.initial;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitialBufferCalculatorTest {

    @Test
    public void initialBufferEndsAtFirstSampleOverThresholdAndItsSpeedSpansTheLast100ms() {
        final long start = 1700000000000L;
        List<TrafficSample> samples = new ArrayList<TrafficSample>();
        for (int i = 0; i < 5; i++) {
            TrafficSample s = new TrafficSample();
            s.timeMillis = start + 100 * i;
            s.rxBytes = 51200L * i; // 50 KB every 100 ms
            samples.add(s);
        }
        InitialBufferCalculator calculator = new InitialBufferCalculator();
        calculator.setListener(new BufferThresholdListener() {
            public void onReachBufferThreshold(TrafficSample sample) { }
            public void onReachBufferThresholdUserDefined(TrafficSample sample) { }
            public void onReachBufferThreshold2Seconds(TrafficSample sample) { }
            public void onReachBufferThreshold3Seconds(TrafficSample sample) { }
            public long getStartCreateTime() { return start; }
        });
        calculator.setTrafficSamples(samples);

        // 100 KB are first reached 200 ms after creation.
        TrafficSample end = calculator.calcBufferEndTime(100);
        assertEquals(200, end.timeMillis);
        assertEquals(102400, end.rxBytes);
        // 50 KB in the 100 ms before that point: 51200 * 8 / 100 bit/ms.
        assertEquals(4096.0, InitialBufferController.calcInitEndSpeed(samples, 100), 0.0);
    }
}
