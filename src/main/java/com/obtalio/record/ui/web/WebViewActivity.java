package com.obtalio.record.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ui.base.BaseFragment;
import ui.base.BaseSingleFragmentActivity;
import app.ui.webview.WebFragment;
import app.ui.webview.contract.WebPageView;
import app.ui.webview.presenter.WebPresenterImpl;

/**
 * 基类 BaseSingleFragmentActivity ,设置不同的 WebViewFragment 和 WebViewPresenter
 */
public class WebViewActivity extends BaseSingleFragmentActivity{

	public String title;
	public String url;


	@Override public BaseFragment createFragment() {
		return new WebFragment();
	}

	public static Intent getStartIntent(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		// The "TITLE" and "URL" keys must match the ones read back in initToolbar.
		intent.putExtra("TITLE", title);
		intent.putExtra("URL", url);
		return intent;
	}

	@Override public void initToolbar() {
		super.initToolbar();
		// Read here rather than in onCreate because onCreate sets the toolbar title right after
		// super returns, so both fields must already be filled by the time initToolbar runs.
		title=getIntent().getStringExtra("TITLE");
		url=getIntent().getStringExtra("URL");
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toolbar.setTitleText(title);
		// The presenter is built after super.onCreate, since the fragment from createFragment is
		// needed and is cast to WebPageView, which fails if the fragment type changes.
		new WebPresenterImpl((WebPageView) fragment, url);
	}
}
