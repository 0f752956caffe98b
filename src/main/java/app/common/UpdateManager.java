/*
 * Downloads an update APK into app storage and opens it with the system installer. getInstance
 * hands out one shared manager and replaces its context on every call. startDownload builds a
 * DownloadTask whose listener is given the manager, both flags and the save path. installApk turns
 * a saved file path into an install intent; it reads both the manager's activity and its context,
 * so both must be set before it runs.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.obtalio.record.R;
import com.obtalio.record.data.javabean.Version;

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.global.AppGlobals;
import app.global.MediaStorage;
import app.util.ToastUtils;
import app.helper.AppHolder;
import androidx.core.app.NotificationCompat;

import java.io.File;

public class UpdateManager {

    public static UpdateManager instance;

    public static String latestApkUrl;

    public Activity activity;

    public Version version;

    public Context context;

    public NotificationCompat.Builder notificationBuilder;

    /**
     * Creates the shared manager on first use. The context passed in overwrites the one from any
     * earlier call, so installApk uses the most recent caller's context for the package name and
     * for startActivity.
     */
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                instance = new UpdateManager();
            }
        }

        instance.context = context;
        return instance;
    }

    public static void installApk(UpdateManager manager, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen start from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(manager.activity, manager.context.getPackageName()
                    + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        manager.context.startActivity(intent);
    }

    public static void startDownload(final UpdateManager manager, Version version, boolean showNotification, final boolean installOnFinish) {
        // The version code is part of the file name, so each version gets its own file. For
        // example, code 42 gives <storage path>/mobile_record_42.apk.
        String savePath = manager.getApkPath(version.versionCode);
        manager.notificationBuilder = new NotificationCompat.Builder(AppHolder.appContext, "default");
        manager.notificationBuilder.setTicker("开始下载");
        manager.notificationBuilder.setContentText("资源链接中");
        manager.notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        DownloadManager.getInstance();
        String apkUrl = version.apkUrl;
        NotificationDownloadListener listener = new NotificationDownloadListener(manager, showNotification, installOnFinish, savePath);
        DownloadTask task = new DownloadTask();
        task.overwrite = false;
        task.notifyOnMainThread = true;
        task.url = apkUrl;
        task.retryCount = 0;
        task.notifyInterval = 1000;
        task.listener = listener;
        task.savePath = savePath;
        // 地址为空时仅提示，下载任务照常启动
        if (TextUtils.isEmpty(apkUrl)) {
            ToastUtils.showToast(AppHolder.appContext, "警告:下载地址为空");
        } else if (TextUtils.isEmpty(savePath)) {
            ToastUtils.showToast(AppHolder.appContext, "警告:保存地址为空");
        }
        Log.i("FileDownloadTask", task.getTaskId() + "::onCreate");
        task.start();
    }

    /**
     * AppGlobals.storage must be a MediaStorage, or the cast throws ClassCastException. The path
     * returned for "unspecify" is the directory the APK is saved in.
     */
    public final String getApkPath(int code) {
        return ((MediaStorage) AppGlobals.storage).getPath("unspecify", null)
                + "/mobile_record_" + code + ".apk";
    }

}
