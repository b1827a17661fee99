/*
 * Holds one lazily built, process-wide set of three schedulers and hands them out through static
 * accessors. The set lives in an atomic reference: c() builds it on first use, and reset() clears
 * it so the next call builds a fresh one. Each slot takes the hook's scheduler when that is
 * non-null and otherwise a default from y. start() and shutdown() forward to the instance's a()
 * and b(), which call the same-named method on each slot that is an ad, then call further global
 * objects under the instance's lock.
 */
package rx.schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import rx.d.c.ad;
import rx.d.c.an;
import rx.d.c.n;
import rx.d.c.t;
import rx.d.d.g;
import rx.f.v;
import rx.f.y;
import rx.r;

public final class Schedulers {
    /**
     * Current shared instance; null before first use and again after reset().
     */
    private static final AtomicReference<Schedulers> d = new AtomicReference<Schedulers>();
    private final r a;
    private final r b;
    private final r c;

    /* 单例模式 */
    private Schedulers() {
        r custom;
        r customIo;
        r chosen;
        y hook = v.a().f();
        // A non-null hook result wins and null falls back to the default; the second and third
        // slots repeat this rule with their own hook and default methods.
        if ((custom = hook.d()) != null) {
            chosen = custom;
        } else {
            chosen = y.a();
        }
        this.a = chosen;
        if ((customIo = hook.e()) != null) {
            chosen = customIo;
        } else {
            chosen = y.b();
        }
        this.b = chosen;
        if ((custom = hook.f()) != null) {
            chosen = custom;
        } else {
            chosen = y.c();
        }
        this.c = chosen;
    }

    /**
     * Lock-free get-or-create: when two threads race, only the one whose compareAndSet succeeds
     * publishes its instance, and the other loops to read the winner's.
     */
    private static Schedulers c() {
        Schedulers schedulers;
        while (true) {
            schedulers = d.get();
            if (schedulers != null) {
                break;
            }
            schedulers = new Schedulers();
            if (d.compareAndSet(null, schedulers)) {
                break;
            }
            // The losing instance was never published, so it gets b() here before it is dropped.
            schedulers.b();
        }
        return schedulers;
    }

    public static r computation() {
        return rx.f.c_2.a(c().a);
    }

    /**
     * Each call wraps the executor in a new n; nothing is cached.
     */
    public static r from(Executor executor) {
        return new n(executor);
    }

    public static r immediate() {
        return t.b;
    }

    public static r io() {
        return rx.f.c_2.b(c().b);
    }

    public static r newThread() {
        return rx.f.c_2.c(c().c);
    }

    public static void reset() {
        // getAndSet hands a given old instance to exactly one caller, so b() runs on it once even
        // when resets race.
        Schedulers oldSchedulers = d.getAndSet(null);
        if (oldSchedulers != null) {
            oldSchedulers.b();
        }
    }

    public static void shutdown() {
        Schedulers s = c();
        s.b();
        // Holds the same monitor that the synchronized a() and b() use while the global objects
        // are called.
        synchronized (s) {
            rx.d.c.r.a.b();
            g.c.b();
            g.d.b();
        }
    }

    public static void start() {
        Schedulers s = c();
        s.a();
        synchronized (s) {
            rx.d.c.r.a.a();
            g.c.a();
            g.d.a();
        }
    }

    public static TestScheduler test() {
        return new TestScheduler();
    }

    public static r trampoline() {
        return an.b;
    }

    synchronized void a() {
        if (a instanceof ad) {
            ((ad) a).a();
        }
        if (b instanceof ad) {
            ((ad) b).a();
        }
        if (c instanceof ad) {
            ((ad) c).a();
        }
    }

    synchronized void b() {
        if (a instanceof ad) {
            ((ad) a).b();
        }
        if (b instanceof ad) {
            ((ad) b).b();
        }
        if (c instanceof ad) {
            ((ad) c).b();
        }
    }
}
