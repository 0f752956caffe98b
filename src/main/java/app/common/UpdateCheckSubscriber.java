/*
 * Receives the update-check response, stores the Version on the UpdateManager and decides what to
 * show. If an update is needed and an activity exists, it offers to install an APK already at the
 * version's path or, when none is there, to download one. If an update is needed but the activity
 * is null, nothing happens. If no update is needed, it records the latest URL, deletes the local
 * APK at that path and can show a toast. A failure is only logged.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;

import com.obtalio.record.R;
import com.obtalio.record.data.javabean.Version;
import com.obtalio.record.net.okhttp.NetBaseSubscriber;
import com.obtalio.record.net.okhttp.NetResponse;

import java.io.File;

import app.util.CommonUtils;
import app.util.ToastUtils;
import app.helper.AppHolder;

/**
 * 检测更新
 */
public class UpdateCheckSubscriber extends NetBaseSubscriber<NetResponse<Version>> {

    public final UpdateManager updater;
    public final Activity activity;
    public final boolean showToast;//没有更新是否显示提示消息

    public UpdateCheckSubscriber(UpdateManager updater, Activity activity, boolean showToast) {
        super();
        this.updater = updater;
        this.activity = activity;
        this.showToast = showToast;
    }

    @Override
    public void onSuccess(NetResponse<Version> response) {
        super.onSuccess(response);

        // Overwrites the shared version, which the listeners built below and
        // NotificationDownloadListener read later.
        updater.version = response.data;
        // The path depends only on versionCode, so any file found there is taken to be the already
        // downloaded new APK.
        File file = new File(updater.getApkPath(updater.version.versionCode)); //本地未安装apk

        //updater.version.needUpdate()有新版本
        if (updater.version.needUpdate(updater.context) && activity != null) {

            // A file already on disk skips the download. Install installs it, and refuse still
            // installs it when the update is forced.
            if (file.exists()) {//存在新版apk文件
                Version version = updater.version;
                String apkPath = updater.getApkPath(version.versionCode);
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.app_name) + "已为您准备好更新了哦(本次更新不消耗流量)")
                        .setPositiveButton("安装", new InstallApkListener(updater, apkPath))
                        .setNegativeButton("拒绝", new ForceInstallListener(updater, version, apkPath)).create().show();
            } else {//弹出确认更新框
                Version version = updater.version;
                // The message is the dialog's heading text followed by a line break and the
                // version's info text.
                new AlertDialog.Builder(activity).setTitle("更新提示")
                        .setMessage("本次更新包括\n" + version.info)
                        .setPositiveButton("更新", new ConfirmUpdateListener(updater, version, activity))
                        .setNegativeButton("拒绝", new SkipUpdateListener(updater, version, activity)).create().show();
            }

        } else if (!updater.version.needUpdate(updater.context)) {//否则为无需更新,删除本地apk
            // Kept in a static field for other code to read.
            UpdateManager.latestApkUrl = response.data.apkUrl;
            // Removes the APK at the current version's path, since an installed version makes it
            // stale.
            CommonUtils.deleteRecursively(file);

            if (showToast) {
                ToastUtils.showToast(activity, "已是最新版本");
            }
        }
    }

    @Override
    public void onFail(String message) {
        AppHolder.log("r", "升级信息获取错误:" + message);
    }

}
