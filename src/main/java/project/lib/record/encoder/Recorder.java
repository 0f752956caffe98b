/*
 * Runs one screen recording on the worker thread the owner supplies as worker and handler. Because
 * record() runs there, both encoders deliver their callbacks to that looper, so mux, the pending
 * list and the track fields are handled on that one thread. Output is held in pending until every
 * expected format has arrived; then MediaMuxer gets its tracks and starts. MSG_STOP and MSG_ERROR
 * share one shutdown path: stop the encoders, end open tracks unless an encoder already did,
 * notify callback, then release.
 */
package project.lib.record.encoder;

import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One recording: on its worker thread the virtual display renders into the video encoder's input
 * surface, the microphone is encoded when an AudioFormat is given, and MediaMuxer writes both
 * tracks to dstPath once their formats are known. The worker is started by its owner (message 0).
 */
public class Recorder {
    public static final String TAG = "ScreenRecorder";
    public static final int MSG_START = 0;
    public static final int MSG_STOP = 1;
    public static final int MSG_ERROR = 2;
    /**
     * Put in arg1 of MSG_STOP when a track already wrote its END_OF_STREAM sample, so shutdown
     * skips signalEndOfStream.
     */
    public static final int STOP_WITH_EOS = 1;

    public final String dstPath;
    public VirtualDisplay virtualDisplay;
    public VideoEncoder videoEncoder;
    public MicRecorder audioEncoder;
    public MediaMuxer muxer;
    public boolean muxerStarted;
    public MediaFormat videoOutputFormat;
    public MediaFormat audioOutputFormat;
    /**
     * -1 means no open track: before the muxer starts, after the track's END_OF_STREAM and after
     * shutdown.
     */
    public int videoTrack = -1;
    public int audioTrack = -1;
    /**
     * -1 until the track's first written sample sets it to that sample's time stamp.
     */
    public long videoPtsOffset = -1;
    public long audioPtsOffset = -1;
    // Buffers that arrive before the muxer starts.
    public final LinkedList<PendingBuffer> pending = new LinkedList<>();

    public final AtomicBoolean stopRequested = new AtomicBoolean(false);
    // True while the encoders run.
    public final AtomicBoolean running = new AtomicBoolean(false);
    public HandlerThread worker;
    public RecordHandler handler;
    public Callback callback;

    public interface Callback {
        void onStop(Throwable error);
    }

    public Recorder(VideoFormat video, AudioFormat audio, VirtualDisplay display, String dstPath) {
        this.virtualDisplay = display;
        this.dstPath = dstPath;
        this.videoEncoder = new VideoEncoder(video);
        // Without an AudioFormat the file is video only and the muxer waits for no audio format.
        this.audioEncoder = audio == null ? null : new MicRecorder(audio);
    }

