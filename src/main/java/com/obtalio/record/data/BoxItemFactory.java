/*
 * Looks up a menu entry by its MenuBoxType code in a static list that is filled on first use with
 * each tool and other entry, each with a label and most with an icon. The list is shared and never
 * cleared, so every later call returns the same item objects.
 */
package com.obtalio.record.data;

import com.obtalio.record.R;
import com.obtalio.record.data.javaanno.MenuBoxType;
import com.obtalio.record.data.javabean.MenuBoxItem;
import com.obtalio.record.data.javaimpl.BoxItemImpl;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BoxItemFactory {

    public static List<BoxItemImpl> mBoxItemList = new ArrayList<>();

    public static BoxItemImpl getBoxItem(@MenuBoxType int type) {
        // Fills only when empty, so anything added to the public list before the first call stops
        // the defaults from being added.
        if (CommonUtils.isListEmpty(mBoxItemList)) {
            mBoxItemList.add(new MenuBoxItem(MenuBoxType.NONE, ""));
            mBoxItemList.add(new MenuBoxItem(MenuBoxType.VIDEO_TO_GIF, "视频转gif", R.drawable.ic_video_to_gif));
            mBoxItemList.add(new MenuBoxItem(MenuBoxType.VIDEO_CUT, "视频截取", R.drawable.ic_video_cut));
            mBoxItemList.add(new MenuBoxItem(MenuBoxType.VIDEO_MERGE, "视频合并", R.drawable.ic_video_merge));
            mBoxItemList.add(new MenuBoxItem(MenuBoxType.ADD_WATERMARK, "添加水印", R.drawable.ic_video_watermark));
            mBoxItemList.add(new MenuBoxItem(MenuBoxType.VIDEO_MUTE, "去除声音", R.drawable.ic_video_no_audio));
            mBoxItemList.add(new MenuBoxItem(MenuBoxType.PIC_TO_VIDEO, "图片转视频"));
            mBoxItemList.add(new MenuBoxItem(MenuBoxType.VIDEO_DUB, "添加配音", R.drawable.ic_video_dub));
            mBoxItemList.add(new MenuBoxItem(MenuBoxType.VIDEO_CANVAS_CUT, "画面裁剪", R.drawable.ic_display_cut));

            mBoxItemList.add(new MenuBoxItem(MenuBoxType.OTHER_MAIL, "我的消息", R.drawable.ic_mail_black_24dp));
            mBoxItemList.add(new MenuBoxItem(MenuBoxType.OTHER_SETTING, "设置中心", R.drawable.ic_settings_black_24dp));
        }
        // Linear scan that returns the first match: code 5 gives the picture-to-video item, which
        // has no icon; an unknown code such as 8 gives null.
        for (BoxItemImpl item : mBoxItemList) {
            if (item.getItemType() == type) {
                return item;
            }
        }
        return null;
    }
}
