/*
 * Gives static entry points that hand Runnables or FutureTasks to one shared ThreadPoolExecutor,
 * plus a helper that cancels a FutureTask with interruption.
 */
package com.privevia.rechargesdk.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ThreadPoolUtils {

    /**
     * 核心线程池大小
     */
    private static int CORE_POOL_SIZE = 5;
    /**
     * 最大线程池大小
     */
    private static int MAX_POOL_SIZE = 100;
    /**
     * 线程池中超过CorePoolSize的线程的存活时间
     */
    private static int KEEP_ALIVE_TIME = 1000 * 10;
    /**
     * 阻塞任务队列
     */
    private static BlockingQueue workQueue = new ArrayBlockingQueue(10);
    /**
     * 线程池对象处理线程的创建
     */
    private static ThreadFactory threadFactory = new ThreadFactory() {
        // One counter serves every thread this factory makes, so thread names get rising suffixes
        // starting at 0.
        private final AtomicInteger integer = new AtomicInteger();
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "new thread:" + integer.getAndIncrement());
        }
    };
    /**
     * 线程池
     */
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
            KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue,
            threadFactory);

    private ThreadPoolUtils() {

    }
    public static void cancel(FutureTask f) {
        // Passing true interrupts the worker thread if the task is already running, and a task
        // that has not started yet will not run.
        f.cancel(true);
    }
    public static void execute(Runnable r) {
        // The first 5 tasks each get a core thread, and later tasks fill the 10-slot queue. Only a
        // full queue adds extra threads, up to 100, which stay idle for 10000 seconds because the
        // value is paired with TimeUnit.SECONDS. Past that, the default handler throws
        // RejectedExecutionException.
        threadPool.execute(r);

    }

    public static void execute(FutureTask f) {
        threadPool.execute(f);

    }
}
