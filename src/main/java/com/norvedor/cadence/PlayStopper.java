package com.norvedor.cadence;

/**
 * A play that the cadence controller can stop on timeout
 *
 */
public interface PlayStopper {
    
    /**
     * Called at most once per controller; a timeout task sets the controller's stopped flag before
     * calling this.
     */
    public void stop();
    
    /**
     * Checked by every timeout task first, so a play that already ended on its own is never
     * stopped again.
     */
    public boolean isStopped();
}
