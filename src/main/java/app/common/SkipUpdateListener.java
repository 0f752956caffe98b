/*
 * Handles the refuse button of the update dialog. A forced update dismisses the dialog and ends
 * the process. An optional update starts a background download only when the current network type
 * is reported as Wi-Fi, and the dialog is then dismissed.
 */
package app.common;

import android.app.Activity;
import android.content.DialogInterface;

import com.obtalio.record.data.javabean.Version;

import app.util.CommonUtils;

/**
 * 暂不升级，(强制更新-终止应用)/(非强制更新Wi-Fi下-一直下载)
 */
public class SkipUpdateListener implements DialogInterface.OnClickListener {

    public final UpdateManager updater;
    public final Version version;
    public final Activity activity;

    public SkipUpdateListener(UpdateManager updater, Version version, Activity activity) {
        this.updater = updater;
        this.version = version;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (version.forceUpdate == 1) {//强制更新
            dialog.dismiss();
            System.exit(0);//app下载后用户选择暂不升级，则终止应用
        } else {
            boolean isWifi = false;
            if (activity != null) {
                // Any exception from network detection, such as an empty result, counts as not
                // Wi-Fi, so no background download starts.
                try {
                    String[] netConfig = CommonUtils.getNetworkType(activity);
                    isWifi = netConfig[0].equals("Wi-Fi");
                } catch (Exception e) {
                    isWifi = false;
                }
            }
            if (isWifi) {//Wi-Fi下后台下载
                UpdateManager.startDownload(updater, version, false, false);
            }
            dialog.dismiss();
        }
    }
}
