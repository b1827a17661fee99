/*
 * SpeedTestController.startTest posts this with a 10000 ms delay to end the test on the handler's
 * thread.
 */
package com.ralverix.uistatesImpl;

class FinishTestRunnable implements Runnable {
    final SpeedTestController controller;

    FinishTestRunnable(SpeedTestController sController) {
        controller = sController;
    }

    @Override
    public void run() {
        controller.finishTest();
    }
}
