package project.lib.record.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Base of the encoders: builds the MediaCodec named by codecName from createFormat(). With a
 * callback set the codec runs asynchronously on the looper of the thread that prepares it;
 * without one the owner polls it.
 */
public abstract class BaseEncoder implements Encoder {
    public final String codecName;
    public MediaCodec codec;
    public Callback callback;

    public interface Callback extends Encoder.ErrorListener {
        void onBufferReady(BaseEncoder encoder, int bufferIndex, MediaCodec.BufferInfo info);

        void onFormatChanged(BaseEncoder encoder, MediaFormat format);
    }

    public BaseEncoder(String codecName) {
        this.codecName = codecName;
    }

    public abstract MediaFormat createFormat();

    /**
     * Runs between configure and start.
     */
    public void onConfigured(MediaCodec codec) {
    }

    public void prepare() throws IOException {
        MediaCodec codec = MediaCodec.createByCodecName(codecName);
        // callback must be set before prepare(), because it is read only here. setCallback has to
        // come before configure for asynchronous mode.
        if (callback != null) {
            codec.setCallback(codecCallback);
        }
        codec.configure(createFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        onConfigured(codec);
        codec.start();
        // Stored only after start succeeds, so codec stays null if prepare throws.
        this.codec = codec;
    }

    /**
     * Valid only between prepare() and release(), since codec is null outside that span.
     */
    public ByteBuffer getOutputBuffer(int index) {
        return codec.getOutputBuffer(index);
    }

    public void releaseOutputBuffer(int index) {
        // false: the buffer is not rendered to a surface.
        codec.releaseOutputBuffer(index, false);
    }

    public void stop() {
        if (codec != null) {
            codec.stop();
        }
    }

    public void release() {
        if (codec != null) {
            codec.release();
            // Clearing codec makes a second stop or release do nothing.
            codec = null;
        }
    }

    /**
     * Registered only when callback was non-null in prepare(), so callback is used without a check
     * here.
     */
    public final MediaCodec.Callback codecCallback = new MediaCodec.Callback() {
        @Override
        public void onInputBufferAvailable(MediaCodec codec, int index) {
            // Input comes through a surface or is queued by the owner.
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
            callback.onBufferReady(BaseEncoder.this, index, info);
        }

        @Override
        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            callback.onError(BaseEncoder.this, e);
        }

        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            callback.onFormatChanged(BaseEncoder.this, format);
        }
    };
}
