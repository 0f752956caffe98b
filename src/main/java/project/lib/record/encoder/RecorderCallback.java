package project.lib.record.encoder;

/**
 * Marker type. RecordStopConsumer casts it to RecordStartCallback.
 */
public interface RecorderCallback {
}
