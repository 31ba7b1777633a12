package com.zalnefen.app.imagecache;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 后台任务：doInBackground 在工作线程池中运行，onPreExecute 在调用 execute 的线程中运行，
 * onProgressUpdate、onPostExecute 和 onCancelled 在主线程中运行。任务之间可以并行。
 */
public abstract class AsyncTask<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(
            Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors())));
    private static Handler sMainHandler;

    private final AtomicBoolean mCancelled = new AtomicBoolean(false);
    private final AtomicBoolean mStarted = new AtomicBoolean(false);
    private volatile Future<?> mFuture;

    private static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    /**
     * 开始执行任务；一个任务只能执行一次。
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        if (!mStarted.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        onPreExecute();
        mFuture = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                if (!mCancelled.get()) {
                    result = doInBackground(params);
                }
                final Result finalResult = result;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCancelled.get()) {
                            onCancelled();
                        } else {
                            onPostExecute(finalResult);
                        }
                    }
                });
            }
        });
        return this;
    }

    /** 在 doInBackground 中调用，把进度交给主线程的 onProgressUpdate。 */
    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        if (!mCancelled.get()) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean changed = mCancelled.compareAndSet(false, true);
        Future<?> future = mFuture;
        if (future != null) {
            future.cancel(mayInterruptIfRunning);
        }
        return changed;
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }
}
