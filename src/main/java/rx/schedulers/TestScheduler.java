/*
 * Virtual-time scheduler: workers add timed actions to a priority queue, and time moves only when
 * a caller advances it, which runs the actions that have come due, in queue order.
 */
package rx.schedulers;

import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import rx.r;
import rx.s;

public class TestScheduler extends r {
    static long c;
    /**
     * Virtual clock in nanoseconds; now() reports it in milliseconds.
     */
    long d;
    final Queue<e_2> b = new PriorityQueue(11, new a_2());

    /**
     * Takes actions due at or before the target, moves the clock to each one's time (time 0 leaves
     * it unchanged), runs those whose c.c() is false, then sets the clock to the target.
     */
    private void a(long time) {
        while (!this.b.isEmpty()) {
            e_2 current = this.b.peek();
            if (current.a > time) {
                break;
            }
            this.d = current.a == 0 ? this.d : current.a;
            this.b.remove();
            if (!current.c.c()) {
                current.b.b();
            }
        }
        this.d = time;
    }

    /**
     * Relative to the clock: at 1,000,000 ns, advancing 2 ms targets 3,000,000 ns.
     */
    public void advanceTimeBy(long delayTime, TimeUnit unit) {
        advanceTimeTo(this.d + unit.toNanos(delayTime), TimeUnit.NANOSECONDS);
    }

    public void advanceTimeTo(long delayTime, TimeUnit unit) {
        a(unit.toNanos(delayTime));
    }

    @Override
    public s createWorker() {
        return new b_2(this);
    }

    @Override
    public long now() {
        return TimeUnit.NANOSECONDS.toMillis(this.d);
    }

    public void triggerActions() {
        a(this.d);
    }
}
