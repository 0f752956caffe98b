/*
 * Packs one output-format change into a Runnable. When run, it passes the encoder and new
 * MediaFormat to the callback that the MicRecorder listener holds at that moment, skipping the
 * call if it is null.
 */
package project.lib.record.encoder;

import android.media.MediaFormat;

public class FormatNotifier implements Runnable {
    public final MicRecorder.Listener listener;
    public final BaseEncoder encoder;
    public final MediaFormat format;

    public FormatNotifier(MicRecorder.Listener listener, BaseEncoder encoder, MediaFormat format) {
        this.listener = listener;
        this.encoder = encoder;
        this.format = format;
    }

    @Override
    public void run() {
        BaseEncoder.Callback callback = listener.callback;
        if (callback != null) {
            callback.onFormatChanged(encoder, format);
        }
    }
}
