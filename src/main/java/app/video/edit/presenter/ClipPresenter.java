/*
 * Keeps the trim selection for one video and derives times, labels and a size check from it.
 * formatSelectedRange stores the slider ratios; getStartTime and getEndTime scale them by duration
 * in milliseconds. That duration stays 0 until ThumbnailTask reads it, and attach starts that task
 * for local files only.
 */
package app.video.edit.presenter;

import ui.base.BasePresenter;
import app.common.BitmapCache;
import app.video.edit.contract.ClipInfo;
import app.video.edit.contract.ClipView;
import app.util.CommonUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

public class ClipPresenter extends BasePresenter implements ClipInfo {
    public final String videoPath;
    public final long fileLength;
    public final int limit;
    public final boolean isLocalFile;
    public ClipView view;
    public long duration = 0;
    public float startRatio = 0;
    public float endRatio = 1;
    /**
     * MB cap on the selection; -1 turns off the check in isValidRange.
     */
    public final int sizeLimit;

    public ClipPresenter(ClipView view, String path, boolean isLocalFile, int limit, int sizeLimit) {
        this.view = view;
        this.view.setPresenter(this);
        this.videoPath = path;
        this.limit = limit;
        this.sizeLimit = sizeLimit;
        // File.length gives 0 when no such file exists, as for a URL.
        this.fileLength = new File(path).length();
        // An http path is never local, whatever the caller passed.
        if (this.videoPath.startsWith("http")) {
            this.isLocalFile = false;
        } else {
            this.isLocalFile = isLocalFile;
        }
    }

    @Override
    public void attach() {
        if (isLocalFile) {
            BitmapCache.getInstance().clearCache();
            // Extraction runs on the io scheduler; its one signal reaches the view on the main
            // thread.
            Disposable disposable = Observable.create(new ThumbnailTask(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ThumbnailConsumer(this));
            subscriptions.add(disposable);
        }
    }

    @Override
    public String formatSelectedRange(float startRatio, float endRatio) {
        // Ratios are stored before the check, so the time getters track the slider even for an
        // empty selection.
        this.startRatio = startRatio;
        this.endRatio = endRatio;
        if (endRatio <= startRatio) {
            return "已选取0.0秒";
        }
        return "已选取" + CommonUtils.toSeconds(getEndTime() - getStartTime()) + "秒";
    }

    @Override
    public String formatValue(int value) {
        return String.valueOf(value);
    }

    @Override
    public String getPath() {
        return videoPath;
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public String getDurationText() {
        // The cast binds before the division, so 61500 ms becomes 61 whole seconds.
        return CommonUtils.formatDuration((int) getEndTime() / 1000);
    }

    @Override
    public long getStartTime() {
        // Example: a duration of 60000 ms at ratio 0.25 gives 15000 ms.
        return (long) (Float.parseFloat(String.valueOf(duration)) * startRatio);
    }

    @Override
    public String createOutputPath() {
        return view.getContext().getExternalFilesDir("screenshot")
                .getAbsolutePath() + "/cut_" + System.currentTimeMillis() + ".mp4";
    }

    @Override
    public long getEndTime() {
        return (long) (Float.parseFloat(String.valueOf(duration)) * endRatio);
    }

    @Override
    public String getStartText() {
        return CommonUtils.formatDuration((int) getStartTime() / 1000);
    }

    @Override
    public int getSizeLimit() {
        return sizeLimit;
    }

    @Override
    public boolean isFromLocal() {
        return this.isLocalFile;
    }

    // 无限制、文件本身未超限，或按比例估算的选取大小未超限时有效
    @Override
    public boolean isValidRange() {
        if(this.sizeLimit == -1){
            return true;
        }
        // Long arithmetic keeps the MB to byte conversion from overflowing int.
        if(fileLength <= this.sizeLimit * 1024L * 1024L){
            return true;
        }
        // Example: a 50 MB file with ratios 0.1 and 0.3 is estimated at 10 MB, which a limit of 10
        // accepts.
        return this.sizeLimit >= ((endRatio - startRatio) * fileLength / 1024f / 1024f);
    }
}
