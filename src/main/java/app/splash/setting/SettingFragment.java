/*
 * Builds the settings screen: three switches show stored recording preferences and four rows open
 * pages or start an upgrade check. onCreateView reads each preference into its switch, then
 * attaches a listener that writes later toggles back under the same key. The listener classes get
 * the fragment's activity through the static accessors. The version row shows the installed
 * package's version name. Clicks on the four rows all go to onClick, which matches the clicked
 * view by identity.
 */
package app.splash.setting;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalio.record.R;
import com.obtalio.record.ui.setting.AboutMeActivity;
import com.obtalio.record.ui.web.WebViewActivity;
import com.obtalio.record.widget.SlipButton;
import com.tencent.bugly.beta.Beta;

import ui.base.BaseFragment;
import ui.base.IPresenter;
import app.util.PrefHelper;

public class SettingFragment extends BaseFragment<IPresenter> implements View.OnClickListener {
  public SlipButton audioSwitch;
  public SlipButton landscapeSwitch;
  public SlipButton shakeSwitch;
  public ViewGroup licenseLayout;
  public ViewGroup privacyLayout;
  public ViewGroup versionLayout;
  public ViewGroup aboutLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_setting, container, false);
    audioSwitch = (SlipButton) view.findViewById(R.id.mSlipBtnAudio);
    // Audio defaults to on when nothing is stored; shake and landscape default to off, and each
    // listener writes back under the same key it is read from.
    boolean audioState = PrefHelper.getInstance(activity)
        .getBoolean(0, "RECORD_WITH_AUDIO", true);
    audioSwitch.setSelectState(audioState);

    shakeSwitch = (SlipButton) view.findViewById(R.id.mSlipBtnShake);
    boolean shakeState = PrefHelper.getInstance(activity).getBoolean(0, "RECORD_STOP_BY_SHAKE", false);
    shakeSwitch.setSelectState(shakeState);

    licenseLayout = (ViewGroup) view.findViewById(R.id.mLayoutLicense);
    licenseLayout.setOnClickListener(this);
    privacyLayout = (ViewGroup) view.findViewById(R.id.mLayoutPrivacy);
    privacyLayout.setOnClickListener(this);
    aboutLayout = (ViewGroup) view.findViewById(R.id.mLayoutAbout);
    aboutLayout.setOnClickListener(this);
    versionLayout = (ViewGroup) view.findViewById(R.id.mLayoutVersion);
    versionLayout.setOnClickListener(this);

    TextView versionText = (TextView) view.findViewById(R.id.mTvVersion);
    String version;
    // If the package lookup throws, the error is logged and the label falls back to the fixed
    // text, so the screen still builds.
    try {
      PackageInfo packageInfo =
          activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
      version = packageInfo.versionName;
    } catch (Exception e) {
      Log.e("VersionInfo", "Exception", e);
      version = "1.0.0";
    }
    // A version name of 1.2.3 is shown as v1.2.3.
    versionText.setText(String.format("v%s", version));
    audioSwitch.setChangeListener(new AudioSwitchListener(this));

    shakeSwitch.setChangeListener(new ShakeSwitchListener(this));
    // The landscape switch is looked up last, but like the other two it gets its stored state
    // before its listener.
    landscapeSwitch = (SlipButton) view.findViewById(R.id.mSlipBtnLandScape);
    boolean landscape =
        PrefHelper.getInstance(activity).getBoolean(0, "RECORD_WITH_LANDSCAPE", false);
    landscapeSwitch.setSelectState(landscape);
    landscapeSwitch.setChangeListener(new LandscapeSwitchListener(this));
    return view;
  }

  /**
   * All three accessors return the same activity field; each switch listener uses the one named
   * for it.
   */
  public static Activity activityForAudio(SettingFragment fragment) {
    return fragment.activity;
  }

  public static Activity activityForShake(SettingFragment fragment) {
    return fragment.activity;
  }

  public static Activity activityForLandscape(SettingFragment fragment) {
    return fragment.activity;
  }

  /**
   * Views are compared by reference against the stored rows, so a click from any other view does
   * nothing.
   */
  @Override public void onClick(View v) {
    if (v == licenseLayout) {
      startActivity(WebViewActivity.getStartIntent(getContext(), "用户协议", "http://www.record-app.example/user-protocol.html"));
    } else if (v == privacyLayout) {
      getContext().startActivity(WebViewActivity.getStartIntent(getContext(), "隐私政策", "http://www.record-app.example/pri-protocol.html"));
    } else if (v == aboutLayout) {
      getContext().startActivity(AboutMeActivity.getStartIntent(getContext()));
    } else if (v == versionLayout) {
      // Asks the Bugly Beta module to check for a newer app version.
      Beta.checkUpgrade();
    }
  }
}
