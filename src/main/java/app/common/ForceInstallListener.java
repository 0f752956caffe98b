/*
 * Handles the refuse button shown when the new APK is already on disk. If the update is still
 * needed and forced, the APK is installed anyway; refusing an optional update does nothing and
 * leaves the dialog to its default handling.
 */
package app.common;

import android.content.DialogInterface;

import com.obtalio.record.data.javabean.Version;

/**
 * 有强制更新且apk存在，则强制安装新版
 */
public class ForceInstallListener implements DialogInterface.OnClickListener {

    public final UpdateManager updater;
    public final Version version;
    public final String apkPath;

    public ForceInstallListener(UpdateManager updater, Version version, String apkPath) {
        this.updater = updater;
        this.version = version;
        this.apkPath = apkPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (version.needUpdate(updater.context)) {
            if (version.isForce()) {
                UpdateManager.installApk(updater, apkPath);
            }
        }
    }
}
