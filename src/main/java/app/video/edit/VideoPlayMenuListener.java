/*
 * Handles the video player's popup menu. Save and share pass the current video's path to
 * AppHolder, and rename opens a RenameDialog that updates the toolbar title with the new name.
 * Delete first asks for confirmation, then removes the file and its database record, broadcasts a
 * refresh for the main list and closes the player.
 */
package app.video.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.obtalio.record.R;
import com.obtalio.record.db.DBHelper;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;
import com.obtalio.record.ui.menu.VideoPlayActivity;

import app.helper.AppHolder;
import app.privacy.RenameDialog;
import app.util.ToastUtils;

public class VideoPlayMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final VideoPlayActivity activity;

    public VideoPlayMenuListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_save:
                AppHolder.saveVideo(activity, activity.videoInfo.videoPath);
                break;
            case R.id.option_rename:
                new RenameDialog(activity, activity.videoInfo, new RenameDialog.OnRenameListener() {
                    @Override
                    public void onRename(String name) {
                        // Only the toolbar title is updated here; the dialog itself receives the
                        // videoInfo object.
                        VideoPlayActivity.getToolbar(VideoPlayMenuListener.this.activity).tvTitle.setText(name);
                    }
                }).show();
                break;
            case R.id.option_delete:
                new AlertDialog.Builder(activity)
                        .setMessage("确定删除？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The activity and its videoInfo are read when the user confirms,
                                // not when the menu opens.
                                final VideoPlayActivity activity = VideoPlayMenuListener.this.activity;
                                ScreenshotVideoInfo videoInfo = activity.videoInfo;
                                try {
                                    //删除文件和数据库记录
                                    AppHolder.deleteFile(videoInfo.videoPath);
                                    // The file is deleted before the record. If the file deletion
                                    // throws, the record stays, no refresh broadcast is sent and
                                    // the failure toast is shown.
                                    DBHelper.getDaoSession(activity).delete(videoInfo);
                                    //发送广播，刷新列表
                                    activity.sendBroadcast(new Intent("com.spirit.record.ACTION_MAIN_REFRESH"));
                                    ToastUtils.showToast(activity, "删除成功");
                                } catch (Exception e) {
                                    // A failure is logged and told; the screen still closes below.
                                    e.printStackTrace();
                                    ToastUtils.showToast(activity, "删除失败");
                                }
                                VideoPlayMenuListener.this.activity.finish();
                            }
                        })
                        .show();
                break;
            case R.id.option_share:
                AppHolder.shareVideo(activity, activity.videoInfo.videoPath);
                break;
            default:
                break;
        }
        // Returning true marks the click as consumed for every item, including ids that fall to
        // the default case.
        return true;
    }
}
