/*
 * Handles the storage permission result for RecordPopWindow: false shows a toast and dismisses the
 * popup, and true does nothing.
 */
package app.privacy;

import app.util.ToastUtils;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 申请储存权限回调
 */
public class StoragePermissionCallback implements Consumer {

    public final RecordPopWindow popWindow;

    public StoragePermissionCallback(RecordPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void accept(Object o) {
        if (!(Boolean) o) {
            ToastUtils.showToast(popWindow.context, "存储权限缺失，无法继续");
            popWindow.dismiss();
        }
    }
}
