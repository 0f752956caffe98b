package app.video.edit.contract;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import ui.base.IPresenter;

/**
 * Presenter contract of the watermark screen: the stored slider values and the video path.
 */
public interface WaterMarkInfo extends IPresenter {
    /***
     * 获取透明度进度
     * @return
     */
    int getAlphaProgress();

    /***
     * 获取画笔粗细进度
     * @return
     */
    int getRadiusProgress();

    /***
     * 获取视频路径
     * @return
     */
    String getVideoPath();

    /***
     * 获取颜色进度
     * @return
     */
    int getColorProgress();

    /**
     * Collects subscriptions the view creates, such as the one-second replay timer after each
     * playback ends.
     */
    CompositeDisposable getDisposables();
}
