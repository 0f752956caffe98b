/*
 * Configures a MediaCodec for surface input from a VideoFormat and exposes that input Surface,
 * which Recorder hands to the virtual display. BaseEncoder.prepare calls createFormat, configure,
 * onConfigured and start in that order, and createInputSurface is allowed only between configure
 * and start, so surface stays null until prepare returns.
 */
package project.lib.record.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

/**
 * Video encoder fed through its input surface, which the virtual display renders into.
 */
public class VideoEncoder extends BaseEncoder {
    public final VideoFormat config;
    public Surface surface;

    public VideoEncoder(VideoFormat config) {
        super(config.codecName);
        this.config = config;
    }

    @Override
    public MediaFormat createFormat() {
        VideoFormat config = this.config;
        MediaFormat format = MediaFormat.createVideoFormat(config.mimeType, config.width, config.height);
        // COLOR_FormatSurface makes the codec take frames from a Surface rather than from queued
        // byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.framerate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.iFrameInterval);
        if (config.profileLevel != null) {
            format.setInteger(MediaFormat.KEY_PROFILE, config.profileLevel.profile);
            format.setInteger(MediaFormat.KEY_LEVEL, config.profileLevel.level);
        }
        return format;
    }

    @Override
    public void onConfigured(MediaCodec codec) {
        surface = codec.createInputSurface();
    }

    @Override
    public void release() {
        // Frees the surface before the codec; both fields are nulled, so a second call does
        // nothing.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        super.release();
    }
}
