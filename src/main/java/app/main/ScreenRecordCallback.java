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
        if (activity.autoStart) {
            // With autoStart set, the task moves to the background and control passes to the
            // floating window instead of recording at once.
            activity.moveTaskToBack(true);
            FloatService.showFloat(activity);
        } else {
            MainActivity.startRecording(activity);
        }

        // The camera float is shown only while the page is visible, whichever branch ran.
        if (activity.pageVisible) {
            CameraService.showFloat(activity);
        }
    }

    @Override
    public void onRecordCanceled(String message) {
        ToastUtils.showToast(activity, "录屏取消");
    }
}
