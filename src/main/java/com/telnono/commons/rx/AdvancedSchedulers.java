/*
 * Provides three process-wide RxJava schedulers, each wrapping its own fixed-size thread pool. The
 * pools are created when the class is first loaded, so every caller of db(), dbUi() or dbSync()
 * shares the same threads. Each thread is named from its pool's prefix plus a running count, which
 * tells the pools apart in thread dumps. The sync pool has one thread, so work on dbSync() runs
 * one task at a time in submission order.
 */
package com.telnono.commons.rx;

import android.support.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class AdvancedSchedulers {

    public final static int MAX_DB_THREADS = 5;
    public final static int MAX_DB_UI_THREADS = 10;
    public final static int MAX_DB_SYNC_THREADS = 1;

    public final static String DB_PREFIX = "db-scheduler";
    public final static String DB_UI_PREFIX = "db-ui-scheduler";
    public final static String DB_SYNC_PREFIX = "db-sync-scheduler";

    /**
     * A fixed pool starts threads only as tasks arrive, up to five here, and then holds further
     * tasks in an unbounded queue until a thread is free.
     */
    private final static Executor DB_EXECUTOR = Executors.newFixedThreadPool(MAX_DB_THREADS,
            new SchedulerThreadFactory(DB_PREFIX, MAX_DB_THREADS));
    private final static Scheduler DB_SCHEDULER = Schedulers.from(DB_EXECUTOR);

    private final static Executor DB_UI_EXECUTOR = Executors.newFixedThreadPool(MAX_DB_UI_THREADS,
            new SchedulerThreadFactory(DB_UI_PREFIX, MAX_DB_UI_THREADS));
    private final static Scheduler DB_UI_SCHEDULER = Schedulers.from(DB_UI_EXECUTOR);

    private final static Executor DB_SYNC_EXECUTOR = Executors.newFixedThreadPool(MAX_DB_SYNC_THREADS,
            new SchedulerThreadFactory(DB_SYNC_PREFIX, MAX_DB_SYNC_THREADS));
    private final static Scheduler DB_SYNC_SCHEDULER = Schedulers.from(DB_SYNC_EXECUTOR);

    // Never create an instance
    private AdvancedSchedulers() {
    }

    public static Scheduler db() {
        return DB_SCHEDULER;
    }

    public static Scheduler dbUi() {
        return DB_UI_SCHEDULER;
    }

    public static Scheduler dbSync() {
        return DB_SYNC_SCHEDULER;
    }

    private static class SchedulerThreadFactory implements ThreadFactory {
        private final String prefix;
        private final int priority;
        private int counter = 0;

        SchedulerThreadFactory(final String prefix) {
            this.prefix = prefix;
            this.priority = Thread.MAX_PRIORITY;
        }

        SchedulerThreadFactory(final String prefix, final int priority) {
            this.prefix = prefix;
            this.priority = priority;
        }

        @Override
        public Thread newThread(@NonNull final Runnable r) {
            // Each pool has its own factory, so numbering starts at 0 per pool: with prefix
            // "db-scheduler" the threads become db-scheduler_0, db-scheduler_1 and so on.
            final String threadName = String.format("%s_%d", prefix, counter);
            Thread thread = new Thread(r, threadName);
            thread.setPriority(priority);
            counter++;
            return thread;
        }
    }

}
