package project.lib.record;

import java.io.File;

import project.lib.record.encoder.Recorder;

/**
 * Pairs the recorder with its output file so the stop step can delete or list it.
 */
public class FileCallback implements Recorder.Callback {
    public final ScreenRecorder recorder;
    public final File file;

    public FileCallback(ScreenRecorder recorder, File file) {
        this.recorder = recorder;
        this.file = file;
    }
}
