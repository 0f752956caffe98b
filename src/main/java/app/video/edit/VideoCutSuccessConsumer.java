/*
 * RxJava success callback for the video cut. It receives the output file path, hides the progress
 * indicator, stores a new ScreenshotVideoInfo row and sends a broadcast so other screens can
 * reload. It then shows a success toast and moves the fragment on to its merge progress.
 */
package app.video.edit;

import android.content.Intent;

import app.util.ToastUtils;

import com.obtalio.record.db.DBHelper;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;
import com.obtalio.record.greendao.ScreenshotVideoInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import io.reactivex.rxjava3.functions.Consumer;

public class VideoCutSuccessConsumer implements Consumer {

    public final VideoCutFragment fragment;

    public VideoCutSuccessConsumer(VideoCutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        String outputPath = (String) o;
        fragment.hideProgress();
        // 将视频存到本地数据库中
        ScreenshotVideoInfo video = new ScreenshotVideoInfo();
        // The name is derived from the current row count. With three rows stored, the new video is
        // called video4. The descending order does not affect the count.
        QueryBuilder<ScreenshotVideoInfo> qb = DBHelper.getDaoSession(VideoCutFragment.hostActivity(fragment)).queryBuilder(ScreenshotVideoInfo.class);
        qb.orderDesc(ScreenshotVideoInfoDao.Properties.Id);
        video.videoName = String.format("video%s", qb.list().size() + 1);
        video.createTime = System.currentTimeMillis();
        video.videoPath = outputPath;
        DBHelper.getDaoSession(fragment.activity).insert(video);
        // The broadcast is sent only after the insert, so receivers that reload will see the new
        // row.
        fragment.activity.sendBroadcast(new Intent("com.spirit.record.ACTION_MAIN_REFRESH"));

        ToastUtils.showToast(fragment.activity, "视频裁剪成功");
        fragment.showMergeProgress();
    }
}
