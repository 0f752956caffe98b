/*
 * Presenter contract that exposes only the path of one video.
 */
package app.video.edit.contract;

import ui.base.IPresenter;

public interface PathHolder extends IPresenter {
    /***
     * 获取视频路径
     * @return
     */
    String getPath();
}
