/*
 * Provides one shared two-thread executor for flush and upload tasks.
 */
package com.ralvilia.commonframework;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    /**
     * Created eagerly when the class loads, so the null branch in getPool only runs if the field
     * is cleared.
     */
    private static ExecutorService pool = Executors.newFixedThreadPool(2);

    /**
     * Synchronized so that concurrent callers cannot each create a separate pool.
     */
    protected synchronized static ExecutorService getPool() {
        if (pool == null) {
            pool = Executors.newFixedThreadPool(2);
        }
        return pool;
    }
}
