/*
 * View for a selectable video list that refreshes rows, shows merge progress, and is told when
 * merging starts and when progress should hide.
 */
package app.video.edit.contract;

import ui.base.PresenterView;

public interface VideoListView extends PresenterView<VideoListSelect> {
    /***
     * 刷新列表
     */
    void refreshList();

    /***
     * 显示进度对话框
     */
    void showMergeProgress();

    /***
     * 视频合并开始
     */
    void onMergeStart();

    /***
     * 隐藏进度
     */
    void hideProgress();
}
