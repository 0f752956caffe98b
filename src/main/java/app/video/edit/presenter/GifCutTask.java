/*
 * Converts the selected range of the presenter's video into the file named by getOutputPath using
 * FFmpeg. It emits that path on exit code 0 and an error otherwise; it does not call onComplete.
 */
package app.video.edit.presenter;

import app.util.CommonUtils;

import com.arthenica.mobileffmpeg.FFmpeg;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.annotations.NonNull;

public class GifCutTask implements ObservableOnSubscribe<String> {
    public final GifClipPresenter presenter;

    public GifCutTask(GifClipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
        // Length in whole seconds: a start of 5000 ms and an end of 17500 ms give 12500 / 1000 =
        // 12.
        final String duration = CommonUtils.formatDuration((int) (presenter.getEndTime() - presenter.getStartTime()) / 1000);
        final String outPath = presenter.getOutputPath();
        // Paths are passed as whole arguments, so a path containing spaces stays one argument.
        int result = FFmpeg.execute(new String[]{
                "-ss", CommonUtils.formatDuration((int) presenter.getStartTime() / 1000),
                "-t", duration,
                "-i", presenter.videoPath,
                outPath});
        if (result == 0) {
            emitter.onNext(outPath);
        } else {
            emitter.onError(new Throwable("gif转换失败"));
        }
    }
}
