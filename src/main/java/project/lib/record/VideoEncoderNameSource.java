/*
 * Gives an RxJava observer the AVC video encoder name and keeps the chosen codec's MediaCodecInfo
 * on the recorder for later capability checks. The cached result is reused only when both the name
 * and the info are set. Otherwise the encoders are queried in the background.
 */
package project.lib.record;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import project.lib.record.encoder.CodecQuery;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;

public class VideoEncoderNameSource implements ObservableSource<String> {
    public final ScreenRecorder recorder;

    public VideoEncoderNameSource(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void subscribe(final Observer<? super String> emitter) {
        ScreenRecorder rec = recorder;
        if (rec.videoEncoderName != null && rec.videoEncoderInfo != null) {
            emitter.onNext(rec.videoEncoderName);
            return;
        }

        CodecQuery.queryEncoders(MediaFormat.MIMETYPE_VIDEO_AVC, new CodecQuery.CodecListener() {
            @Override
            public void onResult(MediaCodecInfo[] encoders) {
                // If there is no AVC encoder, an error Throwable goes to emitter.onError and no name is
                // passed on.
                if (encoders == null || encoders.length == 0) {
                    emitter.onError(new Throwable("录制视频编码错误..."));
                    return;
                }

                // The encoder whose name matches the string is preferred, otherwise the first
                // result. The info is stored before onNext, so code run from the emission already
                // sees it.
                for (MediaCodecInfo info : encoders) {
                    if ("OMX.google.h264.encoder".equals(info.getName())) {
                        recorder.videoEncoderInfo = info;
                        emitter.onNext(info.getName());
                        return;
                    }
                }

                recorder.videoEncoderInfo = encoders[0];
                emitter.onNext(encoders[0].getName());
            }
        });
    }
}
