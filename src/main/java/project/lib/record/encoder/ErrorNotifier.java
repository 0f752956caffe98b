/*
 * Packs one encoder error into a Runnable. When run, it reads the listener's current callback and
 * passes it the encoder and exception, doing nothing if the callback is null.
 */
package project.lib.record.encoder;

public class ErrorNotifier implements Runnable {
    public final MicRecorder.Listener listener;
    public final Encoder encoder;
    public final Exception error;

    public ErrorNotifier(MicRecorder.Listener listener, Encoder encoder, Exception error) {
        this.listener = listener;
        this.encoder = encoder;
        this.error = error;
    }

    @Override
    public void run() {
        Encoder.ErrorListener callback = listener.callback;
        if (callback != null) callback.onError(encoder, error);
    }
}
