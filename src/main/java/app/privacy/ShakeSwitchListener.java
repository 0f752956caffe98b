/*
 * Saves the shake-to-stop switch in preferences under RECORD_STOP_BY_SHAKE, the key
 * RecordPopWindow reads for the switch's initial state.
 */
package app.privacy;

import android.view.View;

import app.util.PrefHelper;
import com.obtalio.record.widget.SlipButton;

/**
 * 摇一摇停止录制开关监听
 */
public class ShakeSwitchListener implements SlipButton.OnChangeListener {

    public final RecordPopWindow popWindow;

    public ShakeSwitchListener(RecordPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onSwitchChanged(boolean checked, View view) {
        PrefHelper.getInstance(popWindow.context).putValue(0,
                "RECORD_STOP_BY_SHAKE", checked);
    }

}
