package app.main;

import com.obtalio.record.service.CameraService;
import com.obtalio.record.service.FloatService;
import com.obtalio.record.ui.main.MainActivity;

import app.util.ToastUtils;

import project.lib.record.encoder.RecordGrantListener;

public class ScreenRecordCallback implements RecordGrantListener {
    public final MainActivity activity;

    public ScreenRecordCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordGranted() {
        // Runs before starting, whichever branch is taken below.
        MainActivity.dismissMenu(activity);
        if (activity.floatWindow) {
            // With the float window on, the task moves to the background and control passes to the
            // floating window instead of recording at once.
            activity.moveTaskToBack(true);
            FloatService.showFloat(activity);
        } else {
            MainActivity.startRecording(activity);
        }

        // The camera float is shown only when the camera switch is on, whichever branch ran.
        if (activity.showCamera) {
            CameraService.showFloat(activity);
        }
    }

    @Override
    public void onRecordCanceled(String message) {
        ToastUtils.showToast(activity, "录屏取消");
    }
}
