/*
 * Keeps microphone capture and its audio encoder on one HandlerThread, whose message loop
 * alternates between filling an encoder input buffer from the AudioRecord and draining encoded
 * output. callback must be set before prepare(), because the Listener copies it there. Each output
 * buffer is held from its report until releaseOutputBuffer, and feeding pauses while two or more
 * are held. stop() sets a flag that the feed, drain and release steps check, then queues MSG_STOP;
 * release() queues MSG_RELEASE ahead of quitting the thread.
 */
package project.lib.record.encoder;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Microphone recorder: reads 16-bit PCM from an AudioRecord on its own thread and feeds the AAC
 * encoder built from the AudioFormat. The encoder's output is reported through a Listener, which
 * runs the callback on the looper of the thread that called prepare().
 */
public class MicRecorder implements Encoder {
    /**
     * Messages for MicHandler; MSG_PREPARE falls through into MSG_FEED_INPUT, so the first read
     * starts as soon as the encoder is ready.
     */
    public static final int MSG_PREPARE = 0;
    public static final int MSG_FEED_INPUT = 1;
    public static final int MSG_DRAIN_OUTPUT = 2;
    public static final int MSG_RELEASE_OUTPUT = 3;
    public static final int MSG_STOP = 4;
    public static final int MSG_RELEASE = 5;

    public final AudioEncoder encoder;
    public final int sampleRate;
    public final int channelCount;
    public final HandlerThread thread = new HandlerThread("MicRecorder");
    /**
     * Written on the caller's thread and read on the microphone thread; nothing resets it, so an
     * instance records once.
     */
    public final AtomicBoolean stopRequested = new AtomicBoolean(false);
    public MicHandler handler;
    public AudioRecord mic;
    /**
     * Sample frames (one sample per channel) queued so far; the input time stamps come from it
     * alone.
     */
    public long samplesRead;
    public BaseEncoder.Callback callback;
    public Listener listener;

    public MicRecorder(AudioFormat format) {
        encoder = new AudioEncoder(format);
        sampleRate = format.sampleRate;
        channelCount = format.channelCount;
    }

    public void prepare() {
        // Taken on the calling thread, so encoder events come back on that thread's looper; the
        // caller therefore needs a Looper.
        listener = new Listener(Looper.myLooper(), callback);
        // The thread must be started first: getLooper() waits until the thread's looper exists.
        thread.start();
        handler = new MicHandler(thread.getLooper());
        handler.sendEmptyMessage(MSG_PREPARE);
    }

    public void stop() {
        if (listener != null) {
            // Drops events already posted to the caller's looper but not yet delivered, so the
            // callback sees none after stop.
            listener.removeCallbacksAndMessages(null);
        }
        // Set before MSG_STOP is queued, so feed, drain and release messages still ahead of it do
        // nothing.
        stopRequested.set(true);
        if (handler != null) {
            handler.sendEmptyMessage(MSG_STOP);
        }
    }

