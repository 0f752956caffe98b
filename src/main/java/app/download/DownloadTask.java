/*
 * A Runnable run on the shared pool by start. run checks the inputs, may report an existing file
 * as done, and otherwise calls download up to retryCount + 1 times. download streams the response
 * into the file or into a ".part" file that is renamed into place on success. It sends progress
 * through post, which runs each callback on the main thread or on the worker thread.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP GET of url into savePath; the listener gets onStart, onProgress (at most once per
 * notifyInterval, always a final 100) and then onFinish or onError.
 */
public class DownloadTask implements Runnable {

    public boolean resumable;
    public boolean overwrite = true;
    public boolean notifyOnMainThread = true;
    public String url;
    public long startPosition;
    public long notifyInterval = 1000;
    public int retryCount;
    public DownloadListener listener;
    public String savePath;

    /**
     * Taken from the shared counter when the task is built, so ids are unique in the process and
     * start at 1.
     */
    private final int taskId = DownloadManager.getInstance().nextId.incrementAndGet();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public int getTaskId() {
        return taskId;
    }

    public void start() {
        DownloadManager.getInstance().executor.execute(this);
    }

    @Override
    public void run() {
        post(() -> listener.onPrepare());
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            post(() -> listener.onError("empty url or save path"));
            return;
        }
        File file = new File(savePath);
        // With overwrite off, an existing file counts as finished: the task reports its length,
        // 100 percent and the path without any request.
        if (!overwrite && file.exists()) {
            final long length = file.length();
            post(() -> {
                listener.onStart(length);
                listener.onProgress(0, 100);
                listener.onFinish(savePath);
            });
            return;
        }
        String error = null;
        // A retryCount of 2 gives three attempts; only the last error is reported.
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            error = download(file);
            if (error == null) {
                post(() -> listener.onFinish(savePath));
                return;
            }
        }
        final String message = error;
        post(() -> listener.onError(message));
    }

    // Returns null on success, else the error text.
    private String download(File file) {
        // Appending needs resume on, a positive startPosition and the file already present; then
        // bytes go straight into the file, otherwise into savePath + ".part".
        boolean append = resumable && startPosition > 0 && file.exists();
        File part = append ? file : new File(savePath + ".part");
        HttpURLConnection connection = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (append) {
                connection.setRequestProperty("Range", "bytes=" + startPosition + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return "HTTP " + code;
            }
            // A 200 answer to a range request carries the whole body, so appending is dropped and
            // counting restarts at 0; part is still the file then, which is opened without append
            // and overwritten.
            append = append && code == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? startPosition : 0;
            // An unknown length gives -1, which turns off the periodic progress below.
            final long total = connection.getContentLengthLong() < 0 ? -1 : done + connection.getContentLengthLong();
            post(() -> listener.onStart(total));
            long started = SystemClock.elapsedRealtime();
            long lastNotify = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(part, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    long now = SystemClock.elapsedRealtime();
                    // The check done < total leaves the final 100 percent to the call after the
                    // loop.
                    if (total > 0 && now - lastNotify >= notifyInterval && done < total) {
                        lastNotify = now;
                        notifyProgress(done, total, now - started);
                    }
                }
            }
            // Any old file is deleted first, and a failed delete or rename is returned as an
            // error.
            if (part != file && (file.exists() && !file.delete() || !part.renameTo(file))) {
                return "cannot write " + savePath;
            }
            notifyProgress(done, done, SystemClock.elapsedRealtime() - started);
            return null;
        } catch (Exception e) {
            return e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // speed in KB/s
    private void notifyProgress(long done, long total, long elapsedMs) {
        // Example: 2,097,152 bytes in 4000 ms give 2048 KB / 4 s = 512 KB/s. The percent is
        // computed in long before the cast, so 50 of 200 gives 25.
        final float speed = elapsedMs > 0 ? done / 1024f / (elapsedMs / 1000f) : 0;
        final int percent = total > 0 ? (int) (done * 100 / total) : 100;
        post(() -> listener.onProgress(speed, percent));
    }

    private void post(Runnable runnable) {
        // With no listener, every callback is skipped.
        if (listener == null) {
            return;
        }
        if (notifyOnMainThread) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
