/*
 * Ties a recording session's stop event to its output file, so the stop handling knows which file
 * to keep or delete.
 */
package project.lib.record;

import java.io.File;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import project.lib.record.encoder.Recorder;

public class FileCallback implements Recorder.Callback {
    public final ScreenRecorder recorder;
    public final File file;

    public FileCallback(ScreenRecorder recorder, File file) {
        this.recorder = recorder;
        this.file = file;
    }

    /**
     * Called on the recorder's worker; the stop step runs on the main thread.
     */
    @Override
    public void onStop(Throwable error) {
        // Observable.just(0) only carries the error across to the main thread. RecordStopConsumer
        // ignores the emitted 0.
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new RecordStopConsumer(this, error));
    }
}
