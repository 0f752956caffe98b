/*
 * Short display labels for each kind of video edit.
 */
package com.obtalio.record.data.javaanno;

public @interface VideoTag {

    String CUT = "截取";
    String CUT_CANVAS = "裁剪";
    String MERGE = "合并";
    String WATER_MARK = "水印";
    String DUB = "配音";
    String MUTE = "去声";
}
