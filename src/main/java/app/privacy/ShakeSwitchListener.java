package app.privacy;

import android.view.View;

import app.util.PrefHelper;
import com.obtalio.record.widget.SlipButton;

/**
 * 摇一摇停止录制开关监听
 */
public class ShakeSwitchListener implements SlipButton.OnChangeListener {

    public final RecordPopWindow popWindow;

    public ShakeSwitchListener(RecordPopWindow var1) {
        this.popWindow = var1;
    }

    @Override
    public void onSwitchChanged(boolean var1, View var2) {
        PrefHelper.getInstance(popWindow.context).putValue(0,
                "RECORD_STOP_BY_SHAKE", var1);
    }

}
