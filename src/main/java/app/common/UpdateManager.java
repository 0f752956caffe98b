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

import app.toolkit.base.download.DownloadManager;
import app.toolkit.base.download.DownloadTask;
import app.global.AppGlobals;
import app.global.MediaStorage;
import app.util.ToastUtils;
import c.b.k.k.i_2;
import c.f.e.f_2;

import java.io.File;

public class UpdateManager {

    public static UpdateManager instance;

    public static String apkFolder;

    public Activity activity;

    public Version version;

    public Context context;

    public f_2 notificationBuilder;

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
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(manager.activity, manager.context.getPackageName()
                    + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        manager.context.startActivity(intent);
    }

    public static void startDownload(final UpdateManager fs, Version version, boolean forceInstall, final boolean force) {
        String savePath = fs.getApkPath(version.versionCode);
        fs.notificationBuilder = new f_2(i_2.s, "default");
        fs.notificationBuilder.N.tickerText = f_2.d("开始下载");
        fs.notificationBuilder.a("资源链接中");
        fs.notificationBuilder.N.icon = R.drawable.ic_launcher;
        DownloadManager.getInstance();
        String apkUrl = version.apkUrl;
        UpdateDownloadListener listener = new UpdateDownloadListener(fs, forceInstall, force, savePath);
        DownloadTask task = new DownloadTask();
        task.overwrite = false;
        task.notifyOnMainThread = true;
        task.url = apkUrl;
        task.retryCount = 0;
        task.progressInterval = 1000;
        task.listener = listener;
        task.savePath = savePath;
        // 地址为空时仅提示，下载任务照常启动
        if (TextUtils.isEmpty(apkUrl)) {
            ToastUtils.showToast(i_2.s, "警告:下载地址为空");
        } else if (TextUtils.isEmpty(savePath)) {
            ToastUtils.showToast(i_2.s, "警告:保存地址为空");
        }
        Log.i("FileDownloadTask", task.getTaskName() + "::onCreate");
        task.start();
    }

    public final String getApkPath(int code) {
        return ((MediaStorage) AppGlobals.storage).getPath("unspecify", null)
                + "/mobile_record_" + code + ".apk";
    }

}
