/*
 * Two shared executors sized from the processor count. One has a single core thread and thread
 * priority 1. The other has CPU count plus one core threads and priority 5. A factory names and
 * prioritises the threads of both.
 */
package com.dalreria.android.ui.fetcher;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {

    public static final int CORE_POOL_SIZE;
    public static final int MAXIMUM_POOL_SIZE;
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    static {
        // On 4 processors, the core size is 5 and the maximum is 9.
        CORE_POOL_SIZE = CPU_COUNT + 1;
        MAXIMUM_POOL_SIZE = 2 * CPU_COUNT + 1;
    }

    /**
     * With an unbounded LinkedBlockingQueue, a ThreadPoolExecutor never starts threads beyond its
     * core size, so this executor runs one task at a time and the rest wait in the queue.
     */
    public static final ThreadPoolExecutor lowPriorityExecutor = new ThreadPoolExecutor(1,
            MAXIMUM_POOL_SIZE,
            10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new PoolThreadFactory(1));

    public static final ThreadPoolExecutor normalPriorityExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new PoolThreadFactory(5));

    public static void execute(final Runnable runnable) {
        if (Priority.NORMAL == Priority.LOW) {
            lowPriorityExecutor.execute(runnable);
        } else {
            normalPriorityExecutor.execute(runnable);
        }
    }

    public enum Priority {LOW, NORMAL}

    public static class PoolThreadFactory implements ThreadFactory {

        /**
         * Counts factories across the class, so the low executor's factory, built first, gets pool
         * number 1 and the normal one gets 2.
         */
        public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        public final String namePrefix;
        public final int priority;

        public PoolThreadFactory(int priority) {
            this.priority = priority;
            group = Thread.currentThread().getThreadGroup();
            // For priority 5 and pool number 2, the prefix is "pool-5-2-thread-", and threads get
            // the suffixes 1, 2, 3 in order.
            namePrefix = new StringBuilder("pool-").append(priority).append("-")
                    .append(POOL_NUMBER.getAndIncrement()).append("-thread-").toString();
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // A stack size of 0 lets the VM choose its default.
            Thread thread = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            thread.setDaemon(false);
            thread.setPriority(priority);
            return thread;
        }
    }
}
