/*
 * Turns a failed encoder lookup into a cancellation by passing the throwable's message to the
 * listener, which is cast to ScreenRecordCallback. The recorder argument is not kept.
 */
package project.lib.record;

import app.main.ScreenRecordCallback;

import io.reactivex.rxjava3.functions.Consumer;

import project.lib.record.encoder.RecordGrantListener;

public class RecordErrorHandler implements Consumer<Throwable> {
    public final RecordGrantListener listener;

    public RecordErrorHandler(ScreenRecorder recorder, RecordGrantListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Throwable throwable) {
        ((ScreenRecordCallback) listener).onRecordCanceled(throwable.getMessage());
    }
}
