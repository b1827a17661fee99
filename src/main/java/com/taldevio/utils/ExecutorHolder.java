/*
 * Hands out one process-wide pool of eight threads; getExecutor is synchronized and builds a new
 * pool only when the field is null.
 */
package com.taldevio.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享的固定大小线程池。
 */
public class ExecutorHolder {
    private static ExecutorService executor = Executors.newFixedThreadPool(8);
    public static synchronized ExecutorService getExecutor(){
        if (executor == null){
            executor = Executors.newFixedThreadPool(8);
        }
        return executor;
    }
}
