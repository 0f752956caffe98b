/*
 * Updates the audio setting in RecordSettings from the popup's audio switch. Turning it on first
 * requests RECORD_AUDIO and stores true only when granted. On refusal it stores false, flips the
 * switch back off and asks the user for the permission.
 */
package app.privacy;

import android.view.View;

import app.settings.RecordSettings;
import app.util.ToastUtils;
import com.obtalio.record.widget.SlipButton;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 是否录制音频开关监听
 */
public class AudioSwitchListener implements SlipButton.OnChangeListener {

    public final RecordPopWindow popWindow;

    public AudioSwitchListener(RecordPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onSwitchChanged(boolean checked, View view) {
        if (checked) {
            this.popWindow
                    .permissionRequester
                    .request("android.permission.RECORD_AUDIO")
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object granted) {
                            // RxPermissions emits one Boolean for the request, true only when the
                            // permission was granted.
                            if ((Boolean) granted) {
                                RecordSettings.getInstance().setWithAudio(true);
                            } else {
                                RecordSettings.getInstance().setWithAudio(false);
                                // Moves the switch back to off so it matches the stored false.
                                popWindow.views.slipThird.setState(false, true);
                                ToastUtils.showToast(popWindow.context, "请授予相关权限");
                            }

                        }
                    });
        } else {
            // Turning audio off needs no permission, so the setting is cleared directly.
            RecordSettings.getInstance().setWithAudio(false);
        }

    }
}
