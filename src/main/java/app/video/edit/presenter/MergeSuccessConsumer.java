/*
 * Records a merged file as a new video entry once MergeTask succeeds. It then tells the user,
 * broadcasts a refresh of the main screen and calls the view's showMergeProgress.
 */
package app.video.edit.presenter;

import android.content.Intent;

import app.util.ToastUtils;

import com.obtalio.record.db.DBHelper;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;
import com.obtalio.record.greendao.ScreenshotVideoInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class MergeSuccessConsumer implements io.reactivex.rxjava3.functions.Consumer<String> {
    public final VideoListPresenter presenter;

    public MergeSuccessConsumer(VideoListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(String filePath) throws Exception {
        ScreenshotVideoInfo video = new ScreenshotVideoInfo();
        QueryBuilder<ScreenshotVideoInfo> builder = DBHelper.getDaoSession(presenter.view.getContext())
                .queryBuilder(ScreenshotVideoInfo.class);
        builder.orderDesc(ScreenshotVideoInfoDao.Properties.Id);
        // The whole table is loaded only to count its rows for the default name: with 4 rows, the
        // new entry is named video5.
        List<ScreenshotVideoInfo> dataList = builder.list();
        video.setVideoName(String.format("video%s", dataList.size() + 1));
        video.setCreateTime(System.currentTimeMillis());
        video.setVideoPath(filePath);
        // The row is inserted before the toast and the broadcast, so anything reacting to the
        // refresh can already read it.
        DBHelper.getDaoSession(presenter.view.getContext()).insert(video);
        ToastUtils.showToast(presenter.view.getContext(), "视频合并成功");
        presenter.view.getContext().sendBroadcast(new Intent("com.spirit.record.ACTION_MAIN_REFRESH"));
        presenter.view.showMergeProgress();
    }
}
