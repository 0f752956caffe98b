package project.lib.record;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import project.lib.record.encoder.CodecQuery;

import e.a.a.b.j;

public class ScreenFrameSource implements e.a.a.b.h_2<String> {
    public final ScreenRecorder recorder;

    public ScreenFrameSource(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * The cached video name is reused only when its MediaCodecInfo is also set. Otherwise AVC
     * encoders are queried asynchronously.
     */
    @Override
    public void a(final j<? super String> emitter) {
        ScreenRecorder rec = recorder;
        if (rec.videoEncoderName != null && rec.videoEncoderInfo != null) {
            emitter.b(rec.videoEncoderName);
            return;
        }

        CodecQuery.queryEncoders(MediaFormat.MIMETYPE_VIDEO_AVC, new CodecQuery.CodecListener() {
            @Override
            public void onResult(MediaCodecInfo[] encoders) {
                // If there is no AVC encoder, an error Throwable goes to emitter.a and no name is
                // passed on.
                if (encoders == null || encoders.length == 0) {
                    emitter.a(new Throwable("录制视频编码错误..."));
                    return;
                }

                // The encoder with this exact name is preferred, else the first one listed.
                // videoEncoderInfo is stored either way.
                for (MediaCodecInfo info : encoders) {
                    if ("OMX.google.h264.encoder".equals(info.getName())) {
                        recorder.videoEncoderInfo = info;
                        emitter.b(info.getName());
                        return;
                    }
                }

                recorder.videoEncoderInfo = encoders[0];
                emitter.b(encoders[0].getName());
            }
        });
    }
}
