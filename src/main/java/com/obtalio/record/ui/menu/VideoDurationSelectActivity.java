/*
 * Lets the user pick a time span of one video and then either converts it to a GIF or cuts it,
 * depending on the mode passed in the intent. The mode and path come from intent extras, and the
 * mode picks the right-button label. A GifClipPresenter bound to the fragment holds the chosen
 * ratios and the job state. A click reads that presenter and starts GifCutTask or VideoCutTask on
 * an io thread, with results delivered to consumers on the main thread and the subscription kept
 * in the presenter.
 */
package com.obtalio.record.ui.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.activityresult.IntentBuilder;
import app.util.ToastUtils;
import app.video.edit.VideoDurationFragment;
import app.video.edit.contract.GifEditView;
import app.video.edit.presenter.CutDoneConsumer;
import app.video.edit.presenter.CutErrorConsumer;
import app.video.edit.presenter.CutFailConsumer;
import app.video.edit.presenter.CutSuccessConsumer;
import app.video.edit.presenter.GifClipPresenter;
import app.video.edit.presenter.GifCutTask;
import app.video.edit.presenter.VideoCutTask;
import com.obtalio.record.data.javaanno.MenuBoxType;
import ui.base.BaseSingleFragmentActivity;
import ui.base.Presenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 视频时长选择
 */
public class VideoDurationSelectActivity extends BaseSingleFragmentActivity {
    @MenuBoxType
    public int mode;
    public String videoPath;
    public GifClipPresenter selectPresenter;

    /**
     * The type goes under "TYPE" and the path under "VIDEO_PATH", which are the keys initToolbar
     * reads back.
     */
    public static IntentBuilder createIntent(Context context, @MenuBoxType int type, String videoPath) {
        IntentBuilder builder = new IntentBuilder(context, VideoDurationSelectActivity.class);
        builder.intent.putExtra("TYPE", type);
        builder.intent.putExtra("VIDEO_PATH", videoPath);
        return builder;
    }

    @Override
    public Presenter createFragment() {
        return new VideoDurationFragment();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // -1 marks a missing type, which onCreate rejects by showing a toast and finishing the
        // screen.
        mode = getIntent().getIntExtra("TYPE", -1);
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
    }

    public void updateButtonText() {
        toolbar.tvRight.setVisibility(View.VISIBLE);
        // For example VIDEO_CUT shows "开始截取", and any mode other than VIDEO_TO_GIF and VIDEO_CUT
        // falls through to "下一步".
        toolbar.tvRight.setText(mode == MenuBoxType.VIDEO_TO_GIF ? "转GIF" : mode == MenuBoxType.VIDEO_CUT ? "开始截取" : "下一步");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.tvTitle.setText("时长选择");
        // Returning here skips both the listener and the presenter, so with a bad type
        // selectPresenter stays null.
        if (mode == -1) {
            ToastUtils.showToast(VideoDurationSelectActivity.this, "类型错误");
            finish();
            return;
        }

        updateButtonText();

        toolbar.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (mode) {
                    case MenuBoxType.VIDEO_TO_GIF: { //转GIF
                        GifClipPresenter gifPresenter = selectPresenter;
                        // The saving flag blocks a second GIF job while one is running.
                        // Nothing shown here clears it, so the consumers must reset it.
                        if (!gifPresenter.saving) {
                            gifPresenter.saving = true;
                            gifPresenter.view.onSaveStart();
                            gifPresenter.subscriptions.add(Observable.create(new GifCutTask(gifPresenter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new CutSuccessConsumer(gifPresenter), new CutErrorConsumer(gifPresenter)));
                        }
                        break;
                    }
                    case MenuBoxType.VIDEO_CUT: { //裁剪
                        GifClipPresenter cutPresenter = selectPresenter;
                        // Ratios of 0.0 and 1.0 mean the whole video is still selected, which
                        // counts as no clip chosen.
                        if (cutPresenter.startRatio == 0.0 && cutPresenter.endRatio == 1.0) {
                            ToastUtils.showToast(cutPresenter.view.getContext(), "您还未选中任何片段");
                        } else {
                            cutPresenter.view.onSaveStart();
                            Disposable disposable = Observable.create(new VideoCutTask(cutPresenter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new CutDoneConsumer(cutPresenter), new CutFailConsumer(cutPresenter));
                            cutPresenter.subscriptions.add(disposable);
                        }
                        break;
                    }
                    // Other modes get a button label but do nothing on click.
                    default:

                }
            }
        });
        // Assigned after the listener, which reads selectPresenter only when clicked; the fragment
        // must implement GifEditView.
        selectPresenter = new GifClipPresenter((GifEditView) fragment, videoPath, mode);
    }

}
