/*
 * Stores the floating-window switch in two places: in RecordSettings for the current session and
 * in preferences under REC_WITH_FLOATWINDOWN.
 */
package app.privacy;

import android.view.View;

import app.helper.AppHolder;
import app.settings.RecordSettings;
import app.util.PrefHelper;
import com.obtalio.record.widget.SlipButton;

/**
 * 开启悬浮窗开关监听
 */
public class FloatWindowListener implements SlipButton.OnChangeListener {

    public FloatWindowListener(RecordPopWindow popWindow) {}

    @Override
    public void onSwitchChanged(boolean checked, View view) {
        RecordSettings.getInstance().floatWindow = checked;
        PrefHelper.getInstance(AppHolder.appContext)
                .putValue(0, "REC_WITH_FLOATWINDOWN", checked);
    }

}
