/*
 * Presenter for saved videos. getVideos reloads all ScreenshotVideoInfo rows newest-id-first into
 * the videos list and fills in each duration. deleteVideo indexes into the list from the last
 * load, and addVideo inserts a row and then calls refresh, which reloads and tells the view to
 * redraw. Durations are kept in a path-keyed cache so a file's metadata is parsed once per
 * presenter.
 */
package app.videolist.presenter;

import app.common.VideoMetadata;

import com.obtalio.record.db.DBHelper;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;
import com.obtalio.record.greendao.ScreenshotVideoInfoDao;

import app.videolist.contract.VideoList;
import app.videolist.contract.VideoListView;

import org.greenrobot.greendao.query.QueryBuilder;

import ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListPresenter extends BasePresenter implements VideoList {

    /**
     * Reused on each load; positions passed to deleteVideo refer to this list.
     */
    public List<ScreenshotVideoInfo> videos = new ArrayList<>();

    // 视频路径 -> 时长的缓存
    public Map<String, Long> durations = new HashMap<>();

    public VideoListView view;

    public VideoListPresenter(VideoListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public List<ScreenshotVideoInfo> getVideos() {
        // The list is cleared and refilled in place, so any adapter holding it sees the new
        // contents.
        videos.clear();
        QueryBuilder<ScreenshotVideoInfo> qb = DBHelper.getDaoSession(view.getContext()).queryBuilder(ScreenshotVideoInfo.class);
        qb.orderDesc(ScreenshotVideoInfoDao.Properties.Id);
        final List<ScreenshotVideoInfo> res = qb.list();
        videos.addAll(res);
        for (ScreenshotVideoInfo each : res){
            if (durations.containsKey(each.videoPath)){
                each.duration = durations.get(each.videoPath);
            }else {
                // Only a path not seen before triggers VideoMetadata.parse.
                each.duration = VideoMetadata.parse(each.videoPath).duration;
                durations.put(each.videoPath, each.duration);
            }
        }
        return videos;
    }

    @Override
    public void deleteVideo(int position) {
        // The position must come from the most recent getVideos. This method deletes the row only;
        // call refresh to update the list and the view.
        ScreenshotVideoInfo video = videos.get(position);
        DBHelper.getDaoSession(view.getContext()).delete(video);
    }

    @Override
    public void addVideo(String videoPath) {
        ScreenshotVideoInfo video = new ScreenshotVideoInfo();
        long count = DBHelper.getDaoSession(view.getContext()).queryBuilder(ScreenshotVideoInfo.class).list().size();
        // The name uses the row count: with two rows stored, the new one is video3.
        video.videoName = String.format("video%s", count + 1);
        video.createTime = System.currentTimeMillis();
        video.videoPath = videoPath;
        DBHelper.getDaoSession(view.getContext()).insert(video);
        refresh();
    }

    @Override
    public void refresh() {
        // The reload must finish before the view is told to redraw, so the list is current when it
        // is read.
        getVideos();
        view.refreshList();
    }

}
