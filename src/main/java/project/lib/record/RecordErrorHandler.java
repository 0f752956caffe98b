package project.lib.record;

import app.main.ScreenRecordCallback;

import project.lib.record.encoder.Host;

public class RecordErrorHandler implements e.a.a.e.c_2<Throwable> {
    public final Host listener;

    public RecordErrorHandler(ScreenRecorder recorder, Host listener) {
        this.listener = listener;
    }

    /**
     * The error message becomes the cancel reason. listener must be a ScreenRecordCallback or the
     * cast throws.
     */
    @Override
    public void accept(Throwable throwable) {
        Host host = listener;
        String s = throwable.getMessage();
        ((ScreenRecordCallback) host).onRecordCanceled(s);
    }
}
