package app.video.edit;

import android.util.Log;

import com.arthenica.mobileffmpeg.FFmpeg;

import app.video.edit.contract.ClipInfo;

/**
 * Cuts the clip with FFmpeg and emits the output path once.
 */
public class VideoCutTask implements e.a.a.b.g_2<String> {

    public final VideoCutFragment fragment;

    public VideoCutTask(VideoCutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(e.a.a.b.f_2<String> emitter) {
        String outputPath = ((ClipInfo) VideoCutFragment.presenterOf(fragment)).createOutputPath();
        // Video is re-encoded with libx264 while audio is copied; "-to" takes the duration text as
        // the end time, and "-y" overwrites the output file.
        String cmd = String.format("-i %s -c:v libx264 -acodec copy -ss %s -to %s -y %s", ((ClipInfo) fragment.presenter).getPath(), ((ClipInfo) fragment.presenter).getStartText(), ((ClipInfo) fragment.presenter).getDurationText(), outputPath);

        Log.d(fragment.tag, "cmd == " + cmd);

        int rc = FFmpeg.execute(cmd);
        // A return code of 0 means success; anything else is sent as an error, so exactly one
        // terminal event goes out.
        if (rc == 0) {
            e.a.a.f.e.b.d_2.a<String> createEmitter = (e.a.a.f.e.b.d_2.a) emitter;
            createEmitter.a(outputPath);
            createEmitter.a();
        } else {
            Throwable throwable = new Throwable("视频裁剪错误");
            ((e.a.a.f.e.b.d_2.a) emitter).a(throwable);
        }
    }
}
