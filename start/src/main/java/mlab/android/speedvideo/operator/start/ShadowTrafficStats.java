package mlab.android.speedvideo.operator.start;

import android.net.TrafficStats;
import android.os.Process;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host counters for android.net.TrafficStats: the bytes and packets that this machine's network
 * interfaces (loopback included, where the stand-ins listen) really moved since the app's first
 * look, summed from /proc/net/dev. The app's own uid reads the same counts (the host can't tell
 * processes apart; loopback counts each byte once sent and once received); any other uid moved
 * nothing. Without /proc/net/dev they answer UNSUPPORTED, as Robolectric does.
 */
@Implements(TrafficStats.class)
public class ShadowTrafficStats extends org.robolectric.shadows.ShadowTrafficStats {
    private static final long[] START = read();

    /** rx bytes, tx bytes, tx packets over all interfaces, or null. */
    private static long[] read() {
        try {
            long[] sum = new long[3];
            for (String line : Files.readAllLines(Paths.get("/proc/net/dev"))) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String[] f = line.substring(colon + 1).trim().split("\\s+");
                sum[0] += Long.parseLong(f[0]);
                sum[1] += Long.parseLong(f[8]);
                sum[2] += Long.parseLong(f[9]);
            }
            return sum;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static long count(int i) {
        long[] now = read();
        return START == null || now == null ? TrafficStats.UNSUPPORTED : now[i] - START[i];
    }

    private static long count(int uid, int i) {
        return uid == Process.myUid() ? count(i) : 0;
    }

    @Implementation
    protected static long getTotalRxBytes() {
        return count(0);
    }

    @Implementation
    protected static long getTotalTxBytes() {
        return count(1);
    }

    @Implementation
    protected static long getTotalTxPackets() {
        return count(2);
    }

    @Implementation
    protected static long getUidRxBytes(int uid) {
        return count(uid, 0);
    }

    @Implementation
    protected static long getUidTxBytes(int uid) {
        return count(uid, 1);
    }
}
