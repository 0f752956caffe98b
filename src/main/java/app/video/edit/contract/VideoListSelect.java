/*
 * Presenter contract for a selectable video list: the view reads the records, then flips or sets a
 * row's checked state by list position.
 */
package app.video.edit.contract;

import com.obtalio.record.db.bean.ScreenshotVideoInfo;

import java.util.List;

import ui.base.IPresenter;

public interface VideoListSelect extends IPresenter {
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

    void setChecked(int position, boolean flag);
}
