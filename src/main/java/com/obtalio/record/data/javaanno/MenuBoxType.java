/*
 * Integer codes for menu entries: video tools use 0 to 7, other entries start at 100, and -1 means
 * none.
 */
package com.obtalio.record.data.javaanno;

public @interface MenuBoxType {
    int NONE = -1;

    // 1. 视频处理
    int VIDEO_TO_GIF = 0;
    int VIDEO_CUT = 1;
    int VIDEO_MERGE = 2;
    int ADD_WATERMARK = 3;
    int VIDEO_MUTE = 4;
    int PIC_TO_VIDEO = 5;
    int VIDEO_DUB = 6;
    int VIDEO_CANVAS_CUT = 7;

    // 2. 其他
    int OTHER_MAIL = 100;
    int OTHER_SETTING = 101;
}
