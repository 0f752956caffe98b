/*
 * Builds the MediaFormat for an audio encoder from an AudioFormat config: MIME type, sample rate
 * and channel count, plus AAC profile and bit rate. The codec name goes to BaseEncoder.
 */
package project.lib.record.encoder;

import android.media.MediaFormat;

public class AudioEncoder extends BaseEncoder {
    public final AudioFormat config;

    public AudioEncoder(AudioFormat config) {
        super(config.codecName);
        this.config = config;
    }

    @Override
    public MediaFormat createFormat() {
        AudioFormat config = this.config;
        MediaFormat format = MediaFormat.createAudioFormat(config.mimeType, config.sampleRate, config.channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, config.profile);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
        return format;
    }
}
