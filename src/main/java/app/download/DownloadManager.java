/*
 * Holds one lazily made, synchronized instance with a cached thread pool that runs each started
 * task, and a counter whose incrementAndGet gives task ids 1, 2, 3 and so on.
 */
package app.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs download tasks on a background thread pool.
 */
public class DownloadManager {

    private static DownloadManager instance;

    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final AtomicInteger nextId = new AtomicInteger();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }
}
