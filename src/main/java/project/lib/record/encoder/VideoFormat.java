/*
 * Immutable video encoder settings that VideoEncoder copies into a MediaFormat; codecName picks
 * the codec instance by name, mimeType the stream type.
 */
package project.lib.record.encoder;

import android.media.MediaCodecInfo;

/**
 * Video encoding settings; bitrate is in bits per second, as MediaFormat takes it.
 */
public class VideoFormat {
    public final int width;
    public final int height;
    public final int bitrate;
    public final int framerate;
    /**
     * Goes to KEY_I_FRAME_INTERVAL, which MediaFormat reads as seconds between key frames.
     */
    public final int iFrameInterval;
    public final String codecName;
    public final String mimeType;
    /**
     * May be null; VideoEncoder then sets neither profile nor level.
     */
    public final MediaCodecInfo.CodecProfileLevel profileLevel;

    public VideoFormat(int width, int height, int bitrate, int framerate, int iFrameInterval,
                       String codecName, String mimeType, MediaCodecInfo.CodecProfileLevel profileLevel) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.framerate = framerate;
        this.iFrameInterval = iFrameInterval;
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.profileLevel = profileLevel;
    }

    @Override
    public String toString() {
        // profileLevel is not printed.
        return "VideoFormat{" + width + "x" + height + ", bitrate=" + bitrate + ", framerate=" + framerate
                + ", iFrameInterval=" + iFrameInterval + ", codec=" + codecName + ", mime=" + mimeType + '}';
    }
}
