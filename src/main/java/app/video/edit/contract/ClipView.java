/*
 * View side of the clip screen: it shows processing progress and supplies the Android context the
 * presenter uses.
 */
package app.video.edit.contract;

import android.content.Context;

import ui.base.PresenterView;

public interface ClipView extends PresenterView<ClipInfo> {
    /***
     * 显示处理进度
     */
    void showProgress();

    /***
     * 获取上下文
     * @return
     */
    @Override
    Context getContext();
}