    public class RecordHandler extends Handler {
        public RecordHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    // A failure while starting stores the exception in msg.obj and falls through,
                    // so the owner gets onStop with it and everything is released.
                    try {
                        record();
                        break;
                    } catch (Exception e) {
                        msg.obj = e;
                    }
                    // a failed start ends like an error
                case MSG_STOP:
                case MSG_ERROR:
                    // Runs first so running is false and mux drops any buffer that still arrives.
                    stopEncoders();
                    if (msg.arg1 != STOP_WITH_EOS) {
                        signalEndOfStream();
                    }
                    if (callback != null) {
                        // msg.obj is null for a plain stop, so onStop(null) means the recording
                        // ended without error.
                        callback.onStop((Throwable) msg.obj);
                    }
                    // release quits the worker with quitSafely, which lets this message finish.
                    release();
                    break;
            }
        }
    }

    public void record() throws IOException {
        // A Recorder records once: a second start fails, and so does one after release, which
        // nulls virtualDisplay.
        if (running.get() || stopRequested.get()) {
            throw new IllegalStateException("recorder already used");
        }
        if (virtualDisplay == null) {
            throw new IllegalStateException("recorder released");
        }
        running.set(true);
        // The MPEG-4 file is opened before any encoder starts; tracks are added later in
        // startMuxerIfReady.
        muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        videoEncoder.callback = new TrackCallback(true);
        // prepare runs on the worker, so the video codec's callbacks use the worker's looper;
        // MicRecorder likewise takes this looper for its events.
        videoEncoder.prepare();
        if (audioEncoder != null) {
            audioEncoder.callback = new TrackCallback(false);
            audioEncoder.prepare();
        }
        // Frames flow only once the display targets the encoder's input surface, which exists only
        // after prepare.
        virtualDisplay.setSurface(videoEncoder.surface);
    }

    /**
     * Asks the worker to stop before anything else it has queued; withEos tells that the encoder
     * already sent its end of stream.
     */
    public void stop(boolean withEos) {
        Message msg = Message.obtain(handler, MSG_STOP, withEos ? STOP_WITH_EOS : 0, 0);
        // At the front of the queue so buffers queued behind it are not muxed; handler is null
        // after release.
        handler.sendMessageAtFrontOfQueue(msg);
    }

    public void error(Exception e) {
        Handler h = handler;
        if (h != null) {
            // handler is read once into a local; with no handler the error is dropped.
            // Message.obtain with an object leaves arg1 0, so the error path also writes
            // end-of-stream samples for open tracks.
            Message.obtain(h, MSG_ERROR, e).sendToTarget();
        }
    }

    public class TrackCallback implements BaseEncoder.Callback {
        public final boolean video;

        public TrackCallback(boolean video) {
            this.video = video;
        }

        @Override
        public void onBufferReady(BaseEncoder encoder, int bufferIndex, MediaCodec.BufferInfo info) {
            try {
                // Write failures become MSG_ERROR instead of leaving the codec callback.
                mux(video, bufferIndex, info);
            } catch (Exception e) {
                error(e);
            }
        }

        @Override
        public void onFormatChanged(BaseEncoder encoder, MediaFormat format) {
            if (video) {
                videoOutputFormat = format;
            } else {
                audioOutputFormat = format;
            }
            startMuxerIfReady();
        }

        @Override
        public void onError(Encoder encoder, Exception exception) {
            error(exception);
        }
    }

    public static class PendingBuffer {
        public final boolean video;
        public final int index;
        public final MediaCodec.BufferInfo info;

        public PendingBuffer(boolean video, int index, MediaCodec.BufferInfo info) {
            this.video = video;
            this.index = index;
            this.info = info;
        }
    }

    public void mux(boolean video, int index, MediaCodec.BufferInfo info) {
        // After stopEncoders, late buffers are ignored.
        if (!running.get()) {
            return;
        }
        if (!muxerStarted) {
            // A held buffer stays with Recorder, not returned to its codec, until the muxer
            // starts; MicRecorder stops feeding once two are held.
            pending.add(new PendingBuffer(video, index, info));
            return;
        }
        if (video) {
            writeSampleData(videoTrack, info, videoEncoder.getOutputBuffer(index));
            videoEncoder.releaseOutputBuffer(index);
        } else {
            writeSampleData(audioTrack, info, audioEncoder.getOutputBuffer(index));
            audioEncoder.releaseOutputBuffer(index);
        }
        // The END_OF_STREAM buffer of either track closes that track and asks for a stop that
        // skips signalEndOfStream.
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            if (video) {
                videoTrack = -1;
            } else {
                audioTrack = -1;
            }
            stop(true);
        }
    }

    public void writeSampleData(int track, MediaCodec.BufferInfo info, ByteBuffer data) {
        // Codec config data reaches the muxer through the track format.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // Config data becomes an empty sample, skipped below unless it also carries
            // END_OF_STREAM.
            info.size = 0;
        }
        boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        // Empty samples are skipped, but an empty END_OF_STREAM sample is still written so the
        // track gets its end marker.
        if (info.size == 0 && !eos) {
            return;
        }
        // Each track starts at time 0.
        if (track == videoTrack) {
            if (videoPtsOffset < 0) {
                videoPtsOffset = info.presentationTimeUs;
            }
            // Example: a first video sample at 5000000 µs sets the offset, so a later one at
            // 5033333 µs is written at 33333; anything earlier than the first is clamped to 0.
            info.presentationTimeUs = Math.max(0, info.presentationTimeUs - videoPtsOffset);
        } else {
            if (audioPtsOffset < 0) {
                audioPtsOffset = info.presentationTimeUs;
            }
            info.presentationTimeUs = Math.max(0, info.presentationTimeUs - audioPtsOffset);
        }
        // Bounds the buffer to offset through offset + size, matching info.
        data.position(info.offset);
        data.limit(info.offset + info.size);
        muxer.writeSampleData(track, data, info);
    }

    public void startMuxerIfReady() {
        // Waits for the video format and, when audio is recorded, the audio one, because
        // MediaMuxer accepts no tracks after start.
        if (!running.get() || muxerStarted || videoOutputFormat == null || (audioEncoder != null && audioOutputFormat == null)) {
            return;
        }
        videoTrack = muxer.addTrack(videoOutputFormat);
        audioTrack = audioEncoder == null ? -1 : muxer.addTrack(audioOutputFormat);
        muxer.start();
        muxerStarted = true;
        // Held buffers are replayed in arrival order; an END_OF_STREAM among them can already ask
        // for a stop.
        while (!pending.isEmpty()) {
            PendingBuffer buffer = pending.poll();
            mux(buffer.video, buffer.index, buffer.info);
        }
    }

    /**
     * Marks the end of each track that is still open, for a stop the encoders did not end.
     */
    public void signalEndOfStream() {
        MediaCodec.BufferInfo eos = new MediaCodec.BufferInfo();
        eos.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        ByteBuffer empty = ByteBuffer.allocate(0);
        if (videoTrack != -1) {
            writeSampleData(videoTrack, eos, empty);
        }
        if (audioTrack != -1) {
            writeSampleData(audioTrack, eos, empty);
        }
        videoTrack = -1;
        audioTrack = -1;
    }

    public void stopEncoders() {
        running.set(false);
        pending.clear();
        try {
            if (videoEncoder != null) {
                videoEncoder.stop();
            }
        } catch (IllegalStateException e) {
            // MediaCodec.stop throws IllegalStateException when the codec is not running; it is
            // logged so shutdown goes on.
            Log.w(TAG, "video encoder stop", e);
        }
        if (audioEncoder != null) {
            // Only queues MSG_STOP on the microphone thread; it does not wait for it.
            audioEncoder.stop();
        }
    }

    /**
     * Detaches the display, frees the encoders and finishes the file. Safe to call again.
     */
    public synchronized void release() {
        if (virtualDisplay != null) {
            // The display stops targeting the encoder surface before the encoders are freed.
            virtualDisplay.setSurface(null);
            virtualDisplay = null;
        }
        if (worker != null) {
            // When called from the worker's own handler, quitSafely lets the current message
            // finish.
            worker.quitSafely();
            worker = null;
        }
        if (videoEncoder != null) {
            videoEncoder.release();
            videoEncoder = null;
        }
        if (audioEncoder != null) {
            audioEncoder.release();
            audioEncoder = null;
        }
        if (muxer != null) {
            try {
                // MediaMuxer.stop throws if start was never called, hence the check; other stop or
                // release failures are logged.
                if (muxerStarted) {
                    muxer.stop();
                }
                muxer.release();
            } catch (Exception e) {
                Log.w(TAG, "muxer release", e);
            }
            muxer = null;
        }
        muxerStarted = false;
        videoOutputFormat = null;
        audioOutputFormat = null;
        // Once handler is null, error() does nothing.
        handler = null;
    }
}
