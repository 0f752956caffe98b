/*
 * Dialog button handler that opens the system overlay-permission settings for this app. The which
 * argument is not read, so every button wired to this handler acts the same. If starting the
 * settings screen throws, for example when no activity handles it, a toast asks the user to grant
 * the permission by hand.
 */
package app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.util.ToastUtils;

public class OverlayPermissionClickListener implements DialogInterface.OnClickListener {
    private final MainPermissionCallback callback;

    public OverlayPermissionClickListener(MainPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + callback.activity.getPackageName()));
            callback.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(callback.activity, "悬浮授权失败，请前往设置手动授予");
        }
    }
}
