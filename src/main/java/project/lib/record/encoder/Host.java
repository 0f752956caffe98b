package project.lib.record.encoder;

/**
 * Marker type. Users cast it to ScreenRecordCallback before calling it.
 */
public interface Host {
}
