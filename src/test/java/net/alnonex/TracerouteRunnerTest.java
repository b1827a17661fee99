package net.alnonex;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TracerouteRunnerTest {

    @Test
    public void icmpHopsFromPingOutputGiveTheFirstReachableHop() {
        String ttlExceeded = "PING 10.0.0.9 (10.0.0.9) 56(84) bytes of data.\n"
                + "From 10.0.0.1 icmp_seq=1 Time to live exceeded\n";
        String hopPing = "64 bytes from 10.0.0.1: icmp_seq=1 ttl=64 time=3.0 ms\n"
                + "64 bytes from 10.0.0.1: icmp_seq=2 ttl=64 time=5.0 ms\n"
                + "64 bytes from 10.0.0.1: icmp_seq=3 ttl=64 time=4.0 ms\n";
        String output = "traceroute to video.example (10.0.0.9), 30 hops max, 64 byte packets\n"
                + IcmpTraceroute.formatHop(1, IcmpTraceroute.parseResponderIp(""), null) + "\n"
                + IcmpTraceroute.formatHop(2, IcmpTraceroute.parseResponderIp(ttlExceeded),
                        IcmpTraceroute.parseTimes(hopPing)) + "\n";

        TracerouteRunner runner = new TracerouteRunner();
        runner.result = new TracerouteResult();
        runner.recordResult(output, "ICMP");

        assertEquals(2, runner.result.getFirstReachableHopNum());
        assertEquals("10.0.0.1", runner.result.getFirstReachableHopIp());
        // the largest sample (5.0) is dropped before averaging: (3 + 4) / 2 rounds to 4
        assertEquals(4, runner.result.getFirstReachableHopAvgRtt());
        assertEquals(3, runner.result.getFirstReachableHopMinRtt());
    }
}
