package app.video.edit.contract;

import ui.base.IPresenter;

/**
 * Presenter contract for the video clip screen; times are milliseconds derived from the selected
 * start and end ratios.
 */
public interface ClipInfo extends IPresenter {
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
     * @return 限制的时长 秒
     */
    int getLimit();

    /***
     * 获取结束时间文本
     * @return
     */
    String getDurationText();

    /***
     * 获取视频开始时间
     * @return
     */
    long getStartTime();

    /***
     * 获取视频输出路径
     * @return
     */
    String createOutputPath();

    /***
     * 获取视频的结束时间
     * @return
     */
    long getEndTime();

    /***
     * 获取起始时间
     * @return
     */
    String getStartText();

    /***
     * 获取大小限制 MB
     * @return
     */
    int getSizeLimit();

    /***
     * 获取是否来自本地
     * @return
     */
    boolean isFromLocal();

    /**
     * Whether the selected range fits within the size limit in megabytes.
     */
    boolean isValidRange();
}
