/*
 * Removes the sound from the first checked video with FFmpeg and emits the new file's path. It
 * runs the command synchronously on whatever thread subscribes. Success emits the output path
 * through onNext; any other return code emits an error whose message ErrorToastConsumer shows.
 */
package app.video.edit.presenter;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import app.global.AppGlobals;
import app.global.MediaStorage;
import app.global.Storage;
import app.util.CommonUtils;

public class VideoMuteTask implements ObservableOnSubscribe<String> {
  public final ScreenshotVideoPresenter presenter;

  public VideoMuteTask(ScreenshotVideoPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void subscribe(ObservableEmitter<String> e) {
    Storage storage = AppGlobals.storage;
    // Each run gets a newly created .mp4 name, resolved to a full path through the media storage.
    String name = CommonUtils.createFileName(".mp4");
    String out = ((MediaStorage) storage).getPath(name, true);
    // Re-encode the first checked video without its audio track
    String[] cmd = {"-i", presenter.getCheckedVideos().get(0).videoPath, "-c:v", "h264", "-an", out};
    // FFmpeg.execute blocks until the command ends and returns its code.
    int rc = FFmpeg.execute(cmd);
    if (rc == Config.RETURN_CODE_SUCCESS) {
      e.onNext(out);
    } else {
      e.onError(new Throwable("声音去除失败"));
    }
  }
}
