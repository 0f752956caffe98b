/*
 * Gives an RxJava observer the name of the AAC audio encoder to record with. A name already stored
 * on the recorder is emitted at once. Otherwise the device's encoders are queried in the
 * background, and the choice arrives through the query callback. Each path calls only onNext or
 * onError, never onComplete.
 */
package project.lib.record;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import project.lib.record.encoder.CodecQuery;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;

public class AudioEncoderNameSource implements ObservableSource<String> {
    public final ScreenRecorder recorder;

    public AudioEncoderNameSource(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void subscribe(final Observer<? super String> emitter) {
        String name = recorder.audioEncoderName;
        if (name != null) {
            emitter.onNext(name);
        } else {
            CodecQuery.queryEncoders(MediaFormat.MIMETYPE_AUDIO_AAC, new CodecQuery.CodecListener() {
                @Override
                public void onResult(MediaCodecInfo[] encoders) {
                    // If there is no AAC encoder, an error Throwable goes to emitter.onError.
                    if (encoders == null || encoders.length == 0) {
                        emitter.onError(new Throwable("录制音频编码错误..."));
                        return;
                    }

                    // The encoder whose name matches the string is preferred. If none matches, the
                    // first one the query returned is used. The name is not stored here;
                    // RecordResultHandler stores it after the zip.
                    for (MediaCodecInfo info : encoders) {
                        if ("OMX.google.aac.encoder".equals(info.getName())) {
                            emitter.onNext(info.getName());
                            return;
                        }
                    }

                    emitter.onNext(encoders[0].getName());
                }
            });
        }
    }
}
