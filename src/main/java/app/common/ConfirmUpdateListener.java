/*
 * Handles the update button of the update dialog. A forced update that is still needed is
 * downloaded in the foreground under a non-cancelable progress dialog, and ApkDownloadListener
 * installs it when the download ends. Any other update goes to UpdateManager.startDownload and the
 * user is told to watch the notification bar. The prompt dialog is dismissed in both paths.
 */
package app.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.obtalio.record.data.javabean.Version;

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.util.ToastUtils;
import app.helper.AppHolder;

/**
 * 点击更新事件,下载并升级
 */
public class ConfirmUpdateListener implements DialogInterface.OnClickListener {

    public final UpdateManager updater;
    public final Version version;
    public final Activity activity;

    public ConfirmUpdateListener(UpdateManager updater, Version version, Activity activity) {
        this.updater = updater;
        this.version = version;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        /**强制更新，显示下载进度，下载完成后安装*/
        if (version.needUpdate(updater.context) && version.isForce()) {
            // The save path comes from versionCode. It is the same path UpdateCheckSubscriber
            // checks for an APK that was already downloaded.
            String apkPath = updater.getApkPath(version.versionCode);

            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("拼命下载中…");
            // Starts at 0 until ApkDownloadListener.onStart sets it to 100.
            progressDialog.setMax(0);
            progressDialog.setProgressNumberFormat("%1d kb/%2d kb");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Non-cancelable, so the user cannot leave the dialog while the forced download runs.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The result is discarded; this only makes sure getInstance has run before the task
            // starts.
            DownloadManager.getInstance();
            String apkUrl = version.apkUrl;

            DownloadTask task = new DownloadTask();
            // Not resumable and set to overwrite, so each attempt starts at byte 0 and replaces
            // any partial file at savePath.
            task.resumable = false;
            task.overwrite = true;
            task.url = apkUrl;
            task.startPosition = 0;
            task.notifyInterval = 1000;
            task.listener = new ApkDownloadListener(updater, progressDialog, activity, apkPath);
            task.savePath = apkPath;
            // These checks only show a warning toast; the task is still started below in every
            // case.
            if (TextUtils.isEmpty(apkUrl)) {
                ToastUtils.showToast(AppHolder.appContext, "警告:下载地址为空");
            } else if (TextUtils.isEmpty(apkPath)) {
                ToastUtils.showToast(AppHolder.appContext, "警告:保存地址为空");
            }
            Log.i("FileDownloadTask", task.getTaskId() + "::onCreate");
            task.start();

        } else {
            //普通更新直接下载，并更新状态栏以便查看,直接再提示框取消当前提示框并显示下载进度通知提示
            UpdateManager.startDownload(updater, version, true, true);

            ToastUtils.showToast(activity, "开始更新，可在通知栏中查看...");
        }
        // Closes the prompt dialog only; the progress dialog from the forced branch stays until
        // the download listener dismisses it.
        dialog.dismiss();
    }
}
