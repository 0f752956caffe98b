/*
 * Settings screen that hosts a single SettingFragment in the BaseSingleFragmentActivity shell;
 * createFragment supplies the fragment and onCreate titles the inherited toolbar.
 */
package com.obtalio.record.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ui.base.BaseFragment;
import ui.base.BaseSingleFragmentActivity;
import app.splash.setting.SettingFragment;

public class SettingActivity extends BaseSingleFragmentActivity {
	@Override public BaseFragment createFragment() {
		return new SettingFragment();
	}

	public static Intent getStartIntent(Context context) {
		return new Intent(context, SettingActivity.class);
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inherited toolbar is used only after super.onCreate returns.
		toolbar.setTitleText("设置");
	}
}
