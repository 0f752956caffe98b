/*
 * Saves the audio switch on the settings screen: each toggle writes the new checked state under
 * RECORD_WITH_AUDIO, with the owning fragment's activity as the context.
 */
package app.splash.setting;

import android.content.Context;
import android.view.View;

import com.obtalio.record.widget.SlipButton;

import app.util.PrefHelper;

public class AudioSwitchListener implements SlipButton.SwitchChangeListener {
  public final SettingFragment settingFragment;

  public AudioSwitchListener(SettingFragment fragment) {
    this.settingFragment = fragment;
  }

  @Override public void onSwitchChanged(boolean checked, View view) {
    // The activity is read when the switch changes, not when the listener is built, so it is
    // whatever the fragment holds at that moment.
    Context context = SettingFragment.activityForAudio(settingFragment);
    PrefHelper.getInstance(context)
        .putValue(0, "RECORD_WITH_AUDIO", checked);
  }
}
