/*
 * Gathers latency figures for a first hop and a target and merges traceroute results into
 * VideoInfo. runLookups hands each host that is set, with 512, to a new PingRunner, along with a
 * callback that overwrites firstHopResult or targetResult. getFirstHopRttMs and getTargetResult
 * read those fields, which hold empty defaults until a callback runs.
 */
package com.ralverix.externInterfaces.netprobe;

import com.norvedor.entity.VideoInfo;
import com.norvedor.network.DnsAndPingInfo;
import net.alnonex.TracerouteResult;

public class TracerouteRunner
{
    private static final String TAG = TracerouteRunner.class.getName();
    private String firstHop = null;
    private String target = null;
    DnsAndPingInfo firstHopResult = new DnsAndPingInfo();
    DnsAndPingInfo targetResult = new DnsAndPingInfo();

    public TracerouteRunner(String hop)
    {
        this.firstHop = hop;
    }

    private long parseAverageRtt(DnsAndPingInfo result)
    {
        // Returns 0 for a null result, an unparsable average, or a negative one such as "-1".
        long rtt = 0;
        if (result != null)
        {
            String avgRtt = result.getPingAvgRtt();
            try
            {
                rtt = Integer.parseInt(avgRtt);
            } catch (Exception e)
            {
            }
            if (rtt < 0)
            {
                rtt = 0;
            }
        }
        return rtt;
    }

    public static VideoInfo applyTracerouteInfo(VideoInfo info, TracerouteResult result)
    {
        // A null result returns info unchanged.
        if(result!=null)
        {
            info.setIsFirstReachableHopRttAvailable(result.isFirstReachableHopRttAvailable());
            info.setFirstReachableHopNum(result.getFirstReachableHopNum());
            info.setFirstReachableHopIp(result.getFirstReachableHopIp());
            info.setFirstReachableHopAvgRttAfterVideo(result.getFirstReachableHopAvgRtt());
            info.setFirstReachableHopMinRttAfterVideo(result.getFirstReachableHopMinRtt());
            info.setFirstReachableHopMaxRttAfterVideo(result.getFirstReachableHopMaxRtt());

            info.setIsFullTracerouteTest(result.isFullTracerouteTest());
            info.setFirstReachableHopRttStandardDeviation(result.getFirstReachableHopRttStdDev());
            info.setOriginalTracerouteInfo(result.getOriginalTracerouteInfo());

            info.setTracerouteMethod(result.getTracerouteMethod());
            info.setTracerouteTimes(result.getTracerouteTimes());
            // The second-try average RTT is taken from getDefaultValue, truncated to int.
            info.setPingNumBytesVideoServerSecondTryAvgRTT((int) result.getDefaultValue());

            String videoServerAvgRtt = info.getPingNumBytesVideoServerAvgRTT();
            int videoServerAvgRttVal = 0;
            try {
                videoServerAvgRttVal = Integer.parseInt(videoServerAvgRtt);
            } catch (Exception e) {
            }

            // A video server average that parses above 0 yet is below the first hop's average
            // marks the first-hop RTT unavailable; for example, a server at 15 against a hop at
            // 20.
            if (videoServerAvgRttVal > 0 && videoServerAvgRttVal < result.getFirstReachableHopAvgRtt()) {
                info.setIsFirstReachableHopRttAvailable(false);
            }
        }
        return info;
    }

    public void runLookups()
    {
        // setTarget must run before this for the target to be looked up; null or empty hosts are
        // skipped.
        if(this.target != null && !this.target.equals(""))
        {
            PingRunner resolver2 = new PingRunner();
            resolver2.ping(new TargetResultCallback(this), this.target, 512);
        }
        if(this.firstHop != null && !this.firstHop.equals(""))
        {
            PingRunner resolver2 = new PingRunner();
            resolver2.ping(new FirstHopResultCallback(this), this.firstHop, 512);
        }
    }

    public void setTarget(String target)
    {
        this.target = target;
    }

    public long getFirstHopRttMs()
    {
        long result = parseAverageRtt(firstHopResult);
        return result;
    }

    public DnsAndPingInfo getTargetResult()
    {
        return targetResult;
    }
}
