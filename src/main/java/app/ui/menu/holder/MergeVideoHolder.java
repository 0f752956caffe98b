/*
 * Shows one video in the merge picker grid, with thumbnail, name, duration, tag and a check box
 * that mirrors the item's checked flag. initViews sizes the cell to a third of the screen width.
 * bind records the position and data, then attaches a MergeToggleClickListener, so selection
 * changes go through the presenter and not through the box.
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

import app.helper.AppHolder;
import app.util.CommonUtils;
import ui.base.ItemRenderer;

public class MergeVideoHolder extends ItemRenderer {

    /**
     * Kept only so that MergeToggleClickListener can cast it and reach the adapter's fragment.
     */
    public VideoSelectListener listener;
    public ImageView thumbView;
    public TextView nameView, timeView, tagView;
    public CheckBox checkBox;

    public int position;
    public ScreenshotVideoInfo videoInfo;

    public MergeVideoHolder(Context context, VideoSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void initViews(View view) {
        thumbView = (ImageView)view.findViewById(R.id.mImgThumb);
        nameView = (TextView) view.findViewById(R.id.mTvName);
        timeView = (TextView) view.findViewById(R.id.mTvTime);
        checkBox = (CheckBox) view.findViewById(R.id.mCheckBox);
        tagView = (TextView) view.findViewById(R.id.mTvTag);
        GridLayoutManager.LayoutParams param = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
        // Screen width minus four 4dp gaps, split into three columns. For example, on a 1080px
        // screen at 3x density, 4dp is 12px, so (1080 - 48) / 3 = 344px.
        int width = (AppHolder.getScreenWidth(context) - CommonUtils.dp2px(context, 4) * 4) / 3;
        param.width = width;
        // Makes a 9:16 portrait cell. With integer division, 344 * 16 / 9 = 611.
        param.height = width * 16 / 9;
        itemView.setLayoutParams(param);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vh_video_merge_item;
    }

    @Override
    public void bind(int position, Object data) {
        ScreenshotVideoInfo info = (ScreenshotVideoInfo) data;

        this.position = position;
        this.videoInfo = info;

        nameView.setText(info.videoName);
        // The duration is divided by 1000 and truncated to whole seconds, so 65400 becomes 65.
        timeView.setText(CommonUtils.formatDuration((int) (info.duration / 1000)));
        Glide.with(context).load(Uri.fromFile(new File(info.videoPath))).into(thumbView);
        //是否选中
        checkBox.setChecked(info.checked);
        // The box is not clickable, so taps fall through to the item view's toggle listener.
        checkBox.setClickable(false);
        //标签
        tagView.setText(videoInfo.tag);
        //点击事件
        itemView.setOnClickListener(new MergeToggleClickListener(this));
    }


    /**
     * A marker type with no methods. MergeToggleClickListener casts it to
     * MergeAdapterFactory.ItemListener.
     */
    public interface VideoSelectListener {
    }
}
