package app.video.edit.contract;

import ui.base.IPresenter;

/**
 * Presenter contract for the GIF or video range screen; like ClipInfo but with a tip text and no
 * output path.
 */
public interface ClipRangeInfo extends IPresenter {
    /***
     * 格式化选中的范围
     * @param startRatio
     * @param endRatio
     * @return
     */
    String formatSelectedRange(float startRatio, float endRatio);

    /***
     * 格式化裁剪视频的长度
     * @param value
     * @return
     */
    String formatValue(int value);

    /***
     * 获取文件路径
     * @return
     */
    String getPath();

    /***
     *
     * @return 限制的大小 mb
     */
    int getLimit();

    /***
     * 获取视频开始时间
     * @return
     */
    long getStartTime();

    /***
     * 提示文本
     * @return
     */
    String getTipText();

    /***
     * 获取视频的结束时间
     * @return
     */
    long getEndTime();
}
