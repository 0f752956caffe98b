/*
 * Packs one encoded-buffer event into a Runnable that can be posted to another thread. The
 * MicRecorder listener's callback is read only when run executes, and the event is dropped if that
 * callback is null.
 */
package project.lib.record.encoder;

import android.media.MediaCodec;

public class BufferNotifier implements Runnable {

    public final MicRecorder.Listener listener;
    public final BaseEncoder encoder;
    public final int trackIndex;
    public final MediaCodec.BufferInfo bufferInfo;

    public BufferNotifier(MicRecorder.Listener listener, BaseEncoder encoder, int trackIndex, MediaCodec.BufferInfo bufferInfo) {
        this.listener = listener;
        this.encoder = encoder;
        this.trackIndex = trackIndex;
        this.bufferInfo = bufferInfo;
    }

    @Override
    public void run() {
        BaseEncoder.Callback callback = listener.callback;
        if (callback != null) {
            callback.onBufferReady(encoder, trackIndex, bufferInfo);
        }
    }
}
