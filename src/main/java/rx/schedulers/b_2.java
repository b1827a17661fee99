/*
 * Worker bound to one TestScheduler: it reads time from that scheduler and adds e_2 actions
 * straight into the scheduler's queue.
 */
package rx.schedulers;

import java.util.concurrent.TimeUnit;

import rx.h.h;
import rx.s;
import rx.w;

final class b_2 extends s {
    final TestScheduler a;
    private final rx.h.a_2 b = new rx.h.a_2();

    b_2(TestScheduler scheduler) {
        this.a = scheduler;
    }

    @Override
    public long a() {
        return this.a.now();
    }

    @Override
    public w a(rx.c.a_2 action) {
        // Time 0 sorts ahead of any action with a positive time; the returned handle removes the
        // action from the queue.
        e_2 timedAction = new e_2(this, 0, action);
        this.a.b.add(timedAction);
        return h.a(new d_2(this, timedAction));
    }

    @Override
    public w a(rx.c.a_2 action, long delayTime, TimeUnit unit) {
        // Due time is the current virtual time plus the delay: 1,000 ns now plus a 2 µs delay
        // gives 3,000 ns.
        e_2 timedAction = new e_2(this, this.a.d + unit.toNanos(delayTime), action);
        this.a.b.add(timedAction);
        return h.a(new c_2(this, timedAction));
    }

    @Override
    public void a_() {
        this.b.a_();
    }

    @Override
    public boolean c() {
        return this.b.c();
    }
}
