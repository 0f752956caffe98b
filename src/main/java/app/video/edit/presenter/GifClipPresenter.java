/*
 * Holds the trim range for a video that is turned into a GIF or cut into a shorter MP4, with the
 * mode set by type. attach starts ThumbnailLoadTask, which fills in duration. Slider ratios arrive
 * through formatSelectedRange and are scaled by that duration into start and end times in
 * milliseconds, which the cut tasks read along with getOutputPath.
 */
package app.video.edit.presenter;

import app.global.AppGlobals;
import app.global.MediaStorage;
import app.global.Storage;
import app.util.CommonUtils;
import app.common.BitmapCache;
import app.video.edit.contract.ClipRangeInfo;
import app.video.edit.contract.GifEditView;
import ui.base.BasePresenter;

import com.obtalio.record.data.javaanno.MenuBoxType;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

public class GifClipPresenter extends BasePresenter implements ClipRangeInfo {
    public final String videoPath;
    public GifEditView view;
    public long duration = 0;
    @MenuBoxType
    public final int type;

    public float startRatio = 0;
    public float endRatio = 1;
    /**
     * Set back to false by CutSuccessConsumer and CutErrorConsumer when a run ends.
     */
    public boolean saving;

    public GifClipPresenter(GifEditView view, String path, @MenuBoxType int type) {
        this.view = view;
        this.view.setPresenter(this);
        this.videoPath = path;
        this.type = type;
        new File(path).length();
    }

    /**
     * Picks storage and extension from type: VIDEO_TO_GIF writes a .gif to the backup storage and
     * VIDEO_CUT writes an .mp4 to the main storage; any other type returns null.
     */
    public String getOutputPath() {
        Storage storage = null;
        String ext = "";
        switch (type){
            case MenuBoxType.VIDEO_TO_GIF:
                storage = AppGlobals.backupStorage;
                ext = ".gif";
                break;
            case MenuBoxType.VIDEO_CUT:
                storage = AppGlobals.storage;
                ext = ".mp4";
                break;
                default:
                    return null;
        }
        return ((MediaStorage)storage).getPath(CommonUtils.createFileName(ext), true);
    }

    @Override
    public void attach() {
        BitmapCache.getInstance().clearCache();
        // Frames load on the io scheduler, then the main-thread consumer shows the view's loading
        // state.
        Disposable disposable = Observable.create(new ThumbnailLoadTask(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThumbnailConsumerList(this));
        subscriptions.add(disposable);
    }

    @Override
    public String formatSelectedRange(float startRatio, float endRatio) {
        // Saved before the check, so getStartTime and getEndTime follow the slider even for an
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
        // Fixed at 100 whatever the type.
        return 100;
    }

    @Override
    public long getStartTime() {
        // Milliseconds: a duration of 20000 at ratio 0.5 gives 10000.
        return (long) (Float.parseFloat(String.valueOf(duration)) * startRatio);
    }

    @Override
    public String getTipText() {
        String tip = "";
        // Types other than these two modes get an empty tip.
        if(type == MenuBoxType.VIDEO_TO_GIF){
            tip = "建议选取的时间不要超过30秒";
        }else if(type == MenuBoxType.VIDEO_CUT){
           tip = "滑动选择裁剪片段，如裁剪失败，请缩短裁剪时长";
        }
        return tip;
    }

    @Override
    public long getEndTime() {
        return (long) (Float.parseFloat(String.valueOf(duration)) * endRatio);
    }
}
