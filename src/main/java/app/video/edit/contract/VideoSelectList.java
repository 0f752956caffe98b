/*
 * Presenter contract for the merge screen list: it returns the video records and toggles a row's
 * checked state by position.
 */
package app.video.edit.contract;

import com.obtalio.record.db.bean.ScreenshotVideoInfo;

import java.util.List;

import ui.base.IPresenter;

public interface VideoSelectList extends IPresenter {
    /***
     * 获取视频列表
     * @return
     */
    List<ScreenshotVideoInfo> getVideos();

    /***
     * 切换选中状态
     * @param position
     */
    void toggleChecked(int position);
}
