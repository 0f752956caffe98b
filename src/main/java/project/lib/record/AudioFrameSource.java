package project.lib.record;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import project.lib.record.encoder.CodecQuery;

import e.a.a.b.j;

public class AudioFrameSource implements e.a.a.b.h_2<String> {
    public final ScreenRecorder recorder;

    public AudioFrameSource(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * Unlike video, only the cached name is checked here. No MediaCodecInfo is kept for audio.
     */
    @Override
    public void a(final j<? super String> emitter) {
        String name = recorder.audioEncoderName;
        if (name != null) {
            emitter.b(name);
        } else {
            CodecQuery.queryEncoders(MediaFormat.MIMETYPE_AUDIO_AAC, new CodecQuery.CodecListener() {
                @Override
                public void onResult(MediaCodecInfo[] encoders) {
                    // If there is no AAC encoder, an error Throwable goes to emitter.a.
                    if (encoders == null || encoders.length == 0) {
                        emitter.a(new Throwable("录制音频编码错误..."));
                        return;
                    }

                    // The encoder with this exact name is preferred, else the first one listed.
                    // Nothing is cached here.
                    for (MediaCodecInfo info : encoders) {
                        if ("OMX.google.aac.encoder".equals(info.getName())) {
                            emitter.b(info.getName());
                            return;
                        }
                    }

                    emitter.b(encoders[0].getName());
                }
            });
        }
    }
}
