/*
 * Plays one saved recording edge to edge. The status bar is made dark, and the toolbar is made
 * transparent with white icon and title. The title is the video's name, and the right toolbar icon
 * opens a popup menu. The ScreenshotVideoInfo arrives as a Serializable intent extra, and its path
 * is handed to a PathPresenter bound to the play fragment.
 */
package com.obtalio.record.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;

import com.obtalio.record.R;
import app.common.StatusBarUtils;
import app.video.edit.VideoPlayFragment;
import app.video.edit.VideoPlayMenuListener;
import app.video.edit.contract.PathHolderView;
import app.video.edit.presenter.PathPresenter;
import com.obtalio.record.common.SimpleToolbar;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;
import ui.base.BaseSingleFragmentActivity;
import ui.base.Presenter;

public class VideoPlayActivity extends BaseSingleFragmentActivity {

    public ScreenshotVideoInfo videoInfo;

    public static Intent createIntent(Context context, ScreenshotVideoInfo videoInfo) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("VIDEO_INFO", videoInfo);
        return intent;
    }

    /**
     * Lets code that holds only the activity reach its toolbar.
     */
    public static SimpleToolbar getToolbar(VideoPlayActivity activity) {
        return activity.toolbar;
    }

    @Override
    public Presenter createFragment() {
        return new VideoPlayFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // MIUI and Flyme get their own dark-mode calls with false, while other devices on API 23
        // or later clear the light-status-bar flag directly.
        if (StatusBarUtils.isMiui()) {
            StatusBarUtils.setMiuiStatusBarDarkMode(window, false);
        } else if (StatusBarUtils.isFlyme()) {
            StatusBarUtils.setFlymeStatusBarDarkMode(window, false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int option = View.SYSTEM_UI_FLAG_VISIBLE;
            // SYSTEM_UI_FLAG_VISIBLE is 0, so OR-ing it keeps the current flags, and the AND
            // clears only the light-status-bar bit, which leaves light icons on the dark bar.
            option = (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) & (window.getDecorView().getSystemUiVisibility() | option);
            window.getDecorView().setSystemUiVisibility(option);
        }
        // Runs on every device, after whichever branch above applied.
        StatusBarUtils.setStatusBarColor(this, Color.BLACK, StatusBarUtils.defaultStatusBarAlpha);
        // The intent must carry a VIDEO_INFO extra, because videoName and videoPath are read from
        // it without a null check.
        videoInfo = (ScreenshotVideoInfo) getIntent().getSerializableExtra("VIDEO_INFO");
        toolbar.setTitleText(videoInfo.videoName);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        toolbar.imageLeft.setColorFilter(Color.WHITE);
        toolbar.tvTitle.setTextColor(Color.WHITE);
        toolbar.imageRight.setBackgroundResource(R.drawable.ic_more_horiz_black_24dp);
        toolbar.imageRight.setVisibility(View.VISIBLE);
        toolbar.imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(VideoPlayActivity.this, v);
            }
        });

        new PathPresenter((PathHolderView) fragment, videoInfo.videoPath);
    }

    @Override
    public boolean isRelativeLayout() {
        return true;
    }

    /**
     * 弹出更多菜单
     */
    public static void showMoreMenu(VideoPlayActivity activity, View v) {
        // The popup is anchored to the clicked view, and item clicks go to a VideoPlayMenuListener
        // that holds this activity.
        PopupMenu popupMenu = new PopupMenu(activity, v);//第二个参数是绑定的那个view
        //填充菜单
        popupMenu.inflate(R.menu.menu_videoplay);
        //绑定菜单项的点击事件
        popupMenu.setOnMenuItemClickListener(new VideoPlayMenuListener(activity));
        //显示
        popupMenu.show();
    }

}
