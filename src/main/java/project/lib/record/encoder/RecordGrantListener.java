package project.lib.record.encoder;

/**
 * Told whether the projection was granted or the start was cancelled.
 */
public interface RecordGrantListener {
    void onRecordGranted();

    /**
     * message gives the reason the start did not go ahead.
     */
    void onRecordCanceled(String message);
}
