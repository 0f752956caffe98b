/*
 * RxJava source that runs the actual cut with mobile-ffmpeg on the subscribing thread. It emits
 * the output path and completes when the exit code is 0, and signals an error otherwise, which
 * feeds VideoCutSuccessConsumer or VideoCutErrorConsumer.
 */
package app.video.edit;

import android.util.Log;

import com.arthenica.mobileffmpeg.FFmpeg;

import app.video.edit.contract.ClipInfo;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class VideoCutTask implements ObservableOnSubscribe<String> {

    public final VideoCutFragment fragment;

    public VideoCutTask(VideoCutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        String outputPath = ((ClipInfo) VideoCutFragment.presenterOf(fragment)).createOutputPath();
        // Video is re-encoded with libx264 while audio is copied unchanged. The presenter's start
        // text and duration text become the -ss and -to values, and -y overwrites an existing file
        // at the output path.
        String[] cmd = {"-i", fragment.presenter.getPath(), "-c:v", "libx264", "-acodec", "copy", "-ss", fragment.presenter.getStartText(), "-to", fragment.presenter.getDurationText(), "-y", outputPath};

        Log.d(fragment.tag, "cmd == " + String.join(" ", cmd));

        // FFmpeg.execute blocks until the command finishes, so this must not run on the main
        // thread.
        int rc = FFmpeg.execute(cmd);
        if (rc == 0) {
            emitter.onNext(outputPath);
            emitter.onComplete();
        } else {
            // Only a fixed message is passed on; the ffmpeg return code is not included.
            emitter.onError(new Throwable("视频裁剪错误"));
        }
    }
}
