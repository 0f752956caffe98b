/*
 * Maps ScreenshotVideoInfo objects to rows of one SQLite table through greenDAO's AbstractDao,
 * keyed by a nullable Long id. Each Property ordinal equals both the statement bind index minus
 * one and the cursor offset used when reading. So a column change has to be made in Properties,
 * createTable, both bindValues overloads and readEntity together. On insert a null id is left
 * unbound so SQLite generates it, and updateKeyAfterInsert then writes the new row id back into
 * the entity.
 */
package com.obtalio.record.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obtalio.record.db.bean.ScreenshotVideoInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCREENSHOT_VIDEO_INFO" (written by hand in greenDAO's generated form).
 */
public class ScreenshotVideoInfoDao extends AbstractDao<ScreenshotVideoInfo, Long> {

    public static final String TABLENAME = "SCREENSHOT_VIDEO_INFO";

    /**
     * Properties of entity ScreenshotVideoInfo; DaoConfig reads them by reflection.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks _id as the primary key; the ordinals here must match
         * the offsets readEntity adds to offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoName = new Property(1, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property VideoPath = new Property(2, String.class, "videoPath", false, "VIDEO_PATH");
        /**
         * A primitive long, so the column is NOT NULL and is bound on every insert, even when it
         * is 0.
         */
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Tag = new Property(4, String.class, "tag", false, "TAG");
    }

    public ScreenshotVideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling createTable on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCREENSHOT_VIDEO_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"VIDEO_NAME\" TEXT," +
                "\"VIDEO_PATH\" TEXT," +
                "\"CREATE_TIME\" INTEGER NOT NULL ," +
                "\"TAG\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCREENSHOT_VIDEO_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScreenshotVideoInfo entity) {
        // Null fields are skipped below, so without clearing, a null field would keep the value
        // bound for the previous entity.
        stmt.clearBindings();
        // A null id leaves index 1 bound to NULL, which lets the AUTOINCREMENT key be generated by
        // SQLite.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.videoName != null) {
            stmt.bindString(2, entity.videoName);
        }
        if (entity.videoPath != null) {
            stmt.bindString(3, entity.videoPath);
        }
        stmt.bindLong(4, entity.createTime);
        if (entity.tag != null) {
            stmt.bindString(5, entity.tag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScreenshotVideoInfo entity) {
        // Same bindings for the Android SQLiteStatement variant; both overloads must stay
        // identical.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.videoName != null) {
            stmt.bindString(2, entity.videoName);
        }
        if (entity.videoPath != null) {
            stmt.bindString(3, entity.videoPath);
        }
        stmt.bindLong(4, entity.createTime);
        if (entity.tag != null) {
            stmt.bindString(5, entity.tag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column; offset lets the entity start further along a row,
        // for example after another entity's columns.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ScreenshotVideoInfo readEntity(Cursor cursor, int offset) {
        ScreenshotVideoInfo entity = new ScreenshotVideoInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ScreenshotVideoInfo entity, int offset) {
        // Offsets follow the Property ordinals: id +0, name +1, path +2, time +3, tag +4.
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.videoName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.videoPath = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.createTime = cursor.getLong(offset + 3);
        entity.tag = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    protected final Long updateKeyAfterInsert(ScreenshotVideoInfo entity, long rowId) {
        // Stores the generated row id on the entity so later updates or deletes find the row; the
        // first insert into a new table gives 1.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ScreenshotVideoInfo entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(ScreenshotVideoInfo entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run updates for this entity type.
        return true;
    }
}
