package project.lib.record.encoder;

/**
 * Told when a recording cannot start. RecordStopConsumer casts it to RecordStartCallback.
 */
public interface RecorderCallback {
    void onRecordError(String message);
}
