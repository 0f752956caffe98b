/*
 * Hosts a PictureFragment as the activity's single fragment, connects a PicturePresenter to it and
 * titles the toolbar.
 */
package com.obtalio.record.ui.menu;

import android.os.Bundle;

import app.picture.PictureFragment;
import app.picture.presenter.PicturePresenter;
import ui.base.BaseSingleFragmentActivity;
import ui.base.Presenter;

/**
 * 选择图片; picks one image and returns it as the extra "single_uri".
 */
public class PictureSelectActivity extends BaseSingleFragmentActivity {

    @Override
    public Presenter createFragment() {
        return new PictureFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitleText("选择图片");
        // Runs after super.onCreate so toolbar and fragment are used after the base class has set
        // up; the presenter is not kept in a field here.
        new PicturePresenter((PictureFragment) fragment);
    }
}
