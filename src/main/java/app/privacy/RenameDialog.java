/*
 * Shows a single-line field filled with the video's current name. The positive button saves the
 * typed text for that video through DBHelper and then passes it to the listener, in that order, so
 * the listener runs only after the store call returns. The negative button only closes the dialog.
 */
package app.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.obtalio.record.db.DBHelper;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;

/**
 * Asks for a new video name; confirming stores it through DBHelper (which tells the list to
 * refresh) and then tells the listener.
 */
public class RenameDialog extends AlertDialog {

    public final ScreenshotVideoInfo videoInfo;
    public final OnRenameListener listener;
    public final EditText nameInput;

    public RenameDialog(final Context context, ScreenshotVideoInfo videoInfo, OnRenameListener listener) {
        super(context);
        this.videoInfo = videoInfo;
        this.listener = listener;
        nameInput = new EditText(context);
        nameInput.setSingleLine();
        nameInput.setText(videoInfo.videoName);
        setTitle("重命名");
        setView(nameInput);
        // The cast selects the listener overload of setButton, since a bare null also matches the
        // overload that takes a Message.
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = nameInput.getText().toString();
                DBHelper.videoRename(context, RenameDialog.this.videoInfo, name);
                RenameDialog.this.listener.onRename(name);
            }
        });
    }

    public interface OnRenameListener {
        void onRename(String name);
    }
}
