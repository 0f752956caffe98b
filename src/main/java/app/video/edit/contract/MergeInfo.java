package app.video.edit.contract;

import ui.base.Presenter2;

/**
 * Presenter contract exposing an index range, a path and a count of videos.
 */
public interface MergeInfo extends Presenter2 {
    /***
     * 获取开始索引
     * @return
     */
    int getStart();

    /***
     * 获取结束索引
     * @return
     */
    int getEnd();

    /***
     * 获取视频路径
     * @return
     */
    String getPath();

    /***
     * 获取视频数量
     * @return
     */
    int getCount();

    e.a.a.c.a getDisposables();
}
