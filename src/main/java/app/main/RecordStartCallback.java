/*
 * Reports a failed recording start by showing the recorder's message in a toast after a fixed
 * prefix.
 */
package app.main;

import com.obtalio.record.ui.main.MainActivity;

import app.util.ToastUtils;

import project.lib.record.encoder.RecorderCallback;

public class RecordStartCallback implements RecorderCallback {
    public final MainActivity activity;

    public RecordStartCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordError(String message) {
        ToastUtils.showToast(activity, "录屏开始错误:" + message);

    }
}
