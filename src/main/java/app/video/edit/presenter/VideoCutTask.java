/*
 * Cuts the selected range of the presenter's video into the path from getOutputPath using FFmpeg.
 * It emits that path and completes on exit code 0, and emits an error otherwise.
 */
package app.video.edit.presenter;

import android.util.Log;

import app.util.CommonUtils;

import com.arthenica.mobileffmpeg.FFmpeg;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.annotations.NonNull;

public class VideoCutTask implements ObservableOnSubscribe<String> {
    public final GifClipPresenter presenter;

    public VideoCutTask(GifClipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
        String out = presenter.getOutputPath();
        // Video is re-encoded with libx264 and audio is copied; -ss and -to come after -i, so
        // seeking is done on the output side, with times in whole seconds from the millisecond
        // range.
        String[] text = {"-i", presenter.videoPath, "-c:v", "libx264", "-acodec", "copy",
                "-ss", CommonUtils.formatDuration((int) presenter.getStartTime() / 1000),
                "-to", CommonUtils.formatDuration((int) presenter.getEndTime() / 1000),
                "-y", out};
        Log.d(presenter.tag,"cmd == "+String.join(" ", text));
        int result = FFmpeg.execute(text);
        if (result == 0) {
            emitter.onNext(out);
            emitter.onComplete();
        } else {
            emitter.onError(new Throwable("视频裁剪错误"));
        }
    }
}
