/*
 * Wraps greenDAO access to the spirit.db SQLite database behind static helpers. Every helper goes
 * through getDaoSession, which lazily builds one shared DaoMaster and DaoSession and reuses them
 * for all later calls, whatever context is passed. Video writes broadcast a refresh action
 * afterwards, and the watermark helpers use AppHolder.appContext instead of a caller context.
 */
package com.obtalio.record.db;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import app.helper.AppHolder;

import com.obtalio.record.data.javaanno.VideoTag;
import com.obtalio.record.data.javabean.LoginUser;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;
import com.obtalio.record.db.bean.WaterMarkText;
import com.obtalio.record.greendao.DaoMaster;
import com.obtalio.record.greendao.DaoSession;
import com.obtalio.record.greendao.ScreenshotVideoInfoDao;
import com.obtalio.record.greendao.WaterMarkTextDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DBHelper extends DaoMaster.OpenHelper {

    public static final String DBNAME = "spirit.db";
    /**
     * Both are created once on first use and shared by every static helper; the context given on
     * that first call is the one used to open the database.
     */
    public static DaoMaster daoMaster;
    public static DaoSession daoSession;

    public static final String TAG = "DaoHelper";

    public DBHelper(Context context) {
        super(context, DBNAME);
    }

    public DBHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DBNAME, factory);
    }

    public static void addVideo(final Context context, final String videoPath){
        // Delegates with no name, no tag and time 0, so the name is numbered, the tag is stored as
        // empty and the time is taken from the clock.
        addVideo(context, videoPath, null, null, 0);
    }

    public static void addVideo(final Context context, final String videoPath, @VideoTag final String tag){
        addVideo(context, videoPath, null, tag, 0);
    }

    public static void addVideo(final Context context, final String videoPath, final String name, final String tag, final long time){
        ScreenshotVideoInfo videoInfo = new ScreenshotVideoInfo();
        QueryBuilder<ScreenshotVideoInfo> qb = getDaoSession(context).queryBuilder(ScreenshotVideoInfo.class);
        qb.orderDesc(ScreenshotVideoInfoDao.Properties.Id);
        List<ScreenshotVideoInfo> videoList = qb.list();
        // Only the count of existing rows is used: with three stored videos the index is 4, so an
        // unnamed video becomes video4.
        int index = videoList.size() + 1;
        videoInfo.videoName = TextUtils.isEmpty(name) ? String.format("video%s", index) : name;
        // A time of 0 means the current clock time in milliseconds; any other value is stored as
        // given.
        videoInfo.createTime = time == 0 ? System.currentTimeMillis() : time;
        videoInfo.tag = tag == null ? "" : tag;
        videoInfo.videoPath = videoPath;
        getDaoSession(context).insert(videoInfo);
        // Sent only after the insert, so a receiver that reloads sees the new row.
        context.sendBroadcast(new Intent("com.spirit.record.ACTION_MAIN_REFRESH"));
    }

    public static void addWaterMarkText(final String text, final int orientation, final String color, final float alpha){
        WaterMarkText waterMarkText = new WaterMarkText();
        waterMarkText.text = text;
        waterMarkText.orientation = orientation;
        waterMarkText.color = color;
        waterMarkText.alpha = alpha;
        getDaoSession(AppHolder.appContext).insert(waterMarkText);
    }

    public static void clearUser(final Context context){
        getDaoSession(context).deleteAll(LoginUser.class);
    }

    public static void clearWaterMarkText(){
        getDaoSession(AppHolder.appContext).deleteAll(WaterMarkText.class);
    }

    public static void deleteWaterMarkText(WaterMarkText waterMarkText){
        getDaoSession(AppHolder.appContext).delete(waterMarkText);
    }

    public static DaoMaster getDaoMaster(Context context) {
        // Opening a writable database creates or upgrades the schema through this helper's
        // callbacks before the master is built.
        if (daoMaster == null){
            SQLiteOpenHelper helper = new DBHelper(context);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null){
            if (daoMaster == null) daoMaster = getDaoMaster(context);
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public static LoginUser getUser(final Context context){
        QueryBuilder<LoginUser> qb = getDaoSession(context).queryBuilder(LoginUser.class);
        // only a single stored user is expected
        qb.limit(1);
        // With the limit of one, unique returns that row, or null when no user is stored.
        return qb.build().unique();
    }

    public static List<WaterMarkText> getWaterMarkTextHistoryList(){
        QueryBuilder<WaterMarkText> qb = getDaoSession(AppHolder.appContext).queryBuilder(WaterMarkText.class);
        // Descending id puts the newest entries first, so the limit keeps the most recent ones.
        qb.orderDesc(WaterMarkTextDao.Properties.Id);
        // keep at most 12 history entries
        qb.limit(12);
        return qb.list();
    }

    public static void saveUser(final Context context, final LoginUser user){
        // Clearing first keeps the table at one row; passing null only clears it, and getUser then
        // returns null.
        clearUser(context);
        if (user != null)
            getDaoSession(context).insert(user);
    }

    public static void videoRename(Context context, ScreenshotVideoInfo videoInfo, String name) {
        if (videoInfo == null || name == null) return;
        videoInfo.videoName = name;
        getDaoSession(context).update(videoInfo);
        context.sendBroadcast(new Intent("com.spirit.record.ACTION_MAIN_REFRESH"));
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Leaves schema handling to the greenDAO base helper, then logs both versions.
        super.onUpgrade(db, oldVersion, newVersion);
        Log.i(TAG, "onUpgrade, oldVersion == " + oldVersion + ", newVersion == " + newVersion);
    }
}
