/*
 * Shows one recorded video in the main grid as a 9:16 cell sized to a third of the screen width.
 * bind stores the position and data for the click listeners it attaches. Taps go to a
 * VideoPlayClickListener and the more button to a ScreenshotMoreClickListener. A
 * ScreenshotLongClickListener forwards long presses to the more button. A zero duration hands off
 * to a VideoThumbnailUpdater, run once on the main thread after one second, in place of setting
 * the time and thumbnail here.
 */
package app.ui.menu.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.obtalio.record.R;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.helper.AppHolder;
import app.util.CommonUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import ui.base.ItemRenderer;

public class ScreenshotViewHolder extends ItemRenderer {

    /**
     * Kept so that the delete action in ScreenshotMoreClickListener can cast it to
     * MainFragmentAdapter.ItemListener.
     */
    public ScreenshotItemListener listener;
    public ImageView thumbView;
    public TextView tagView, nameView, timeView;
    public ImageView moreView;

    public int position;
    public ScreenshotVideoInfo videoInfo;

    public ScreenshotViewHolder(Context context, ScreenshotItemListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void initViews(View view) {
        thumbView = (ImageView)view.findViewById(R.id.mImgThumb);
        tagView = (TextView) view.findViewById(R.id.mTvTag);
        nameView = (TextView) view.findViewById(R.id.mTvName);
        timeView = (TextView) view.findViewById(R.id.mTvTime);
        moreView = (ImageView) view.findViewById(R.id.mImgMore);

        GridLayoutManager.LayoutParams param = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
        // Uses the same three-column sizing as the merge grid: screen width less four 4dp gaps,
        // divided by three.
        int width = (AppHolder.getScreenWidth(context) - CommonUtils.dp2px(context, 4) * 4) / 3;
        param.width = width;
        param.height = width * 16 / 9;
        itemView.setLayoutParams(param);

    }

    @Override
    public int getLayoutId() {
        return R.layout.vh_main_screenshot_item;
    }

    @Override
    public void bind(int position, Object data) {
        ScreenshotVideoInfo info = (ScreenshotVideoInfo) data;

        this.position = position;
        this.videoInfo = info;

        nameView.setText(info.videoName);
        // On a zero duration the time text and thumbnail are not set here. The timer emits once
        // after 1000 ms, and the updater receives both this holder and info.
        if (info.duration == 0) {
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VideoThumbnailUpdater(this,info));
        } else {
            // Math.max keeps at least one second, so a 400 ms clip shows 1 instead of 0, and 65400
            // ms shows 65.
            timeView.setText(CommonUtils.formatDuration((int) Math.max(1, (videoInfo.duration) / 1000)));
            Glide.with(context).load(Uri.fromFile(new File(info.videoPath))).into(thumbView);
        }
        //播放
        itemView.setOnClickListener(new VideoPlayClickListener(this));
        tagView.setText(videoInfo.tag);
        //更多按钮
        moreView.setOnClickListener(new ScreenshotMoreClickListener(this));
        //长按事件
        itemView.setOnLongClickListener(new ScreenshotLongClickListener(this));
    }


    /**
     * A marker type with no methods. ScreenshotMoreClickListener casts it to
     * MainFragmentAdapter.ItemListener.
     */
    public interface ScreenshotItemListener {
    }
}
