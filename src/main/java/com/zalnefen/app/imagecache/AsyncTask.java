/*
 * Runs doInBackground on a shared fixed pool, then hands its result to onPostExecute on the main
 * thread through one lazily created Handler. Each instance may be executed only once.
 */
package com.zalnefen.app.imagecache;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 后台任务：doInBackground 在工作线程池中运行，onPostExecute 在主线程中运行。任务之间可以并行。
 */
public abstract class AsyncTask<Params, Progress, Result> {
    /**
     * The pool size is the CPU count clamped to 2..4: one core gives 2 threads, eight cores give
     * 4. All tasks share this pool.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(
            Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors())));
    private static Handler sMainHandler;

    private final AtomicBoolean mStarted = new AtomicBoolean(false);

    /**
     * Synchronized so that two threads finishing at the same moment create only one Handler on the
     * main looper.
     */
    private static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    /**
     * 开始执行任务；一个任务只能执行一次。
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        // compareAndSet makes the run-once check atomic, so a second call from any thread throws
        // instead of running again.
        if (!mStarted.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, the exception stays on the pool thread and
                // onPostExecute is never posted.
                final Result result = doInBackground(params);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
