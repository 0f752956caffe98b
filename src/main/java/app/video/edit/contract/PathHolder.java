package app.video.edit.contract;

import ui.base.Presenter2;

/**
 * Presenter contract that only exposes a single video path.
 */
public interface PathHolder extends Presenter2 {
    /***
     * 获取视频路径
     * @return
     */
    String getPath();
}
