/*
 * Saves the shake switch on the settings screen: each toggle writes the new checked state under
 * RECORD_STOP_BY_SHAKE, with the owning fragment's activity as the context.
 */
package app.splash.setting;

import android.app.Activity;
import android.view.View;

import com.obtalio.record.widget.SlipButton;

import app.util.PrefHelper;

public class ShakeSwitchListener implements SlipButton.SwitchChangeListener {
  public final SettingFragment settingFragment;

  public ShakeSwitchListener(SettingFragment fragment) {
    this.settingFragment = fragment;
  }

  @Override public void onSwitchChanged(boolean checked, View view) {
    // The activity is looked up at toggle time through the fragment's static accessor, not stored
    // in the listener.
    Activity activity = SettingFragment.activityForShake(settingFragment);
    PrefHelper.getInstance(activity)
        .putValue(0, "RECORD_STOP_BY_SHAKE", checked);
  }
}
