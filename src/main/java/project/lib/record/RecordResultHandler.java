/*
 * Takes the zipped encoder names and stores them on the recorder. It then either asks the user for
 * screen-capture permission or, when a projection is already held, reports the grant at once.
 */
package project.lib.record;

import android.app.Activity;

import app.main.ScreenRecordCallback;

import io.reactivex.rxjava3.functions.Consumer;

import project.lib.record.encoder.RecordGrantListener;

public class RecordResultHandler implements Consumer<String[]> {
    public final ScreenRecorder recorder;
    public final Activity activity;
    public final RecordGrantListener listener;

    public RecordResultHandler(ScreenRecorder recorder, Activity activity, RecordGrantListener listener) {
        this.recorder = recorder;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * result is [audio, video], in EncoderNameZipper's order. Request code 1 must match the check in
     * ScreenRecorder.onActivityResult.
     */
    @Override
    public void accept(String[] result) {
        recorder.audioEncoderName = result[0];
        recorder.videoEncoderName = result[1];

        // With no projection, the grant is reported later from ScreenRecorder.onActivityResult,
        // after the system capture intent returns.
        if (recorder.mediaProjection == null) {
            activity.startActivityForResult(recorder.projectionManager.createScreenCaptureIntent(), 1);
        } else {
            ((ScreenRecordCallback) listener).onRecordGranted();
        }
    }
}
