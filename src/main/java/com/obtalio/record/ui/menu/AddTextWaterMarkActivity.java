package com.obtalio.record.ui.menu;

import android.content.Context;
import android.os.Bundle;

import app.activityresult.IntentBuilder;
import app.video.edit.WaterMarkFragment;
import app.video.edit.contract.ClipListHost;
import app.video.edit.presenter.ClipListPresenter;
import ui.base.BaseSingleFragmentActivity;
import ui.base.Presenter;

/**
 * 添加文字水印
 */
public class AddTextWaterMarkActivity extends BaseSingleFragmentActivity {

    public static IntentBuilder createIntent(Context context) {
        return new IntentBuilder(context, AddTextWaterMarkActivity.class);

    }

    @Override
    public Presenter createFragment() {
        return new WaterMarkFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitleText("文字水印");
        // The fragment is created by the base class before this point, so it must already
        // implement ClipListHost or this cast throws.
        // The presenter is not stored here; it is expected to attach itself to the fragment it is
        // given.
        new ClipListPresenter((ClipListHost) fragment);
    }
}
