/*
 * Lists saved videos for one menu action and starts that action on the selected video from the
 * toolbar's right button. The action type comes from the intent. GIF conversion and cutting open
 * VideoDurationSelectActivity, watermarking opens WaterMarkEntryActivity, and muting runs
 * VideoMuteTask on an io thread. Each branch first calls checkSelection and then uses the first
 * checked video. When a child screen returns RESULT_OK, this screen finishes as well.
 */
package com.obtalio.record.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.activityresult.ActivityResultListener;
import app.activityresult.IntentBuilder;
import app.util.CommonUtils;
import app.util.ToastUtils;
import app.video.edit.VideoSelectFragment;
import app.video.edit.contract.VideoListView;
import app.video.edit.presenter.MuteSuccessConsumer;
import app.video.edit.presenter.ErrorToastConsumer;
import app.video.edit.presenter.ScreenshotVideoPresenter;
import app.video.edit.presenter.VideoMuteTask;
import com.obtalio.record.data.javaanno.MenuBoxType;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;
import ui.base.BaseSingleFragmentActivity;
import ui.base.Presenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 选择视频类型
 */
public class VideoSelectActivity extends BaseSingleFragmentActivity {

    @MenuBoxType
    public int type;
    public ScreenshotVideoPresenter listPresenter;

    /**
     * Puts the type under "TYPE" and a fixed -1 under "POSITION".
     */
    public static IntentBuilder createIntent(Context context, @MenuBoxType int type) {
        IntentBuilder intentBuilder = new IntentBuilder(context, VideoSelectActivity.class);
        intentBuilder.intent.putExtra("TYPE", type);
        intentBuilder.intent.putExtra("POSITION", -1);
        return intentBuilder;
    }

    @Override
    public Presenter createFragment() {
        return new VideoSelectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("TYPE", -1);
        getIntent().getIntExtra("POSITION", -1);
        // A missing type ends the screen before the listener or the presenter is set up.
        if (type == -1) {
            ToastUtils.showToast(VideoSelectActivity.this, "类型错误");
            finish();
            return;
        }
        toolbar.tvTitle.setText("选择视频");
        toolbar.tvRight.setText(type == MenuBoxType.VIDEO_MUTE ? "去除声音" : "下一步");
        // The button starts hidden, so it can only be clicked once something else makes it
        // visible.
        toolbar.tvRight.setVisibility(View.GONE);
        toolbar.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                switch (type) {
                    case MenuBoxType.VIDEO_TO_GIF://转gif
                    case MenuBoxType.VIDEO_CUT://截取
                        if (!checkSelection(VideoSelectActivity.this)) {
                            return;
                        }
                        // The path of the first checked video is sent together with the type, so
                        // the next screen knows whether to convert or to cut.
                        IntentBuilder intentBuilder = VideoDurationSelectActivity.createIntent(VideoSelectActivity.this, type, listPresenter.getCheckedVideos().get(0).videoPath);
                        // Uses request code 100; on RESULT_OK this screen also finishes, so both
                        // screens close together after a successful job.
                        intentBuilder.startForResult(VideoSelectActivity.this, 100, new ActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                if (resultCode == RESULT_OK) {
                                    finish();
                                }
                            }
                        });
                        break;
                    case MenuBoxType.ADD_WATERMARK://水印
                        if (!checkSelection(VideoSelectActivity.this)) {
                            return;
                        }
                        // WaterMarkEntryActivity sets RESULT_OK after it saves a watermarked
                        // video, and that result makes this screen finish too.
                        WaterMarkEntryActivity.createIntent(VideoSelectActivity.this, listPresenter.getCheckedVideos().get(0).videoPath).startForResult(VideoSelectActivity.this, 100, new ActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                if (resultCode == RESULT_OK) {
                                    finish();
                                }
                            }
                        });
                        break;
                    case MenuBoxType.VIDEO_MUTE://去除声音

                        if (!checkSelection(VideoSelectActivity.this)) {
                            return;
                        }
                        ScreenshotVideoPresenter presenter = listPresenter;
                        // Returns early when CommonUtils.isFastClick reports a fast click, before
                        // onMergeStart or any job is started.
                        if (CommonUtils.isFastClick()) {
                            return;
                        }
                        presenter.view.onMergeStart();
                        // The mute result goes to the mute-success consumer, and errors are
                        // shown as a toast.
                        presenter.subscriptions.add(Observable.create(new VideoMuteTask(presenter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MuteSuccessConsumer(presenter), new ErrorToastConsumer(presenter)));
                        break;
                    default:
                        ToastUtils.showToast(VideoSelectActivity.this, "不支持的类型");
                }
            }
        });

        // Receives the type, and the fragment must implement VideoListView; the click branches
        // read listPresenter only later.
        listPresenter = new ScreenshotVideoPresenter((VideoListView) fragment, type);
    }


    /**
     * Only for the four supported types, counts the checked entries in listPresenter.videoList and
     * shows a toast and returns false when there are none; any other type passes. The branches
     * above call get(0) on the checked videos only after this returns true.
     */
    public static boolean checkSelection(VideoSelectActivity activity) {

        if (activity.type == MenuBoxType.VIDEO_TO_GIF
                || activity.type == MenuBoxType.VIDEO_CUT
                || activity.type == MenuBoxType.VIDEO_MUTE
                || activity.type == MenuBoxType.ADD_WATERMARK) {
            int checkedCount = 0;
            for (ScreenshotVideoInfo video : activity.listPresenter.videoList) {
                if (video.checked) {
                    checkedCount++;
                }
            }
            if (checkedCount < 1) {
                ToastUtils.showToast(activity, "请至少选择1个视频");
                return false;
            }
        }
        return true;
    }


}
