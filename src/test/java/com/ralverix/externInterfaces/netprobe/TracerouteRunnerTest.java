package com.ralverix.externInterfaces.netprobe;

import static org.junit.Assert.*;

import com.norvedor.entity.VideoInfo;
import com.norvedor.network.DnsAndPingInfo;

import net.alnonex.TracerouteResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TracerouteRunnerTest {

    private static DnsAndPingInfo ping(String avg) {
        DnsAndPingInfo info = new DnsAndPingInfo();
        info.setPingAvgRtt(avg);
        return info;
    }

    /** The server ping becomes the second-try RTT; a first hop slower than the server is not trusted. */
    @Test
    public void pingResultsMergeIntoTracerouteInfo() {
        TracerouteRunner runner = new TracerouteRunner("203.0.113.9");
        runner.setTarget("10.0.0.1");
        // what the two pings report through their callbacks
        new FirstHopResultCallback(runner).onResult(2, ping("40"));
        new TargetResultCallback(runner).onResult(2, ping("12"));

        TracerouteResult trace = new TracerouteResult();
        trace.setFirstReachableHopAvgRtt(55);
        trace.setDefaultValue(runner.getFirstHopRttMs());
        VideoInfo info = new VideoInfo();
        info.setPingNumBytesVideoServerAvgRTT("40");
        info = TracerouteRunner.applyTracerouteInfo(info, trace);

        assertEquals(40, info.getPingNumBytesVideoServerSecondTryAvgRTT());
        assertEquals(55, info.getFirstReachableHopAvgRttAfterVideo());
        assertFalse(info.isFirstReachableHopRttAvailable());
        assertEquals("12", runner.getTargetResult().getPingAvgRtt());
    }

    /** A failed ping (-1) counts as no RTT rather than a negative one. */
    @Test
    public void failedServerPingGivesZeroRtt() {
        TracerouteRunner runner = new TracerouteRunner("203.0.113.9");
        new FirstHopResultCallback(runner).onResult(1, ping("-1"));
        assertEquals(0, runner.getFirstHopRttMs());
    }
}
