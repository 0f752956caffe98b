/*
 * Maps LoginUser objects to rows of one table. createTable defines the columns, the two bindValues
 * methods copy fields into a statement, and readEntity copies a cursor row back. Property
 * ordinals, column order, bind indexes and cursor offsets all follow one order, uid first and
 * token last, so adding or moving a field means changing all four together.
 */
package com.obtalio.record.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obtalio.record.data.javabean.LoginUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOGIN_USER" (written by hand in greenDAO's generated form). The entity has no
 * primary key, so rows are only inserted, queried and deleted all at once.
 */
public class LoginUserDao extends AbstractDao<LoginUser, Void> {

    public static final String TABLENAME = "LOGIN_USER";

    /**
     * Properties of entity LoginUser; DaoConfig reads them by reflection.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name;
         * every flag here is false.
         */
        public final static Property Uid = new Property(0, int.class, "uid", false, "UID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Sex = new Property(3, int.class, "sex", false, "SEX");
        public final static Property Age = new Property(4, int.class, "age", false, "AGE");
        public final static Property Birthday = new Property(5, int.class, "birthday", false, "BIRTHDAY");
        public final static Property IsVip = new Property(6, boolean.class, "isVip", false, "IS_VIP");
        public final static Property VipEndTime = new Property(7, int.class, "vipEndTime", false, "VIP_END_TIME");
        public final static Property Token = new Property(8, String.class, "token", false, "TOKEN");
    }

    public LoginUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Int and boolean fields are NOT NULL columns; the three strings may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_USER\" (" +
                "\"UID\" INTEGER NOT NULL ," +
                "\"NAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"SEX\" INTEGER NOT NULL ," +
                "\"AGE\" INTEGER NOT NULL ," +
                "\"BIRTHDAY\" INTEGER NOT NULL ," +
                "\"IS_VIP\" INTEGER NOT NULL ," +
                "\"VIP_END_TIME\" INTEGER NOT NULL ," +
                "\"TOKEN\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is missing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginUser entity) {
        // Statements are reused between rows, so clearing first makes a skipped null string bind
        // as NULL instead of the previous row's value.
        stmt.clearBindings();
        // Bind indexes start at one, one above each property ordinal; for example, uid (ordinal 0)
        // binds at index 1 and token (ordinal 8) at index 9.
        stmt.bindLong(1, entity.uid);
        if (entity.name != null) {
            stmt.bindString(2, entity.name);
        }
        if (entity.avatar != null) {
            stmt.bindString(3, entity.avatar);
        }
        stmt.bindLong(4, entity.sex);
        stmt.bindLong(5, entity.age);
        stmt.bindLong(6, entity.birthday);
        // SQLite has no boolean type, so isVip is stored as 1 or 0.
        stmt.bindLong(7, entity.isVip ? 1L : 0L);
        stmt.bindLong(8, entity.vipEndTime);
        if (entity.token != null) {
            stmt.bindString(9, entity.token);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginUser entity) {
        // Repeats the DatabaseStatement binding for the platform statement type; the two overloads
        // must stay identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.uid);
        if (entity.name != null) {
            stmt.bindString(2, entity.name);
        }
        if (entity.avatar != null) {
            stmt.bindString(3, entity.avatar);
        }
        stmt.bindLong(4, entity.sex);
        stmt.bindLong(5, entity.age);
        stmt.bindLong(6, entity.birthday);
        stmt.bindLong(7, entity.isVip ? 1L : 0L);
        stmt.bindLong(8, entity.vipEndTime);
        if (entity.token != null) {
            stmt.bindString(9, entity.token);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The key type is Void and there is no key column to read, so null is returned.
        return null;
    }

    @Override
    public LoginUser readEntity(Cursor cursor, int offset) {
        LoginUser entity = new LoginUser();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LoginUser entity, int offset) {
        // offset is the index of this entity's first column in the cursor; it is not 0 when the
        // query selects other columns first.
        entity.uid = cursor.getInt(offset);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.avatar = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.sex = cursor.getInt(offset + 3);
        entity.age = cursor.getInt(offset + 4);
        entity.birthday = cursor.getInt(offset + 5);
        // Any nonzero stored value reads as true.
        entity.isVip = cursor.getShort(offset + 6) != 0;
        entity.vipEndTime = cursor.getInt(offset + 7);
        entity.token = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }

    // no primary key: nothing to update or look up by key
    @Override
    protected final Void updateKeyAfterInsert(LoginUser entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(LoginUser entity) {
        return null;
    }

    @Override
    public boolean hasKey(LoginUser entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
