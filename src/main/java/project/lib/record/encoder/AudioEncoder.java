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
        format.setInteger("aac-profile", config.profile);
        format.setInteger("bitrate", config.bitrate);
        return format;
    }
}
