/*
 * Installs the already downloaded APK at apkPath when its dialog button is tapped. It then shows a
 * toast pointing to an app store for a manual update if installing fails.
 */
package app.common;

import android.content.DialogInterface;

import app.util.ToastUtils;

/**
 * 安装已下载的apk
 */
public class InstallApkListener implements DialogInterface.OnClickListener {

    public final UpdateManager updater;
    public final String apkPath;

    public InstallApkListener(UpdateManager updater, String apkPath) {
        this.updater = updater;
        this.apkPath = apkPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateManager.installApk(updater, apkPath);

        // Shown right after the install request, whether or not installation later fails.
        ToastUtils.showToast(updater.activity, "如遇安装失败，请前往应用市场手动更新");
    }
}
