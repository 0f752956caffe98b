/*
 * Immutable audio encoder settings; MicRecorder takes sampleRate and channelCount from them for
 * the microphone buffer, its polling delay and the input time stamps, and hands the whole object
 * to the AudioEncoder it builds.
 */
package project.lib.record.encoder;

/**
 * Audio encoding settings; codecName holds the encoder name.
 */
public class AudioFormat {
    public final String codecName;
    public final String mimeType;
    public final int bitrate;
    public final int sampleRate;
    /**
     * MicRecorder captures in stereo when this is 2 and in mono for any other value.
     */
    public final int channelCount;
    public final int profile;

    public AudioFormat(String codecName, String mimeType, int bitrate, int sampleRate, int channelCount, int profile) {
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.profile = profile;
    }

    @Override
    public String toString() {
        return "AudioFormat{codec=" + codecName + ", mime=" + mimeType + ", bitrate=" + bitrate
                + ", sampleRate=" + sampleRate + ", channels=" + channelCount + ", profile=" + profile + '}';
    }
}
