/*
 * Shows a single video-cut fragment, reads the source path and limits from the launching intent,
 * and hands them to a ClipPresenter bound to that fragment. The toolbar's right button first
 * checks the chosen range against the duration limit and then against isValidRange. Only then does
 * it run VideoCutTask on an io thread, with success and error consumers on the main thread. The
 * resulting subscription is added to the fragment's subscriptions.
 */
package com.obtalio.record.ui.menu;

import android.os.Bundle;
import android.view.View;

import app.util.ToastUtils;
import app.video.edit.VideoCutErrorConsumer;
import app.video.edit.VideoCutFragment;
import app.video.edit.VideoCutSuccessConsumer;
import app.video.edit.VideoCutTask;
import app.video.edit.contract.ClipView;
import app.video.edit.presenter.ClipPresenter;
import ui.base.BaseSingleFragmentActivity;
import ui.base.Presenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 视频剪切
 */
public class VideoCutActivity extends BaseSingleFragmentActivity {
    public int durationLimit;
    public int sizeLimit;
    public String videoPath;

    @Override
    public Presenter createFragment() {
        return new VideoCutFragment();
    }

    public static Presenter getPresenter(VideoCutActivity activity) {
        return activity.fragment;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        videoPath = getIntent().getStringExtra("KEY_VIDEO_PATH");
        // Missing extras default to -1, which is the value the click handler treats as "no
        // duration limit" when getLimit() returns it.
        durationLimit = getIntent().getIntExtra("KEY_DURATION_LIMIT", -1);
        sizeLimit = getIntent().getIntExtra("KEY_SIZE_LIMIT", -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.tvTitle.setText("视频截取");
        toolbar.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Presenter presenter = getPresenter(VideoCutActivity.this);
                if (presenter != null) {
                    VideoCutFragment videoCutFragment = ((VideoCutFragment) fragment);
                    if (videoCutFragment.presenter.getLimit() != -1) {
                        // The limit is multiplied by 1000 before it is compared with end minus
                        // start, so with a limit of 15 a span of 16000 is refused and the toast
                        // names 15.
                        if (videoCutFragment.presenter.getEndTime() - videoCutFragment.presenter.getStartTime() > videoCutFragment.presenter.getLimit() * 1000) {
                            //时间控制
                            ToastUtils.showToast(videoCutFragment.activity,
                                    videoCutFragment.presenter.isFromLocal() ? "请将时间控制在" + videoCutFragment.presenter.getLimit() + "秒以内" : "请选取" + videoCutFragment.presenter.getLimit() + "秒以内的视频");
                            return;
                        }
                    }
                    // Only a range that passes isValidRange reaches the cut; otherwise the toast
                    // reports the size limit in MB.
                    if (videoCutFragment.presenter.isValidRange()) {
                        videoCutFragment.showLoading();
                        Disposable subscription = Observable.create(new VideoCutTask(videoCutFragment)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new VideoCutSuccessConsumer(videoCutFragment), new VideoCutErrorConsumer(videoCutFragment));
                        videoCutFragment.subscriptions.add(subscription);
                    } else {
                        ToastUtils.showToast(videoCutFragment.activity, "请将视频大小控制在" + videoCutFragment.presenter.getSizeLimit() + "MB以内");
                    }
                }
            }
        });
        // videoPath, durationLimit and sizeLimit are the values read in initToolbar, and the
        // fragment must implement ClipView or this cast throws.
        new ClipPresenter((ClipView) fragment, videoPath, true, durationLimit, sizeLimit);
    }


}
