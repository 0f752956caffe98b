/*
 * Download callbacks for a forced update. They drive the blocking progress dialog that
 * ConfirmUpdateListener shows, and when the download finishes they hand the saved APK to
 * UpdateManager.installApk. Prepare, cancel and pause events are ignored.
 */
package app.common;

import android.app.Activity;
import android.app.ProgressDialog;

import app.download.DownloadListener;

/**
 * apk下载完成回调函数
 */

public class ApkDownloadListener implements DownloadListener {

    public final UpdateManager updater;
    public final ProgressDialog progressDialog;
    public final Activity activity;
    public final String apkPath;

    public ApkDownloadListener(UpdateManager updater, ProgressDialog progressDialog,
                               Activity activity, String apkPath) {
        this.updater = updater;
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.apkPath = apkPath;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onError(String error) {
        // Dismissal happens only while the owning activity is alive, so nothing touches a dialog
        // whose window is being torn down.
        if (activity != null && !activity.isFinishing())
            progressDialog.dismiss();
    }

    @Override
    public void onProgress(float speed, int progress) {
        // progress is a percentage, which matches the max of 100 set in onStart.
        progressDialog.setProgress(progress);
    }

    @Override
    public void onFinish(String filePath) {
        if (activity != null && !activity.isFinishing())
            progressDialog.dismiss();

        // Installs from the apkPath given at construction, not from the reported filePath, and
        // does so even when the activity is finishing.
        UpdateManager.installApk(updater, apkPath);
    }

    @Override
    public void onStart(long fileSize) {
        // The max is fixed at 100 and fileSize is ignored, so the bar always counts in percent.
        progressDialog.setMax(100);
    }
}
