/*
 * Joins the given video files into one MP4 with FFmpeg's concat demuxer. It writes the paths to a
 * fixed list file in the app's external screenshot folder and runs FFmpeg on that list with stream
 * copy. On success it emits the output path and completes; it emits an error if the list file
 * cannot be created or the merge fails.
 */
package app.video.edit.presenter;

import android.util.Log;

import com.arthenica.mobileffmpeg.FFmpeg;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import app.helper.AppHolder;

public class MergeTask implements ObservableOnSubscribe<String> {
    public final List paths;
    public final VideoListPresenter presenter;

    public MergeTask(VideoListPresenter presenter, List paths) {
        this.presenter = presenter;
        this.paths = paths;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws IOException {
        StringBuffer videos = new StringBuffer(1000);
        for (String video : (List<String>) paths) {
            File videoFile = new File(video);
            if (!videoFile.exists()) {
                // A missing file is only logged; its line is still written, so FFmpeg meets it
                // during the merge.
                Log.d(presenter.tag, String.format("视频：%s 不存在", video));
            }
            // One concat directive per video, in list order, which sets the order of the merged
            // output.
            videos.append(String.format("file '%s' \n", video));
        }
        // 合并后视频的输出路径
        String outputPath = presenter
                .view
                .getContext()
                .getExternalFilesDir("screenshot").getAbsolutePath() + String
                .format("/merge_%s.mp4", System
                        .currentTimeMillis() / 1000);

        String concatFilePath = presenter
                .view
                .getContext()
                .getExternalFilesDir("screenshot")
                .getAbsolutePath() + "/screenshot_concat.txt";
        // Both files are removed first, because createNewFile below returns false when the list
        // already exists and the output name changes only once per second.
        AppHolder.deleteFile(outputPath);
        AppHolder.deleteFile(concatFilePath);
        File fileList = new File(concatFilePath);
        if (fileList.createNewFile()) {
            BufferedWriter bw = new BufferedWriter(new FileWriter(fileList));
            bw.write(videos.toString());
            try {
                bw.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(presenter.tag, "开始合并视频");
            // -safe 0 lets the list hold absolute paths, -c copy joins the streams without
            // re-encoding, and -y overwrites the output.
            int result = FFmpeg.execute(String
                    .format("-f concat -safe 0 -i %s -c copy -y %s",
                            concatFilePath,
                            outputPath));
            if (result == 0) {
                emitter.onNext(outputPath);
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable("多段录屏合并时发生错误"));
            }
        } else {
            emitter.onError(new Throwable("合并文件创建失败"));
        }
    }
}
