/*
 * Pairs a byte count with milliseconds, as raw samples or duration/delta results.
 */
package com.norvedor.buffer.initial;

public class TrafficSample {
    public long rxBytes;
    public long timeMillis;
    @Override
    public String toString() {
        return "traffic: " + rxBytes + " time: " + timeMillis;
    }
}
