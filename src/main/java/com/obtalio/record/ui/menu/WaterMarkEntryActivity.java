/*
 * Lets the user draw doodles and place stickers over a video, then burns them into a new MP4. When
 * the right button is pressed, the watermark layer view is saved as a PNG on the main thread. An
 * io-thread job then uses FFmpeg to scale that PNG to the video's width and height and overlay it
 * on the video in a new file. Success records the file in the database, sets RESULT_OK and
 * finishes; failure hides the loading dialog and shows the error message. The static getters all
 * return the same fragment, which each call site casts to WaterMarkEntryFragment.
 */
package com.obtalio.record.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arthenica.mobileffmpeg.FFmpeg;
import app.activityresult.IntentBuilder;
import app.common.VideoMetadata;
import app.ui.wait.WaitDialog;
import app.global.AppGlobals;
import app.global.MediaStorage;
import app.global.Storage;
import app.privacy.StickerView;
import app.util.CommonUtils;
import app.util.ToastUtils;
import app.video.edit.WaterMarkEntryFragment;
import app.video.edit.contract.WaterMarkEntryView;
import app.video.edit.presenter.WatermarkPresenter;
import com.obtalio.record.db.DBHelper;
import ui.base.BaseSingleFragmentActivity;
import ui.base.Presenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

public class WaterMarkEntryActivity extends BaseSingleFragmentActivity {


    public String videoPath;

    public static IntentBuilder createIntent(Context context, String videoPath) {
        IntentBuilder intentBuilder = new IntentBuilder(context, WaterMarkEntryActivity.class);
        intentBuilder.intent.putExtra("VIDEO_PATH", videoPath);
        return intentBuilder;
    }

    @Override
    public Presenter createFragment() {
        return new WaterMarkEntryFragment();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // onCreate hands this path to WatermarkPresenter and the io job reads it, so it must
        // already be set by then.
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is also passed on to the fragment.
        super.onActivityResult(requestCode, resultCode, data);
        ((WaterMarkEntryFragment)fragment).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitleText("添加水印");

        // Created before the listener is set, and the fragment must implement WaterMarkEntryView.
        new WatermarkPresenter((WaterMarkEntryView) fragment, videoPath);

        toolbar.tvRight.setVisibility(View.VISIBLE);
        toolbar.tvRight.setText("完成");
        toolbar.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                WaterMarkEntryFragment entryFragment = (WaterMarkEntryFragment) getPresenter(WaterMarkEntryActivity.this);
                // Either a doodle path or a sticker counts as a watermark; with neither, only a
                // toast is shown.
                boolean hasWaterMark = !CommonUtils.isListEmpty(entryFragment.doodleView.getTouchPaths()) || !CommonUtils.isListEmpty(entryFragment.stickers);

                if (hasWaterMark) {
                    ((WaterMarkEntryFragment) fragment).showLoading();
                    ((WaterMarkEntryFragment) fragment).progressDialog.setCancelable(false);
                    WaitDialog progressDialog = ((WaterMarkEntryFragment) fragment).progressDialog;
                    // The text goes into both the message field and the message view, since the
                    // view may be null if the dialog's view does not exist yet.
                    progressDialog.message = "水印添加中...";
                    TextView messageView = progressDialog.messageView;
                    if (messageView != null) {
                        messageView.setText("水印添加中...");
                    }
                    // Stickers are made non-editable before the layer is captured, so their edit
                    // controls are not drawn into the image. Both steps touch views, so they run on
                    // the main thread, before the io work starts.
                    for (StickerView sticker : ((WaterMarkEntryFragment) getEditPresenter(WaterMarkEntryActivity.this)).stickers) {
                        sticker.setEditable(false);
                    }

                    // The capture happens on the main thread before subscribing, so the file
                    // already exists when the io job starts.
                    final File waterMarkFile = CommonUtils.saveViewImage(((WaterMarkEntryFragment) fragment).binding.waterMarkLayer, CommonUtils.createFileName(".png"));
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) {
                            VideoMetadata metadata = VideoMetadata.parse(videoPath);

                            // For a 1280x720 video, a saved "wm.png" becomes "wm_1280x720.png";
                            // note that replace changes every ".png" in the path.
                            String compressWaterMarkPath = waterMarkFile.getAbsolutePath().replace(".png", "_" + metadata.width + "x" + metadata.height + ".png");

                            //将水印图片缩放到视频分辨率
                            int photoResult = FFmpeg.execute(String.format("-i %s -vf scale=%s:%s %s", waterMarkFile, Integer.valueOf(metadata.width), Integer.valueOf(metadata.height), compressWaterMarkPath));
                            // FFmpeg.execute returns 0 on success, and any other code ends the job
                            // with an error.
                            if (photoResult == 0) {
                                Storage storage = AppGlobals.storage;
                                String outMp4File = ((MediaStorage) storage).getPath(CommonUtils.createFileName(".mp4"), true);
                                // The overlay is placed at 0:0 and spans the full frame, because
                                // the image was first scaled to the video's own width and height.
                                String[] cmd = {"-i", videoPath, "-i", compressWaterMarkPath, "-filter_complex", "overlay=0:0", "-c:v", "libx264", outMp4File};
                                // libx264 re-encodes the video stream so that the overlay becomes
                                // part of every frame.
                                int result = FFmpeg.execute(cmd);
                                if (result == 0) {
                                    emitter.onNext(outMp4File);
                                } else {
                                    emitter.onError(new Throwable("抱歉，水印添加失败"));
                                }
                            } else {
                                emitter.onError(new Throwable("抱歉，水印图片转化失败"));
                            }
                            // After onError, RxJava's create emitter ignores this onComplete, so
                            // each run ends with exactly one terminal event.
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            ((WaterMarkEntryFragment) getSuccessPresenter(WaterMarkEntryActivity.this)).hideLoading();
                            // The new file is stored in the database under the "水印" label before
                            // the screen closes.
                            DBHelper.addVideo(WaterMarkEntryActivity.this, s, "水印");
                            ToastUtils.showToast(WaterMarkEntryActivity.this, "水印添加成功");
                            // RESULT_OK lets a caller such as VideoSelectActivity finish as well.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            ((WaterMarkEntryFragment) getErrorPresenter(WaterMarkEntryActivity.this)).hideLoading();
                            // The message is the Throwable text set in the io job: one text for a
                            // failed image scale and another for a failed overlay.
                            ToastUtils.showToast(WaterMarkEntryActivity.this, throwable.getMessage());
                        }
                    });
                } else {
                    ToastUtils.showToast(WaterMarkEntryActivity.this, "请先添加水印");
                }

            }
        });
    }

    public static Presenter getPresenter(final WaterMarkEntryActivity waterMarkEntryActivity) {
        return waterMarkEntryActivity.fragment;
    }

    public static Presenter getSuccessPresenter(final WaterMarkEntryActivity waterMarkEntryActivity) {
        return waterMarkEntryActivity.fragment;
    }

    public static Presenter getErrorPresenter(final WaterMarkEntryActivity waterMarkEntryActivity) {
        return waterMarkEntryActivity.fragment;
    }

    public static Presenter getEditPresenter(final WaterMarkEntryActivity waterMarkEntryActivity) {
        return waterMarkEntryActivity.fragment;
    }
}
