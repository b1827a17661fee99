/*
 * Timer task that zeroes a VmosCalculator's play and buffer totals and restarts its state clock,
 * so each period measures time afresh. VmosCalculator schedules it every 2 seconds.
 */
package com.ralverix.externInterfaces.netprobe;

import java.util.TimerTask;

class CounterResetTask extends TimerTask {
    final VmosCalculator calculator;
    CounterResetTask(VmosCalculator calculator){

        this.calculator=calculator;
    }
    @Override
    public void run() {
        calculator.bufferAccumMs =0;
        calculator.playAccumMs =0L;
        calculator.lastStateTime =System.currentTimeMillis();
    }
}
