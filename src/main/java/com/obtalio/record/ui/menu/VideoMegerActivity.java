/*
 * Lists videos, with the given path passed to a VideoListPresenter, and merges the checked ones
 * when the right button is pressed. The click gathers checked paths in list order and needs at
 * least two. It then runs MergeTask on an io thread, with success and error consumers on the main
 * thread, and keeps the subscription in the presenter.
 */
package com.obtalio.record.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.ToastUtils;
import app.video.edit.VideoMergeFragment;
import app.video.edit.contract.MergeView;
import app.video.edit.presenter.MergeErrorConsumer;
import app.video.edit.presenter.MergeSuccessConsumer;
import app.video.edit.presenter.MergeTask;
import app.video.edit.presenter.VideoListPresenter;
import ui.base.BaseSingleFragmentActivity;
import ui.base.Presenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 视频合并
 */
public class VideoMegerActivity extends BaseSingleFragmentActivity {

    public String videoPath;
    public VideoListPresenter mergePresenter;

    @Override
    public Presenter createFragment() {
        return new VideoMergeFragment();
    }

    /**
     * Returns a plain Intent rather than an IntentBuilder, and the path travels under "URL", the
     * key onCreate reads.
     */
    public static Intent createIntent(Context context, String videoPath) {
        Intent intent = new Intent(context, VideoMegerActivity.class);
        intent.putExtra("URL", videoPath);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPath = getIntent().getStringExtra("URL");
        toolbar.tvTitle.setText("视频合并");
        toolbar.tvRight.setText("下一步");
        toolbar.tvRight.setVisibility(View.VISIBLE);
        toolbar.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoListPresenter presenter = mergePresenter;
                // Paths keep the order of presenter.videos, so if the items at positions 2 and 0
                // are checked, the list holds position 0 first and then position 2.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < presenter.videos.size(); i++) {
                    if (presenter.videos.get(i).checked) {
                        list.add(presenter.videos.get(i).videoPath);
                    }
                }
                // With zero or one checked video nothing is merged and only a toast is shown.
                if (list.size() < 2) {
                    ToastUtils.showToast(presenter.view.getContext(), "请至少选择2个视频");
                } else {
                    presenter.subscriptions.add(Observable.create(new MergeTask(presenter, list)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MergeSuccessConsumer(presenter), new MergeErrorConsumer(presenter)));
                }
            }
        });

        // Set after the listener, which reads mergePresenter only at click time.
        mergePresenter = new VideoListPresenter((MergeView) fragment, videoPath);
    }


}
