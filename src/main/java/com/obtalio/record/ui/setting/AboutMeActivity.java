/*
 * About screen: inflates its layout, titles the SimpleToolbar and gives it a ToolbarBackListener
 * bound to this activity; callers open it with the Intent from getStartIntent.
 */
package com.obtalio.record.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtalio.record.R;
import com.obtalio.record.common.SimpleToolbar;
import ui.base.BaseActivity;
import ui.base.ToolbarBackListener;

public class AboutMeActivity extends BaseActivity {

	public SimpleToolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_me);
		// Must follow setContentView, or findViewById finds no toolbar to title.
		toolbar = findViewById(R.id.mToolBar);
		toolbar.setTitleText("关于我们");
		toolbar.setBaseOnClickListener(new ToolbarBackListener(this));
	}

	public static Intent getStartIntent(Context context){
		return new Intent(context, AboutMeActivity.class);
	}
}
