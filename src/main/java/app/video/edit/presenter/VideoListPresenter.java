/*
 * Backs the merge screen list. It loads every saved video record from the database, newest id
 * first, pre-checks the record matching the path given at construction, and flips checked flags as
 * the user taps rows.
 */
package app.video.edit.presenter;

import app.video.edit.contract.MergeView;
import app.video.edit.contract.VideoSelectList;
import ui.base.BasePresenter;

import com.obtalio.record.db.DBHelper;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;
import com.obtalio.record.greendao.ScreenshotVideoInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class VideoListPresenter extends BasePresenter implements VideoSelectList {
    public List<ScreenshotVideoInfo> videos = new ArrayList<>();
    public MergeView view;
    public String path;

    public VideoListPresenter(MergeView view, String path) {
        this.view = view;
        this.view.setPresenter(this);
        this.path = path;
    }

    /***
     * 获取视频列表，并选中当前路径的视频
     * @return
     */
    @Override
    public List<ScreenshotVideoInfo> getVideos() {
        // The same list object is cleared and refilled on each call, so anything holding the
        // returned list sees the reload.
        videos.clear();
        QueryBuilder<ScreenshotVideoInfo> builder = DBHelper.getDaoSession(view.getContext())
                .queryBuilder(ScreenshotVideoInfo.class);
        builder.orderDesc(ScreenshotVideoInfoDao.Properties.Id);
        List<ScreenshotVideoInfo> dataList = builder.list();
        videos.addAll(dataList);
        // Each flag is reset first, so earlier toggles are lost on reload, and every entry whose
        // path equals path ends up checked.
        for (ScreenshotVideoInfo info : videos) {
            info.checked = false;
            if (info.getVideoPath().equals(path)) {
                info.checked = true;
            }
        }
        return videos;
    }

    @Override
    public void toggleChecked(int position) {
        // position indexes videos as last loaded; an out-of-range value throws
        // IndexOutOfBoundsException.
        ScreenshotVideoInfo info = videos.get(position);
        info.checked = !info.checked;
        videos.set(position, info);
        view.refreshList();
    }
}
