// Part of the Aria downloader stand-in: the engine. It downloads each task over OkHttp into its file
// (continuing a part already there with a Range request), runs at most the configured number of tasks
// at once and queues the others, keeps the task records in a JSON file in the app's files folder, and
// sends every task event, on the main thread, to the listener proxies of all registered objects.
package com.arialyy.aria.core.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.DownloadConfig;
import com.arialyy.aria.core.inf.AbsEntity;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class Downloader {
    private static final String TAG = "AriaStandIn";
    /**
     * Task records are kept as JSON in this file in the app's files folder, whereas Aria itself
     * keeps them in its own SQLite database.
     */
    private static final String STORE = "aria_download_tasks.json";
    private static final Downloader INSTANCE = new Downloader();

    private final Map<String, DownloadEntity> tasks = new LinkedHashMap<>();
    private final Map<String, Worker> running = new LinkedHashMap<>();
    private final ArrayDeque<String> waiting = new ArrayDeque<>();
    private final Map<Object, NormalTaskListener<DownloadTask>> proxies = new IdentityHashMap<>();
    private File store;

    private Downloader() {
    }

    public static Downloader get() {
        return INSTANCE;
    }

    /** Loads the saved records the first time a Context is known. */
    public synchronized void attach(Context context) {
        if (store != null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        store = new File(app.getFilesDir(), STORE);
        if (!store.exists()) {
            return;
        }
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(store.toPath());
            JSONArray array = new JSONArray(new String(bytes, StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                String url = o.getString("url");
                if (tasks.containsKey(url)) {
                    continue;
                }
                DownloadEntity e = new DownloadEntity(url);
                e.filePath = o.optString("filePath", null);
                e.fileSize = o.optLong("fileSize");
                e.currentProgress = o.optLong("currentProgress");
                e.complete = o.optBoolean("complete");
                e.completeTime = o.optLong("completeTime");
                e.stopTime = o.optLong("stopTime");
                e.failNum = o.optInt("failNum");
                e.percent = o.optInt("percent");
                int state = o.optInt("state", AbsEntity.STATE_STOP);
                // a task that was running or queued when the app ended is stopped now
                e.state = e.complete ? AbsEntity.STATE_COMPLETE
                        : (state == AbsEntity.STATE_FAIL || state == AbsEntity.STATE_STOP) ? state : AbsEntity.STATE_STOP;
                tasks.put(url, e);
            }
        } catch (Exception ex) {
            Log.w(TAG, "task records unreadable: " + ex);
        }
    }

    private synchronized void save() {
        if (store == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            for (DownloadEntity e : tasks.values()) {
                JSONObject o = new JSONObject();
                o.put("url", e.url);
                o.put("filePath", e.filePath);
                o.put("state", e.state);
                o.put("fileSize", e.fileSize);
                o.put("currentProgress", e.currentProgress);
                o.put("complete", e.complete);
                o.put("completeTime", e.completeTime);
                o.put("stopTime", e.stopTime);
                o.put("failNum", e.failNum);
                o.put("percent", e.percent);
                array.put(o);
            }
            java.nio.file.Files.write(store.toPath(), array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ex) {
            Log.w(TAG, "task records not saved: " + ex);
        }
    }

    @SuppressWarnings("unchecked")
    synchronized void register(Object obj) {
        if (proxies.containsKey(obj)) {
            return;
        }
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Class<?> proxyClass = Class.forName(c.getName() + "$$DownloadListenerProxy", true, c.getClassLoader());
                java.lang.reflect.Constructor<?> make = proxyClass.getDeclaredConstructor();
                make.setAccessible(true);
                NormalTaskListener<DownloadTask> proxy = (NormalTaskListener<DownloadTask>) make.newInstance();
                proxy.setListener(obj);
                proxies.put(obj, proxy);
                return;
            } catch (ClassNotFoundException e) {
                // no proxy for this class: try its superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + c.getName() + "$$DownloadListenerProxy", e);
            }
        }
        throw new IllegalArgumentException(obj.getClass().getName() + " has no $$DownloadListenerProxy to register");
    }

    synchronized void unRegister(Object obj) {
        proxies.remove(obj);
    }

    synchronized DownloadEntity find(String url) {
        return tasks.get(url);
    }

    synchronized List<DownloadEntity> all() {
        return new ArrayList<>(tasks.values());
    }

    synchronized void start(String url, String filePath, boolean fresh) {
        if (url == null || filePath == null || running.containsKey(url) || waiting.contains(url)) {
            return;
        }
        DownloadEntity e = tasks.get(url);
        boolean known = e != null && filePath.equals(e.filePath);
        if (e == null) {
            e = new DownloadEntity(url);
            tasks.put(url, e);
        }
        e.filePath = filePath;
        if (fresh || !known || e.complete) {
            File f = new File(filePath);
            if (f.exists()) {
                f.delete();
            }
            e.currentProgress = 0;
            e.fileSize = 0;
            e.percent = 0;
            e.complete = false;
        }
        enqueue(e);
    }

    synchronized void resume(String url) {
        DownloadEntity e = tasks.get(url);
        if (e == null || e.complete || e.filePath == null || running.containsKey(url) || waiting.contains(url)) {
            return;
        }
        enqueue(e);
    }

    synchronized void stop(String url) {
        Worker w = running.get(url);
        if (w != null) {
            w.stopped = true;
            return;
        }
        DownloadEntity e = tasks.get(url);
        if (e != null && waiting.remove(url)) {
            e.state = AbsEntity.STATE_STOP;
            e.stopTime = System.currentTimeMillis();
            save();
            post(e, Event.STOP, null);
        }
    }

    synchronized void cancel(String url, boolean removeFile) {
        DownloadEntity e = tasks.remove(url);
        waiting.remove(url);
        Worker w = running.remove(url);
        if (w != null) {
            w.cancelled = true;
        }
        if (e == null) {
            return;
        }
        if (removeFile && e.filePath != null) {
            new File(e.filePath).delete();
        }
        e.state = AbsEntity.STATE_CANCEL;
        e.currentProgress = 0;
        save();
        post(e, Event.CANCEL, null);
        next();
    }

    synchronized void delete(DownloadEntity e) {
        Worker w = running.remove(e.url);
        if (w != null) {
            w.cancelled = true;
        }
        waiting.remove(e.url);
        tasks.remove(e.url);
        save();
        next();
    }

    private void enqueue(DownloadEntity e) {
        DownloadConfig config = Aria.get(null).getDownloadConfig();
        if (running.size() < config.getMaxTaskNum()) {
            launch(e);
        } else {
            waiting.add(e.url);
            e.state = AbsEntity.STATE_WAIT;
            save();
            post(e, Event.WAIT, null);
        }
    }

    private void next() {
        DownloadConfig config = Aria.get(null).getDownloadConfig();
        while (running.size() < config.getMaxTaskNum() && !waiting.isEmpty()) {
            DownloadEntity e = tasks.get(waiting.poll());
            if (e != null) {
                launch(e);
            }
        }
    }

    private void launch(DownloadEntity e) {
        Worker w = new Worker(e, Aria.get(null).getDownloadConfig());
        running.put(e.url, w);
        e.state = AbsEntity.STATE_PRE;
        post(e, Event.PRE, null);
        w.start();
    }

    /** The end of a worker: records the outcome, tells the proxies, starts what waits. */
    private synchronized void finish(Worker w, Event event, Exception error) {
        if (running.get(w.entity.url) == w) {
            running.remove(w.entity.url);
        } else if (w.cancelled) {
            return;
        }
        DownloadEntity e = w.entity;
        e.speed = 0;
        switch (event) {
            case COMPLETE:
                e.state = AbsEntity.STATE_COMPLETE;
                e.complete = true;
                e.percent = 100;
                e.completeTime = System.currentTimeMillis();
                break;
            case STOP:
                e.state = AbsEntity.STATE_STOP;
                e.stopTime = System.currentTimeMillis();
                break;
            default:
                e.state = AbsEntity.STATE_FAIL;
                e.failNum++;
                break;
        }
        save();
        post(e, event, error);
        next();
    }

    enum Event { PRE, WAIT, START, RESUME, RUNNING, STOP, CANCEL, FAIL, COMPLETE, NO_BREAK_POINT }

    private void post(final DownloadEntity e, final Event event, final Exception error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<NormalTaskListener<DownloadTask>> targets;
            synchronized (Downloader.this) {
                targets = new ArrayList<>(proxies.values());
            }
            DownloadTask task = new DownloadTask(e);
            for (NormalTaskListener<DownloadTask> l : targets) {
                switch (event) {
                    case PRE: l.onPre(task); break;
                    case WAIT: l.onWait(task); break;
                    case START: l.onTaskStart(task); break;
                    case RESUME: l.onTaskResume(task); break;
                    case RUNNING: l.onTaskRunning(task); break;
                    case STOP: l.onTaskStop(task); break;
                    case CANCEL: l.onTaskCancel(task); break;
                    case FAIL: l.onTaskFail(task, error); break;
                    case COMPLETE: l.onTaskComplete(task); break;
                    case NO_BREAK_POINT: l.onNoSupportBreakPoint(task); break;
                }
            }
        });
    }

    /** One download on its own thread. */
    private final class Worker extends Thread {
        final DownloadEntity entity;
        final DownloadConfig config;
        volatile boolean stopped;
        volatile boolean cancelled;

        Worker(DownloadEntity entity, DownloadConfig config) {
            super("aria-" + entity.url);
            this.entity = entity;
            this.config = config;
        }

        @Override
        public void run() {
            File file = new File(entity.filePath);
            long offset = file.exists() ? file.length() : 0;
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(config.getIOTimeOut(), TimeUnit.MILLISECONDS)
                    .readTimeout(config.getIOTimeOut(), TimeUnit.MILLISECONDS)
                    .build();
            // Each task is fetched over one connection, whereas Aria by default splits a file into
            // ranges that separate threads download.
            Request.Builder request = new Request.Builder().url(entity.url);
            if (offset > 0) {
                request.header("Range", "bytes=" + offset + "-");
            }
            try (Response response = client.newCall(request.build()).execute()) {
                if (response.code() == 416 && offset > 0 && offset == entity.fileSize) {
                    finish(this, Event.COMPLETE, null);
                    return;
                }
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + entity.url);
                }
                boolean append = offset > 0 && response.code() == 206;
                if (offset > 0 && !append) {
                    offset = 0;
                    post(entity, Event.NO_BREAK_POINT, null);
                }
                ResponseBody body = response.body();
                long length = body.contentLength();
                entity.fileSize = length < 0 ? 0 : offset + length;
                entity.currentProgress = offset;
                entity.state = AbsEntity.STATE_RUNNING;
                post(entity, offset > 0 ? Event.RESUME : Event.START, null);
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                copy(body.byteStream(), new FileOutputStream(file, append), offset);
                if (cancelled) {
                    return;
                }
                if (stopped) {
                    finish(this, Event.STOP, null);
                    return;
                }
                if (entity.fileSize == 0) {
                    entity.fileSize = entity.currentProgress;
                }
                finish(this, Event.COMPLETE, null);
            } catch (Exception ex) {
                if (!cancelled) {
                    finish(this, stopped ? Event.STOP : Event.FAIL, ex);
                }
            }
        }

        private void copy(InputStream in, OutputStream out, long done) throws IOException {
            byte[] buffer = new byte[16 * 1024];
            long lastReport = System.currentTimeMillis();
            long lastDone = done;
            try (InputStream input = in; OutputStream output = out) {
                int n;
                while (!stopped && !cancelled && (n = input.read(buffer)) != -1) {
                    output.write(buffer, 0, n);
                    done += n;
                    entity.currentProgress = done;
                    if (entity.fileSize > 0) {
                        entity.percent = (int) (done * 100 / entity.fileSize);
                    }
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 1000) {
                        entity.speed = (done - lastDone) * 1000 / (now - lastReport);
                        lastReport = now;
                        lastDone = done;
                        post(entity, Event.RUNNING, null);
                    }
                }
            }
        }
    }
}
