/*
 * Download callbacks for the background update. When showNotification is set, each progress event
 * updates one status-bar notification from UpdateManager's shared builder. At 100 percent that
 * notification gets a tap action that opens the APK installer. When installOnFinish is set,
 * onFinish starts installation directly. Prepare, cancel, pause, error and start events are
 * ignored.
 */
package app.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;

import app.download.DownloadListener;
import app.helper.AppHolder;

/**
 * apk下载完成回调函数
 */

public class NotificationDownloadListener implements DownloadListener {

    public final UpdateManager updater;
    public final boolean installOnFinish;
    public final String apkPath;
    public final boolean showNotification;

    public NotificationDownloadListener(UpdateManager updater, boolean showNotification, boolean installOnFinish, String apkPath) {
        this.updater = updater;
        this.showNotification = showNotification;
        this.installOnFinish = installOnFinish;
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
    }

    @Override
    public void onProgress(float speed, int progress) {
        if (showNotification) {
            // The builder lives on the updater. If it is null, progress is dropped and no
            // notification is posted.
            NotificationCompat.Builder builder = updater.notificationBuilder;
            if (builder != null) {
                // Only the first post makes a sound or vibration; later progress updates replace
                // it quietly.
                builder.setOnlyAlertOnce(true);
                builder.setContentTitle("正在更新");
                // Determinate bar out of 100, matching progress as a percentage.
                builder.setProgress(100, progress, false);
                if (progress == 100) {
                    builder.setContentText("下载完成");

                    //点击通知安装下载的apk
                    String filePath = updater.getApkPath(updater.version.versionCode);
                    // The path is recomputed from updater.version's versionCode rather than taken
                    // from this listener's apkPath.
                    File file = new File(filePath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Uri apkUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android7.0共享文件需要覆写URI,以provider的方式共享文件
                        String packageName = updater.context.getApplicationContext().getPackageName();
                        apkUri = FileProvider.getUriForFile(updater.activity, packageName + ".fileProvider", file);
                        // Lets the installer read the content URI without any broader file
                        // permission.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        apkUri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    // FLAG_UPDATE_CURRENT reuses the pending intent for request code 100 but
                    // replaces its data with this intent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(updater.context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pendingIntent);
                } else {
                    // For example, progress 42 shows the text 已下载42%.
                    builder.setContentText("已下载" + progress + "%");
                }
                NotificationManager notificationManager = (NotificationManager) AppHolder.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Android 8.0 and later need a channel. Creating one whose id already
                        // exists only updates its name and importance, so repeating this on every
                        // progress event adds no duplicates.
                        NotificationChannel channelDefault = new NotificationChannel("default", "默认通知", NotificationManager.IMPORTANCE_LOW);

                        notificationManager.createNotificationChannel(channelDefault);
                    }
                    // A fixed id, so every progress update replaces the same notification instead
                    // of stacking new ones.
                    notificationManager.notify(19920120, builder.build());
                }
            }
        }
    }

    @Override
    public void onFinish(String filePath) {
        // Installs from the apkPath given at construction.
        if (installOnFinish)
            UpdateManager.installApk(updater, apkPath);
    }

    @Override
    public void onStart(long fileSize) {
    }

}
