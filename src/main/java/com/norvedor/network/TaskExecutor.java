package com.norvedor.network;

import com.taldevio.utils.ExecutorHolder;

/**
 * 在共享线程池里执行后台任务
 */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        ExecutorHolder.getExecutor().execute(task);
    }
}
