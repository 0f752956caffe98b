/*
 * Opens an options dialog for a recorded video with share, delete, rename and save entries, acting
 * on the holder's current videoInfo and position. Delete asks for confirmation in a second dialog.
 * It then removes the file and tells the presenter to drop the row and reload. Rename opens a
 * RenameDialog, and share and save are handed to AppHolder with the video's path.
 */
package app.ui.menu.holder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.main.MainFragmentAdapter;
import app.privacy.RenameDialog;
import app.util.ToastUtils;
import app.helper.AppHolder;

public class ScreenshotMoreClickListener implements View.OnClickListener {

    public final ScreenshotViewHolder holder;

    public ScreenshotMoreClickListener(ScreenshotViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(holder.context);
        // Each entry's index is the case number handled below, so reordering this array changes
        // which action runs.
        String[] items=new String[]{"分享", "删除", "重命名", "保存到相册"};
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i){
                    case 0:
                        AppHolder.shareVideo(holder.context,holder.videoInfo.videoPath);
                        break;
                    case 1:
                        //删除
                        new AlertDialog.Builder(holder.context)
                                .setMessage("确定删除？")
                                .setNegativeButton("取消",null)
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The holder fields are read only when the user confirms, after
                                // both dialogs, so they reflect the holder's latest bind.
                                ScreenshotViewHolder.ScreenshotItemListener listener = holder.listener;
                                int position = holder.position;
                                String videoPath = holder.videoInfo.videoPath;
                                // This cast assumes the holder's listener is always a
                                // MainFragmentAdapter.ItemListener; any other listener throws before
                                // the try block.
                                MainFragmentAdapter.ItemListener itemListener = (MainFragmentAdapter.ItemListener) listener;
                                // The steps run in order: file, presenter row, refresh, then
                                // toast. If any step throws, the later ones are skipped and the
                                // failure toast shows.
                                try {
                                    AppHolder.deleteFile(videoPath);
                                    // The row is removed by position before refresh reloads the
                                    // list.
                                    itemListener.fragment.presenter.deleteVideo(position);
                                    itemListener.fragment.presenter.refresh();
                                    ToastUtils.showToast(itemListener.fragment.activity, "删除成功");
                                } catch (Exception e) {
                                    // A failure prints a stack trace and tells the user.
                                    e.printStackTrace();
                                    ToastUtils.showToast(itemListener.fragment.activity, "删除失败");
                                }
                            }
                        }).show();
                        break;
                    case 2:
                        //重命名
                        new RenameDialog(holder.context, holder.videoInfo, new RenameDialog.OnRenameListener() {
                            @Override
                            public void onRename(String newName) {

                            }
                        }).show();
                        break;
                    case 3:
                        //保存到相册
                        AppHolder.saveVideo(holder.context,holder.videoInfo.videoPath);
                        break;
                }
            }
        });
        dialog.show();
    }

}
