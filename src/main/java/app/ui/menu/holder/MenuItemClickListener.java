/*
 * Routes a tap on a menu grid cell to a screen chosen by the bound item's type. The merge type
 * opens the merge screen, the mail and setting types open settings, and filler cells do nothing.
 * Every other type opens the video picker, with the type passed along as its id.
 */
package app.ui.menu.holder;

import android.view.View;

import app.util.CommonUtils;
import com.obtalio.record.data.javaanno.MenuBoxType;
import com.obtalio.record.ui.menu.VideoMegerActivity;
import com.obtalio.record.ui.menu.VideoSelectActivity;
import com.obtalio.record.ui.setting.SettingActivity;

public class MenuItemClickListener implements View.OnClickListener {

    public final MenuBoxItemHolder holder;

    public MenuItemClickListener(MenuBoxItemHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // This check runs before the item is read, so a rejected tap starts nothing at all.
        if (CommonUtils.isFastClick()) {
            return;
        }
        int id = holder.item.getItemType();
        switch (id) {
            case MenuBoxType.VIDEO_MERGE:
                // No initial data is passed, so the merge screen opens without preselected videos.
                holder.context.startActivity(VideoMegerActivity.createIntent(holder.context, null));
                break;
            // -1 is an empty filler slot
            case MenuBoxType.NONE:
                break;
            case MenuBoxType.OTHER_MAIL:
            case MenuBoxType.OTHER_SETTING:
                holder.context.startActivity(SettingActivity.getStartIntent(holder.context));
                break;
            // Any type not listed above, including the cut, GIF, watermark and mute tools, reaches
            // VideoSelectActivity as the id.
            default:
                VideoSelectActivity.createIntent(holder.context, id).start();
                break;
        }
    }
}
