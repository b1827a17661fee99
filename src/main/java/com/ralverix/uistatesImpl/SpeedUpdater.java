package com.ralverix.uistatesImpl;

class SpeedUpdater implements Runnable {

    final TrafficSpeedTask task;
    final double speed;

    SpeedUpdater(TrafficSpeedTask task, double kbps) {
        this.task = task;
        this.speed = kbps;
    }

    @Override
    public void run() {
        task.runner.listener.onSpeedUpdate(speed);
        // every tenth sample is also reported as the summary value
        if ((task.runner.tickCount - 1) % 10 == 0) {

            task.runner.listener.onPingSample(speed);
        }

    }
}
