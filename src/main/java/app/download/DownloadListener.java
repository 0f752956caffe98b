package app.download;

/**
 * Callbacks of a DownloadTask; progress is a percent (0..100).
 */
public interface DownloadListener {

    void onPrepare();

    void onCancel();

    void onPause();

    void onError(String error);

    /**
     * speed is in KB/s. progress stays below 100 until the final call.
     */
    void onProgress(float speed, int progress);

    void onFinish(String filePath);

    void onStart(long fileSize);
}
