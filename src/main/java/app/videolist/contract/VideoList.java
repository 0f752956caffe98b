/*
 * Presenter contract for the saved-video list: load, delete by list position, add by path, and
 * reload.
 */
package app.videolist.contract;

import com.obtalio.record.db.bean.ScreenshotVideoInfo;

import ui.base.IPresenter;

import java.util.List;

public interface VideoList extends IPresenter {

    List<ScreenshotVideoInfo> getVideos();

    void deleteVideo(int position);

    void addVideo(String videoPath);

    void refresh();

}