    public void release() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_RELEASE);
        }
        // quitSafely still handles messages already due, so the MSG_RELEASE queued just before
        // runs before the looper ends.
        thread.quitSafely();
    }

    public ByteBuffer getOutputBuffer(int index) {
        return encoder.getOutputBuffer(index);
    }

    /**
     * The buffer is given back on the microphone thread, which then reads more input.
     */
    public void releaseOutputBuffer(int index) {
        // arg1 carries the buffer index; handler only exists after prepare().
        Message.obtain(handler, MSG_RELEASE_OUTPUT, index, 0).sendToTarget();
    }

    /**
     * Posts the encoder events to its looper; callback is read when each one runs.
     */
    public static class Listener extends Handler {
        public BaseEncoder.Callback callback;

        public Listener(Looper looper, BaseEncoder.Callback callback) {
            super(looper);
            this.callback = callback;
        }

        public void onError(Encoder encoder, Exception error) {
            post(new ErrorNotifier(this, encoder, error));
        }

        public void onFormatChanged(BaseEncoder encoder, MediaFormat format) {
            post(new FormatNotifier(this, encoder, format));
        }

        public void onBufferReady(BaseEncoder encoder, int index, MediaCodec.BufferInfo info) {
            post(new BufferNotifier(this, encoder, index, info));
        }
    }

    public class MicHandler extends Handler {
        // Output buffers handed out and not yet given back.
        public final LinkedList<Integer> muxing = new LinkedList<>();
        // About one 2048-sample read, in ms.
        public final int pollDelay = 2048000 / sampleRate;

        public MicHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PREPARE:
                    // A null result is reported as an error and no feeding is scheduled.
                    mic = createAudioRecord();
                    if (mic == null) {
                        listener.onError(MicRecorder.this, new IllegalStateException("create audio record failure"));
                        break;
                    }
                    mic.startRecording();
                    try {
                        // The encoder gets no BaseEncoder callback, so it runs polled and the
                        // dequeue calls below drive it.
                        encoder.prepare();
                    } catch (Exception e) {
                        listener.onError(MicRecorder.this, e);
                        break;
                    }
                    // the first input is read at once
                case MSG_FEED_INPUT:
                    if (!stopRequested.get()) {
                        // Timeout 0 returns at once; with no free buffer the step is retried after
                        // pollDelay rather than blocking the thread.
                        int index = encoder.codec.dequeueInputBuffer(0);
                        if (index >= 0) {
                            feed(index);
                            // Draining after each read passes encoded frames on at once, and
                            // drain's feedIfIdle keeps the cycle going.
                            if (!stopRequested.get()) {
                                sendEmptyMessage(MSG_DRAIN_OUTPUT);
                            }
                        } else {
                            sendEmptyMessageDelayed(MSG_FEED_INPUT, pollDelay);
                        }
                    }
                    break;
                case MSG_DRAIN_OUTPUT:
                    drain();
                    feedIfIdle();
                    break;
                case MSG_RELEASE_OUTPUT:
                    if (!stopRequested.get()) {
                        encoder.releaseOutputBuffer(msg.arg1);
                        // Only the number of held buffers matters, so the oldest entry is removed
                        // whatever index came back.
                        muxing.poll();
                        feedIfIdle();
                    }
                    break;
                case MSG_STOP:
                    if (mic != null) {
                        mic.stop();
                    }
                    encoder.stop();
                    break;
                case MSG_RELEASE:
                    if (mic != null) {
                        mic.release();
                        mic = null;
                    }
                    encoder.release();
                    break;
            }
        }

        public void drain() {
            while (!stopRequested.get()) {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // Waits at most 1 µs; a format change is reported and the loop goes on, any other
                // negative code ends it.
                int index = encoder.codec.dequeueOutputBuffer(info, 1);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    listener.onFormatChanged(encoder, encoder.codec.getOutputFormat());
                    continue;
                }
                if (index < 0) {
                    break;
                }
                // Counted as held before the Listener posts it, so feedIfIdle sees it at once.
                muxing.offer(index);
                listener.onBufferReady(encoder, index, info);
            }
        }

        public void feedIfIdle() {
            // Feeds only while at most one output buffer is held; with two or more, input resumes
            // from MSG_RELEASE_OUTPUT. removeMessages drops a delayed retry so only one feed is
            // queued.
            if (muxing.size() <= 1 && !stopRequested.get()) {
                removeMessages(MSG_FEED_INPUT);
                sendEmptyMessage(MSG_FEED_INPUT);
            }
        }
    }

    /**
     * Fills one input buffer from the microphone; the time stamp counts the samples read so far.
     */
    public void feed(int index) {
        ByteBuffer frame = encoder.codec.getInputBuffer(index);
        // Data goes in from the buffer's current position, which queueInputBuffer receives as the
        // offset.
        int offset = frame.position();
        // Once the AudioRecord has stopped, an empty buffer flagged END_OF_STREAM is queued
        // instead of data.
        boolean eos = mic.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED;
        // The blocking read fills up to limit bytes; a negative error code counts as 0 bytes.
        int read = eos ? 0 : Math.max(mic.read(frame, frame.limit()), 0);
        // Uses the frames counted before this read: at 44100 Hz stereo, after one 4096-byte read
        // (4096 / (2 * 2) = 1024 frames) the next buffer is stamped 1024 * 1000000 / 44100 = 23219
        // µs.
        long ptsUs = samplesRead * 1000000L / sampleRate;
        // Two bytes per 16-bit sample times channelCount per frame; a trailing partial frame is
        // dropped by the integer division.
        samplesRead += read / (2 * channelCount);
        encoder.codec.queueInputBuffer(index, offset, read, ptsUs, eos ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
    }

    public AudioRecord createAudioRecord() {
        int channelConfig = channelCount == 2 ? android.media.AudioFormat.CHANNEL_IN_STEREO : android.media.AudioFormat.CHANNEL_IN_MONO;
        int minBytes = AudioRecord.getMinBufferSize(sampleRate, channelConfig, android.media.AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code for unsupported settings, and 0 is
        // treated as failure too.
        if (minBytes <= 0) {
            return null;
        }
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                android.media.AudioFormat.ENCODING_PCM_16BIT, minBytes * 2);
        // A constructed record can still fail to initialise; it is released before returning null
        // so its native resources are freed.
        if (record.getState() == AudioRecord.STATE_UNINITIALIZED) {
            record.release();
            return null;
        }
        return record;
    }
}
