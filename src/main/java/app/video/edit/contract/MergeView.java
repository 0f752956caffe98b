/*
 * Merge screen view that refreshes its video list and shows merge progress.
 */
package app.video.edit.contract;

import ui.base.PresenterView;

public interface MergeView extends PresenterView<VideoSelectList> {
    /***
     * 刷新列表
     */
    void refreshList();

    /***
     * 显示进度对话框
     */
    void showMergeProgress();
}
