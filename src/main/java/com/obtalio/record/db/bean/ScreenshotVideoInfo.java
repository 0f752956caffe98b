/*
 * Entity for greenDAO. The non-transient fields become table columns. The @Transient fields live
 * only in memory and start at zero or false each time a row is loaded.
 */
package com.obtalio.record.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;

/**
 * One recorded or edited video row; duration and the check flags are list state only.
 */
@Entity
public class ScreenshotVideoInfo implements Serializable {

    /**
     * A null id lets greenDAO assign the next row id on insert.
     */
    @Id(autoincrement = true)
    public Long id;
    public String videoName;
    public String videoPath;
    public long createTime;
    public String tag;

    // milliseconds, 0 while unknown
    @Transient
    public long duration;
    @Transient
    public boolean checked;
    @Transient
    public boolean canChecked;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
