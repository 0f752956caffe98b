/*
 * Renders one video cell in a selectable grid. initViews finds the child views and sizes the cell
 * to a third of the screen width in 9:16 portrait shape. bind fills the views from a
 * ScreenshotVideoInfo, loads a thumbnail from the video file with Glide and attaches click
 * listeners that receive this holder. The holder keeps the bound video and position so those
 * listeners act on the current item.
 */
package app.ui.menu.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.obtalio.record.R;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;

import java.io.File;

import ui.base.ItemRenderer;
import app.helper.AppHolder;
import app.util.CommonUtils;

/**
 * 视频选项
 */
public class SelectVideoHolder extends ItemRenderer {

    /* 事件监听*/
    public interface SelectListener {}

    public ImageView thumbnail;
    public TextView nameView;
    public TextView timeView;
    public CheckBox checkBox;
    public TextView tagView;

    /**
     * Replaced on every bind, so after recycling the listeners see the item now shown, not an
     * earlier one.
     */
    public ScreenshotVideoInfo video;
    public int position;
    public SelectListener listener;

    public SelectVideoHolder(Context context, SelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vh_video_select_item;
    }

    @Override
    public void bind(int position, Object object) {
        ScreenshotVideoInfo video = (ScreenshotVideoInfo) object;
        this.position = position;
        this.video = video;

        nameView.setText(video.videoName);
        // Integer division truncates; for example, 65500 becomes 65 before formatting.
        timeView.setText(CommonUtils.formatDuration((int) (video.duration / 1000)));

        // Glide loads a frame from the local video file as the thumbnail.
        Uri uri = Uri.fromFile(new File(video.videoPath));
        Glide.with(context).load(uri).into(thumbnail);

        checkBox.setChecked(video.checked);
        checkBox.setClickable(false);

        tagView.setText(video.tag);

        // GONE rather than INVISIBLE, so the checkbox takes no space on items that cannot be
        // selected.
        checkBox.setVisibility(video.canChecked ? View.VISIBLE : View.GONE);

        // Fresh listener objects on every bind; each holds this holder and reads its position and
        // video when clicked.
        checkBox.setOnClickListener(new SelectToggleClickListener(this));
        itemView.setOnClickListener(new SelectConfirmClickListener(this));
    }

    @Override
    public void initViews(View view) {
        thumbnail = view.findViewById(R.id.mImgThumb);
        nameView = view.findViewById(R.id.mTvName);
        timeView = view.findViewById(R.id.mTvTime);
        checkBox = view.findViewById(R.id.mCheckBox);
        tagView = view.findViewById(R.id.mTvTag);

        // The cast requires the cell to be laid out by a GridLayoutManager with its layout params
        // already set when initViews runs.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
        // Subtracts four 4 dp gaps and splits the rest into three columns. On a 1080 px screen at
        // 3x density, (1080 - 48) / 3 gives 344 px wide, and 344 * 16 / 9 gives 611 px high.
        lp.width = (AppHolder.getScreenWidth(context) - CommonUtils.dp2px(context, 4) * 4) / 3;
        lp.height = lp.width * 16 / 9;

        itemView.setLayoutParams(lp);
    }

}
