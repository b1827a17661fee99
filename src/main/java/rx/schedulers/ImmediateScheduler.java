/*
 * Deprecated scheduler type whose only constructor throws, so no instance can ever be created.
 */
package rx.schedulers;

import rx.r;
import rx.s;

/**
 * Deprecated scheduler that cannot be instantiated.
 */
@Deprecated
public final class ImmediateScheduler extends r {

    private ImmediateScheduler() {
        throw new IllegalStateException("No instances!");
    }

    @Override
    public s createWorker() {
        return null;
    }
}
