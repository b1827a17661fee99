/*
 * Receives the results of the threshold checks, each a duration paired with a byte count, and
 * supplies the start time the measurements are taken from.
 */
package com.norvedor.buffer.initial;

public interface BufferThresholdListener {
    void onReachBufferThreshold(TrafficSample sample);
    void onReachBufferThresholdUserDefined(TrafficSample sample);
    void onReachBufferThreshold2Seconds(TrafficSample sample);
    void onReachBufferThreshold3Seconds(TrafficSample sample);

    long getStartCreateTime();
}
