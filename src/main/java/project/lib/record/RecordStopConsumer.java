/*
 * Runs on the main thread after a recording session stops. It first resets the recorder, then
 * either discards the file on error or announces the new video. Both branches act only when the
 * recorder's callback is set, and that callback is cast to RecordStartCallback to reach the
 * activity.
 */
package project.lib.record;

import android.util.Log;
import android.view.View;

import com.obtalio.record.ui.main.MainActivity;

import app.common.AppSingleton;
import app.ui.menu.holder.RecordFloatView;
import app.main.RecordStartCallback;
import app.videolist.contract.VideoList;
import app.util.ToastUtils;

import io.reactivex.rxjava3.functions.Consumer;

import project.lib.record.encoder.RecorderCallback;

public class RecordStopConsumer implements Consumer<Integer> {
    public final FileCallback fileHolder;
    public final Throwable error;

    public RecordStopConsumer(FileCallback holder, Throwable throwable) {
        this.fileHolder = holder;
        this.error = throwable;
    }

    @Override
    public void accept(Integer integer) {
        // stopRecording runs first in both branches, so the recorder's session and flag are reset
        // before the UI is touched. With the session already gone, the call only clears recording
        // and recordingSession.
        fileHolder.recorder.stopRecording();
        if (error != null) {// 删除录制视频，并报错
            // The delete result is ignored. The error toast appears only when callback is
            // set.
            fileHolder.file.delete();
            RecorderCallback callback = fileHolder.recorder.callback;
            if (callback != null) {
                RecordStartCallback startCallback = (RecordStartCallback) callback;
                ToastUtils.showToast(startCallback.activity, "录屏结束错误:" + error.getMessage());
            }
        } else {// 录屏结束回调
            FileCallback holder = fileHolder;
            RecorderCallback callback = holder.recorder.callback;
            // When callback is null, the kept file is not logged, announced or added to the
            // list.
            if (callback != null) {
                String filePath = holder.file.getAbsolutePath();
                RecordStartCallback startCallback = (RecordStartCallback) callback;
                Log.d(MainActivity.getLogTag(startCallback.activity), "屏幕录制成功:" + filePath);
                ToastUtils.showToast(startCallback.activity, "屏幕录制成功");
                // Resets the floating view to its idle look: full opacity, the start label, and
                // the circle shown instead of the square. Pending messages with what 1 are also
                // removed from the timer's handler.
                if (AppSingleton.getInstance().floatView != null) {
                    RecordFloatView floatView = AppSingleton.getInstance().floatView;
                    floatView.itemView.setAlpha(1.0F);
                    floatView.timeText.setText("开始");
                    floatView.rectImage.setVisibility(View.GONE);
                    floatView.circleImage.setVisibility(View.VISIBLE);
                    floatView.timer.handler.removeMessages(1);
                }
                ((VideoList) startCallback.activity.menuPresenter.presenter).addVideo(filePath);
            }
        }
    }
}
