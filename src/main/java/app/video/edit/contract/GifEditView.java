package app.video.edit.contract;

import android.content.Context;

import ui.base.PresenterView;

/**
 * View for the GIF or video range screen, driven by a ClipRangeInfo presenter.
 */
public interface GifEditView extends PresenterView<ClipRangeInfo> {
    /***
     * 显示预览图像
     * @param path
     */
    void showPreview(String path);

    /***
     * 显示保存后的路径
     * @param path
     */
    void showSavedPath(String path);

    /***
     * 错误信息
     * @param msg
     */
    void showError(String msg);

    /***
     * 显示进度
     */
    void showLoading();

    /***
     * 显示提示信息
     * @param msg
     */
    void showToast(String msg);

    /***
     * 开始保存
     */
    void onSaveStart();

    /***
     * 获取上下文
     * @return
     */
    @Override
    Context getContext();

    /***
     * 隐藏进度
     */
    void hideLoading();
}
