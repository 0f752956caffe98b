/*
 * Maps WaterMarkText objects (text, orientation, colour string and alpha) to rows of one SQLite
 * table through greenDAO's AbstractDao with a nullable Long key. Property ordinals, bind indexes
 * (ordinal plus one) and cursor offsets (offset plus ordinal) line up. So a column change touches
 * Properties, createTable, both bindValues overloads and readEntity at once. A null id is left
 * unbound on insert so SQLite assigns it, and updateKeyAfterInsert copies it back.
 */
package com.obtalio.record.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obtalio.record.db.bean.WaterMarkText;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WATER_MARK_TEXT" (written by hand in greenDAO's generated form).
 */
public class WaterMarkTextDao extends AbstractDao<WaterMarkText, Long> {

    public static final String TABLENAME = "WATER_MARK_TEXT";

    /**
     * Properties of entity WaterMarkText; DaoConfig reads them by reflection.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        /**
         * Primitive int and float (next two properties) give NOT NULL INTEGER and REAL columns
         * that are bound on every insert.
         */
        public final static Property Orientation = new Property(2, int.class, "orientation", false, "ORIENTATION");
        public final static Property Color = new Property(3, String.class, "color", false, "COLOR");
        public final static Property Alpha = new Property(4, float.class, "alpha", false, "ALPHA");
    }

    public WaterMarkTextDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WATER_MARK_TEXT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TEXT\" TEXT," +
                "\"ORIENTATION\" INTEGER NOT NULL ," +
                "\"COLOR\" TEXT," +
                "\"ALPHA\" REAL NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATER_MARK_TEXT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WaterMarkText entity) {
        // Needed because null strings are skipped, which would otherwise leave the previous
        // entity's value bound.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.text != null) {
            stmt.bindString(2, entity.text);
        }
        // The int orientation widens to long exactly.
        stmt.bindLong(3, entity.orientation);
        if (entity.color != null) {
            stmt.bindString(4, entity.color);
        }
        // The float alpha widens to double for the REAL column and is read back with getFloat, so
        // a float value round-trips.
        stmt.bindDouble(5, entity.alpha);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WaterMarkText entity) {
        // Same bindings for the Android SQLiteStatement variant; keep both overloads identical.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.text != null) {
            stmt.bindString(2, entity.text);
        }
        stmt.bindLong(3, entity.orientation);
        if (entity.color != null) {
            stmt.bindString(4, entity.color);
        }
        stmt.bindDouble(5, entity.alpha);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public WaterMarkText readEntity(Cursor cursor, int offset) {
        WaterMarkText entity = new WaterMarkText();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WaterMarkText entity, int offset) {
        // Offsets follow the Property ordinals: id +0, text +1, orientation +2, color +3, alpha
        // +4.
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.text = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.orientation = cursor.getInt(offset + 2);
        entity.color = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.alpha = cursor.getFloat(offset + 4);
    }

    @Override
    protected final Long updateKeyAfterInsert(WaterMarkText entity, long rowId) {
        // Writes the generated row id back so the entity can later be updated or deleted by key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(WaterMarkText entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(WaterMarkText entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
