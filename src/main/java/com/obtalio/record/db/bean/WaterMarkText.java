/*
 * Entity for greenDAO that is also its own TextHistoryData. getDatabaseData returns this object,
 * so a history entry and its stored row are the same instance.
 */
package com.obtalio.record.db.bean;

import com.obtalio.record.data.javaimpl.TextHistoryData;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * One watermark text of the history; placeholders fill empty cells and are never stored.
 */
@Entity
public class WaterMarkText implements TextHistoryData<WaterMarkText> {

    @Id(autoincrement = true)
    public Long id;
    public String text;
    public int orientation;
    // "#RRGGBB"
    public String color;
    public float alpha;

    /**
     * Not a column, so the placeholder flag is lost when the row is reloaded.
     */
    @Transient
    public boolean isPlaceHolder;

    @Override
    public String getText() {
        return text;
    }

    @Override
    public WaterMarkText getDatabaseData() {
        return this;
    }

    @Override
    public boolean isPlaceHolder() {
        return isPlaceHolder;
    }
}
