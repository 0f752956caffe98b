/*
 * Updates the camera setting from the popup's camera switch. Turning it on needs both RECORD_AUDIO
 * and CAMERA. On refusal, and whenever the switch is turned off, the floating camera window is
 * closed and the setting cleared; a refusal also flips the switch back and shows a toast.
 */
package app.privacy;

import android.view.View;

import app.settings.RecordSettings;
import app.util.ToastUtils;
import com.obtalio.record.service.CameraService;
import com.obtalio.record.widget.SlipButton;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 是否录制相机开关监听
 */
public class CameraSwitchListener implements SlipButton.OnChangeListener {

    public final RecordPopWindow popWindow;

    public CameraSwitchListener(RecordPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onSwitchChanged(boolean checked, View view) {
        if (checked) {
            this.popWindow
                    .permissionRequester
                    .request("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object granted) {
                            if ((Boolean) granted) {
                                RecordSettings.getInstance().setWithCamera(true);
                            } else {
                                // The floating camera window is closed before the setting is
                                // cleared, so no preview stays on screen while the setting says
                                // off.
                                CameraService.dismissFloat(popWindow.context);
                                RecordSettings.getInstance().setWithCamera(false);
                                popWindow.views.slipFourth.setState(false, true);
                                ToastUtils.showToast(popWindow.context, "请授予相关权限");
                            }
                        }
                    });
        } else {
            // Same order as the refusal branch: close the floating camera window, then store
            // false.
            CameraService.dismissFloat(this.popWindow.context);
            RecordSettings.getInstance().setWithCamera(false);
        }

    }
}
